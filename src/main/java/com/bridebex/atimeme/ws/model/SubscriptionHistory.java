/*
 * Jackson fills the fields from the keys of one history entry and skips unknown keys. The class
 * exposes only getters.
 */
package com.bridebex.atimeme.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One past or running subscription in data.SubscriptionHistory. Dates and price are text, shown as sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SubscriptionHistory {

    @JsonProperty("subscription_id")
    private String subscription_id;

    /**
     * The JSON key is spelled sub_scribe_plan_name, and renaming it here would leave the field
     * null.
     */
    @JsonProperty("sub_scribe_plan_name")
    private String sub_scribe_plan_name;

    @JsonProperty("start_date")
    private String start_date;

    @JsonProperty("end_date")
    private String end_date;

    @JsonProperty("price")
    private String price;

    /**
     * Unlike the text fields, this is a primitive int, so a missing key reads as 0 and cannot be
     * told apart from a 0 that was sent.
     */
    @JsonProperty("is_plan_active")
    private int is_plan_active;

    public String getSubscription_id() {
        return subscription_id;
    }

    public String getSub_scribe_plan_name() {
        return sub_scribe_plan_name;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getPrice() {
        return price;
    }

    public int getIs_plan_active() {
        return is_plan_active;
    }
}
