/*
 * Jackson fills one data.visitor entry from the keys below and drops any others. The class has
 * only getters.
 */
package com.bridebex.atimeme.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One visitor of the user's profile in data.visitor; id is the visitor's user id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class VisitorUser {

    /**
     * The key is id rather than user_id as in the other user lists, so code that handles visitors
     * alongside those lists must call getId.
     */
    @JsonProperty("id")
    private String id;

    @JsonProperty("first_name")
    private String first_name;

    @JsonProperty("last_name")
    private String last_name;

    @JsonProperty("profile_picture")
    private String profile_picture;

    /**
     * This is an int, so a missing key reads as 0. modified_date stays as the text that was sent.
     */
    @JsonProperty("premium_user")
    private int premium_user;

    @JsonProperty("modified_date")
    private String modified_date;

    public String getId() {
        return id;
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

    public int getPremium_user() {
        return premium_user;
    }

    public String getModified_date() {
        return modified_date;
    }
}
