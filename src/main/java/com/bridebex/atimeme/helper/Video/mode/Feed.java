/*
 * Holds one feed post as a data object: Jackson fills most fields from the JSON keys named in the
 * JsonProperty annotations, and every field is read and written through plain getters and setters.
 * Besides the JSON data, it carries an Info item and a Model tag. These have no JSON annotation
 * and are set through the constructors or through setInfo and setModel. Comments and media arrive
 * as lists of PostCommentsData and FeedMediaData under the keys comment and post_media. Several
 * numeric-looking values, such as the laugh and comment counts, positions and sizes, are kept as
 * strings and must be parsed by callers.
 */
package com.bridebex.atimeme.helper.Video.mode;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.bridebex.atimeme.ws.model.FeedMediaData;
import com.bridebex.atimeme.ws.model.PostCommentsData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable only covers what is reachable at runtime: serializing a Feed also requires its
 * non-null Info value and the objects in both lists to be serializable, or Java throws
 * NotSerializableException.
 */
public class Feed implements Serializable {
    /**
     * Has no JsonProperty annotation; Jackson's default accessor naming turns getPost_id and
     * setPost_id into the name post_id, which matches the JSON key.
     */
    private String post_id;
    /**
     * Also unannotated, so it maps by the same accessor naming as post_id.
     */
    private String user_id;
    @JsonProperty("header")
    private String header;
    @JsonProperty("tag_name")
    private String tag_name;
    @JsonProperty("view_count")
    private int view_count;
    @JsonProperty("description")
    private String description;
    @JsonProperty("name_visible")
    private String name_visible;
    /**
     * This count is held as a string, so callers must parse it before doing arithmetic, and a
     * missing key leaves it null rather than 0.
     */
    @JsonProperty("laugh_count")
    private String laugh_count;
    @JsonProperty("comment_count")
    private String comment_count;
    @JsonProperty("first_name")
    private String first_name;
    @JsonProperty("last_name")
    private String last_name;
    @JsonProperty("profile_picture")
    private String profile_picture;
    /**
     * Stored exactly as received; this class does no date parsing or formatting.
     */
    @JsonProperty("created_date")
    private String created_date;
    /**
     * position_x, position_y, height and width are all strings, so each needs parsing before
     * numeric use.
     */
    @JsonProperty("position_x")
    private String position_x;
    @JsonProperty("position_y")
    private String position_y;
    @JsonProperty("like_status")
    private int like_status;
    @JsonProperty("download_count")
    private int download_count;
    @JsonProperty("shared_count")
    private int shared_count;
    @JsonProperty("premium_user")
    private int premium_user;
    /**
     * No constructor sets this, so it stays 0 unless setPremium_user_admin is called or JSON
     * supplies it.
     */
    @JsonProperty("premium_user_admin")
    private int premium_user_admin;
    /**
     * Filled from the JSON key comment, not from a key matching the field name.
     */
    @JsonProperty("comment")
    private ArrayList<PostCommentsData> postCommentsData;
    /**
     * Filled from the JSON key post_media.
     */
    @JsonProperty("post_media")
    private ArrayList<FeedMediaData> feedMediaData;
    /**
     * Only the 26-argument constructor sets this; the 24-argument one leaves it 0.
     */
    @JsonProperty("font_size")
    private int font_size;
    @JsonProperty("height")
    private String height;
    @JsonProperty("width")
    private String width;

    public int getPremium_user_admin() {
        return premium_user_admin;
    }

    public void setPremium_user_admin(int premium_user_admin) {
        this.premium_user_admin = premium_user_admin;
    }

    public int getPremium_user() {
        return premium_user;
    }

    public void setPremium_user(int premium_user) {
        this.premium_user = premium_user;
    }

