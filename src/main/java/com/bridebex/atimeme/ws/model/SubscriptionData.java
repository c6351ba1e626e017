package com.bridebex.atimeme.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The user's subscription under data.sub_scription. is_plan_active is 1 while a plan runs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SubscriptionData {

    @JsonProperty("is_plan_active")
    private int is_plan_active;

    public int getIs_plan_active() {
        return is_plan_active;
    }
}
