/*
 * Holds one notification entry that Jackson maps to and from JSON. Each field is bound to a
 * snake_case key by @JsonProperty and is reached through a plain getter and setter pair, with no
 * logic or validation between them. When reading, keys in the JSON that match no field are skipped
 * instead of failing the read. When writing, null fields are left out.
 */
package com.bridebex.atimeme.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NotificationListData {

    @JsonProperty("message")
    private String message;

    /**
     * The int fields read as 0 when their key is absent. A primitive is never null, so NON_NULL
     * never drops them from output, and a written 0 cannot be told apart from a key that was
     * missing in the input.
     */
    @JsonProperty("notification_id")
    private int notification_id;

    @JsonProperty("send_by")
    private int send_by;

    @JsonProperty("notification_type_id")
    private int notification_type_id;

    @JsonProperty("notification_type")
    private int notification_type;


    @JsonProperty("is_read")
    private int is_read;

    @JsonProperty("is_open")
    private int is_open;

    @JsonProperty("created_date")
    private String created_date;

    /**
     * Unlike is_read and is_open, this flag is held as text, so a caller testing it must compare
     * strings rather than numbers.
     */
    @JsonProperty("is_testdata")
    private String is_testdata;

    @JsonProperty("first_name")
    private String first_name;

    @JsonProperty("last_name")
    private String last_name;

    @JsonProperty("profile_picture")
    private String profile_picture;



    /**
     * Stays null when the JSON has no post_media key, so callers need a null check before
     * iterating. An empty JSON array gives an empty list instead.
     */
    @JsonProperty("post_media")
    private ArrayList<FeedMediaData> post_media;


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(int notification_id) {
        this.notification_id = notification_id;
    }

    public int getSend_by() {
        return send_by;
    }

    public void setSend_by(int send_by) {
        this.send_by = send_by;
    }

    public int getNotification_type_id() {
        return notification_type_id;
    }

    public void setNotification_type_id(int notification_type_id) {
        this.notification_type_id = notification_type_id;
    }

    public int getNotification_type() {
        return notification_type;
    }

    public void setNotification_type(int notification_type) {
        this.notification_type = notification_type;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getIs_testdata() {
        return is_testdata;
    }

    public void setIs_testdata(String is_testdata) {
        this.is_testdata = is_testdata;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this object.
     */
    public ArrayList<FeedMediaData> getPost_media() {
        return post_media;
    }

    public void setPost_media(ArrayList<FeedMediaData> post_media) {
        this.post_media = post_media;
    }
}
