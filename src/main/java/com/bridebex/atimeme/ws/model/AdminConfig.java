package com.bridebex.atimeme.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of the reply's adminConfig list. The key is camelCase, as the server names it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AdminConfig {

    @JsonProperty("globalPassword")
    private String globalPassword;

    public String getGlobalPassword() {
        return globalPassword;
    }
}
