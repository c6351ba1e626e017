/*
 * Jackson maps each JSON key named in a @JsonProperty onto the private field beside it and ignores
 * keys the class does not list. When a key is missing, String fields stay null and int fields stay
 * 0. The class has getters only, so a parsed user is read as a whole and never edited in place.
 */
package com.bridebex.atimeme.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A user as the server sends it under data.User (log in, profile). Counts are text, shown as sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserData {

    @JsonProperty("id")
    private String id;

    @JsonProperty("guid")
    private String guid;

    @JsonProperty("email")
    private String email;

    @JsonProperty("first_name")
    private String first_name;

    @JsonProperty("last_name")
    private String last_name;

    @JsonProperty("tag_name")
    private String tag_name;

    @JsonProperty("phone_number")
    private String phone_number;

    @JsonProperty("profile_picture")
    private String profile_picture;

    @JsonProperty("bio")
    private String bio;

    @JsonProperty("web_site")
    private String web_site;

    /**
     * is_private arrives as text, not as a number or boolean, so callers have to compare it as a
     * String.
     */
    @JsonProperty("is_private")
    private String is_private;

    /**
     * premium_user and premium_user_admin are ints, so a reply that omits them reads as 0.
     */
    @JsonProperty("premium_user")
    private int premium_user;

    @JsonProperty("premium_user_admin")
    private int premium_user_admin;

    @JsonProperty("firebase_uid")
    private String firebase_uid;

    @JsonProperty("roles")
    private String roles;

    /**
     * The three counts are Strings, so any arithmetic needs parsing first. A count absent from the
     * reply is null, not 0.
     */
    @JsonProperty("post_count")
    private String post_count;

    @JsonProperty("follower_count")
    private String follower_count;

    @JsonProperty("following_count")
    private String following_count;

    /**
     * following_status is an int, unlike the text counts above, and it reads 0 when the key is
     * missing.
     */
    @JsonProperty("following_status")
    private int following_status;

    public String getId() {
        return id;
    }

    public String getGuid() {
        return guid;
    }

    public String getEmail() {
        return email;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public String getBio() {
        return bio;
    }

    public String getWeb_site() {
        return web_site;
    }

    public String getIs_private() {
        return is_private;
    }

    public int getPremium_user() {
        return premium_user;
    }

    public int getPremium_user_admin() {
        return premium_user_admin;
    }

    public String getFirebase_uid() {
        return firebase_uid;
    }

    public String getRoles() {
        return roles;
    }

    public String getPost_count() {
        return post_count;
    }

    public String getFollower_count() {
        return follower_count;
    }

    public String getFollowing_count() {
        return following_count;
    }

    public int getFollowing_status() {
        return following_status;
    }
}
