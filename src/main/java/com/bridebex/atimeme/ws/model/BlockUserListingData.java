/*
 * Jackson reads each listed object into this class. Keys missing from the reply leave fields null,
 * and keys it does not know are skipped instead of failing the read.
 */
package com.bridebex.atimeme.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One blocked user in data.blockuser_listing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BlockUserListingData {

    /**
     * Each JSON name matches its field name, in snake_case as the server sends them.
     */
    @JsonProperty("user_id")
    private String user_id;

    @JsonProperty("first_name")
    private String first_name;

    @JsonProperty("last_name")
    private String last_name;

    /**
     * When written back out, null fields are left out because of NON_NULL.
     */
    @JsonProperty("profile_picture")
    private String profile_picture;

    public String getUser_id() {
        return user_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getProfile_picture() {
        return profile_picture;
    }
}
