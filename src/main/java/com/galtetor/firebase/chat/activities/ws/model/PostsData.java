/*
 * Models one feed post as Jackson maps it to and from JSON: text and author fields, counters,
 * layout values for drawn text, brand and tag data, a nested media list and a nested comment list.
 * Each field has a plain getter and setter with no validation, so the object only carries what the
 * server sent or what a caller set. The counters use two types: laugh and comment counts are
 * strings, while view, share and download counts are ints. The type decides whether a missing key
 * reads as null or as 0.
 */
package com.galtetor.firebase.chat.activities.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Unknown keys are ignored on reading. On writing, null references are skipped, but every int
 * field is always present.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PostsData {

    @JsonProperty("header")
    private String header;

    @JsonProperty("post_id")
    private String post_id;

    @JsonProperty("user_id")
    private String user_id;

    @JsonProperty("description")
    private String description;

    @JsonProperty("name_visible")
    private String name_visible;

    /**
     * laugh_count and comment_count are strings, so they need parsing before any arithmetic, and
     * they are null, not 0, when the key is missing.
     */
    @JsonProperty("laugh_count")
    private String laugh_count;

    @JsonProperty("comment_count")
    private String comment_count;

    @JsonProperty("firebase_uid")
    private String firebase_uid;

    @JsonProperty("post_text")
    private String post_text;

    @JsonProperty("first_name")
    private String first_name;

    @JsonProperty("last_name")
    private String last_name;

    /**
     * is_active is an int, so a post whose JSON omits it reads as 0.
     */
    @JsonProperty("is_active")
    private int is_active;

    @JsonProperty("profile_picture")
    private String profile_picture;

    @JsonProperty("post_media")
    private ArrayList<FeedMediaData> feedMediaData;

    @JsonProperty("created_date")
    private String created_date;

    /**
     * like_status is an int here, while PostLike holds a value under the same key as a String, so
     * the two cannot be swapped without conversion.
     */
    @JsonProperty("like_status")
    private int like_status;

    /**
     * The singular key comment holds a JSON array, which is mapped to a list of PostCommentsData.
     * The list stays null when the key is absent.
     */
    @JsonProperty("comment")
    private ArrayList<PostCommentsData> postCommentsData;

    /**
     * position_x, position_y, width and height are kept as strings, so any caller that places or
     * sizes content must parse them first.
     */
    @JsonProperty("position_x")
    private String position_x;

    @JsonProperty("position_y")
    private String position_y;

    /**
     * font_size and post_font_size come from two distinct keys and are stored separately, so
     * setting one does not change the other.
     */
    @JsonProperty("font_size")
    private int font_size;

    @JsonProperty("post_font_size")
    private int post_font_size;

    @JsonProperty("view_count")
    private int view_count;

    @JsonProperty("width")
    private String width;

    @JsonProperty("height")
    private String height;

    /**
     * shared_count and download_count are ints, so they read as 0 when missing and are always
     * written out.
     */
    @JsonProperty("shared_count")
    private int shared_count;

    @JsonProperty("download_count")
    private int download_count;

    @JsonProperty("brand_image")
    private String brand_image;

    @JsonProperty("brand_title")
    private String brand_title;

    @JsonProperty("brand_id")
    private int brand_id;

    @JsonProperty("media_thumb_url")
    private String media_thumb_url;

    @JsonProperty("tag_name")
    private String tag_name;

    /**
     * Both premium values are ints bound to their own keys, and each reads as 0 when its key is
     * absent.
     */
    @JsonProperty("premium_user")
    private int premium_user;

    @JsonProperty("premium_user_admin")
    private int premium_user_admin;

    public int getPremium_user() {
        return premium_user;
    }

    public int getPremium_user_admin() {
        return premium_user_admin;
    }

    public void setPremium_user_admin(int premium_user_admin) {
        this.premium_user_admin = premium_user_admin;
    }

    public void setPremium_user(int premium_user) {
        this.premium_user = premium_user;
    }

    public String getFirebase_uid() {
        return firebase_uid;
    }

    public void setFirebase_uid(String firebase_uid) {
        this.firebase_uid = firebase_uid;
    }

    public String getPost_text() {
        return post_text;
    }

    public void setPost_text(String post_text) {
        this.post_text = post_text;
    }

    public int getPost_font_size() {
        return post_font_size;
    }

    public void setPost_font_size(int post_font_size) {
        this.post_font_size = post_font_size;
    }

    public String getMedia_thumb_url() {
        return media_thumb_url;
    }

    public void setMedia_thumb_url(String media_thumb_url) {
        this.media_thumb_url = media_thumb_url;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_title() {
        return brand_title;
    }

    public void setBrand_title(String brand_title) {
        this.brand_title = brand_title;
    }

    public String getBrand_image() {
        return brand_image;
    }

    public void setBrand_image(String brand_image) {
        this.brand_image = brand_image;
    }

    public int getIs_active() {
        return is_active;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    public int getDownload_count() {
        return download_count;
    }

    public void setDownload_count(int download_count) {
        this.download_count = download_count;
    }

    public int getShared_count() {
        return shared_count;
    }

    public void setShared_count(int shared_count) {
        this.shared_count = shared_count;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public int getFont_size() {
        return font_size;
    }

    public void setFont_size(int font_size) {
        this.font_size = font_size;
    }

    /**
     * The like_status getter and setter sit apart, with tag_name between them. Jackson pairs
     * accessors by name, so their order in the class has no effect.
     */
    public int getLike_status() {
        return like_status;
    }
    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public void setLike_status(int like_status) {
        this.like_status = like_status;
    }

    public ArrayList<PostCommentsData> getPostCommentsData() {
        return postCommentsData;
    }

    public void setPostCommentsData(ArrayList<PostCommentsData> postCommentsData) {
        this.postCommentsData = postCommentsData;
    }

    public String getPosition_x() {
        return position_x;
    }

    public void setPosition_x(String position_x) {
        this.position_x = position_x;
    }

    public String getPosition_y() {
        return position_y;
    }

    public void setPosition_y(String position_y) {
        this.position_y = position_y;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName_visible() {
        return name_visible;
    }

    public void setName_visible(String name_visible) {
        this.name_visible = name_visible;
    }

    public String getLaugh_count() {
        return laugh_count;
    }

    public void setLaugh_count(String laugh_count) {
        this.laugh_count = laugh_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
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

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    /**
     * Returns the stored media list itself, not a copy, so changes made through it alter this
     * post. It is null when post_media was absent.
     */
    public ArrayList<FeedMediaData> getFeedMediaData() {
        return feedMediaData;
    }

    public void setFeedMediaData(ArrayList<FeedMediaData> feedMediaData) {
        this.feedMediaData = feedMediaData;
    }
}