    /**
     * Leaves every field null or 0; Jackson uses this no-argument constructor to create the object
     * before it sets the fields.
     */
    public Feed() {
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

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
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

    public int getLike_status() {
        return like_status;
    }

    public void setLike_status(int like_status) {
        this.like_status = like_status;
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

    /**
     * Returns the stored list itself rather than a copy, so edits by the caller change this Feed;
     * the result is null if the list was never set.
     */
    public ArrayList<PostCommentsData> getPostCommentsData() {
        return postCommentsData;
    }

    public void setPostCommentsData(ArrayList<PostCommentsData> postCommentsData) {
        this.postCommentsData = postCommentsData;
    }

    public ArrayList<FeedMediaData> getFeedMediaData() {
        return feedMediaData;
    }

    public void setFeedMediaData(ArrayList<FeedMediaData> feedMediaData) {
        this.feedMediaData = feedMediaData;
    }

    public int getFont_size() {
        return font_size;
    }

    public void setFont_size(int font_size) {
        this.font_size = font_size;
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

    /**
     * Not mapped from JSON; set it through the constructors below or setInfo.
     */
    private Info info;
    /**
     * Null unless a constructor taking a Model or setModel supplied one.
     */
    private Model model;

    /**
     * Sets only info and model; all post data stays null or 0 until it is filled through the
     * setters.
     */
    public Feed(Info info, Model model) {
        this.info = info;
        this.model = model;
    }

    public Info getInfo() {
        return info;
    }

    /**
     * Its parameters run in a different order from the next constructor's, with the names before
     * post_id, and many adjacent parameters are Strings, so a swapped argument still compiles. It
     * leaves comment_count, font_size and premium_user_admin at their defaults.
     */
    public Feed(Info info, Model model, String first_name, String last_name, String profile_picture, String name_visible, ArrayList<PostCommentsData> postCommentsData, int like_status, String laugh_count, String created_date, String header, String post_id, ArrayList<FeedMediaData> feedMediaData, String position_x, String position_y, int download_count, int shared_count, int premium_user, String description, String height, String width, String user_id, int view_count, String tag_name) {
        this.info = info;
        this.model = model;
        this.first_name = first_name;
        this.last_name = last_name;
        this.profile_picture = profile_picture;
        this.name_visible = name_visible;
        this.postCommentsData = postCommentsData;
        this.like_status = like_status;
        this.laugh_count = laugh_count;
        this.created_date = created_date;
        this.header = header;
        this.post_id = post_id;
        this.feedMediaData = feedMediaData;
        this.position_x = position_x;
        this.position_y = position_y;
        this.download_count = download_count;
        this.shared_count = shared_count;
        this.premium_user = premium_user;
        this.description = description;
        this.height = height;
        this.width = width;
        this.user_id = user_id;
        this.view_count = view_count;
        this.tag_name = tag_name;
    }

    /**
     * Parameters follow the field declaration order, and every field except premium_user_admin is
     * assigned.
     */
    public Feed(Info info, Model model, String post_id, String user_id, String header, String tag_name, int view_count, String description, String name_visible, String laugh_count, String comment_count, String first_name, String last_name, String profile_picture, String created_date, String position_x, String position_y, int like_status, int download_count, int shared_count, int premium_user, ArrayList<PostCommentsData> postCommentsData, ArrayList<FeedMediaData> feedMediaData, int font_size, String height, String width) {
        this.info = info;
        this.model = model;
        this.post_id = post_id;
        this.user_id = user_id;
        this.header = header;
        this.tag_name = tag_name;
        this.view_count = view_count;
        this.description = description;
        this.name_visible = name_visible;
        this.laugh_count = laugh_count;
        this.comment_count = comment_count;
        this.first_name = first_name;
        this.last_name = last_name;
        this.profile_picture = profile_picture;
        this.created_date = created_date;
        this.position_x = position_x;
        this.position_y = position_y;
        this.like_status = like_status;
        this.download_count = download_count;
        this.shared_count = shared_count;
        this.premium_user = premium_user;
        this.postCommentsData = postCommentsData;
        this.feedMediaData = feedMediaData;
        this.font_size = font_size;
        this.height = height;
        this.width = width;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    /**
     * Nested enum with two constants; this class only stores it in model and returns it.
     */
    public static enum Model {
        M1, M2
    }
}
