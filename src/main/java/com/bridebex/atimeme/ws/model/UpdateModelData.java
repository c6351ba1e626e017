/*
 * Jackson fills the three fields from one update entry and drops other keys. Only getters follow.
 */
package com.bridebex.atimeme.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of data.updates: the latest app version, and whether updating is forced (1) or not (0).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UpdateModelData {

    @JsonProperty("version_number")
    private String version_number;

    /**
     * This is a primitive int, so an entry without force_update reads as 0, the same as an update
     * that is not forced.
     */
    @JsonProperty("force_update")
    private int force_update;

    @JsonProperty("message")
    private String message;

    public String getVersion_number() {
        return version_number;
    }

    public int getForce_update() {
        return force_update;
    }

    public String getMessage() {
        return message;
    }
}
