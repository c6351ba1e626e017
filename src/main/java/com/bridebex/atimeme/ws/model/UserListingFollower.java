/*
 * Jackson fills one user_listing entry from the keys named below and ignores the rest. Every field
 * has only a getter except following_status, which a caller can overwrite after parsing.
 */
package com.bridebex.atimeme.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One user in data.user_listing (followers, following, search, all users). following_status:
 * 0 not followed, 1 followed, 2 neither follow button shown, 3 request sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserListingFollower {

    @JsonProperty("user_id")
    private String user_id;

    @JsonProperty("first_name")
    private String first_name;

    @JsonProperty("last_name")
    private String last_name;

    @JsonProperty("profile_picture")
    private String profile_picture;

    @JsonProperty("premium_user")
    private int premium_user;

    @JsonProperty("roles")
    private String roles;

    /**
     * This is a primitive int, so an entry without following_status reads as 0, the value the
     * class doc gives for not followed.
     */
    @JsonProperty("following_status")
    private int following_status;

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

    public int getPremium_user() {
        return premium_user;
    }

    public String getRoles() {
        return roles;
    }

    public int getFollowing_status() {
        return following_status;
    }

    /**
     * This changes the status only in this object. Nothing here sends it anywhere, so a value set
     * here lasts only as long as the object does.
     */
    public void setFollowing_status(int following_status) {
        this.following_status = following_status;
    }
}
