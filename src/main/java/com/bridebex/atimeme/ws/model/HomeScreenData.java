/*
 * Holds one post as read from JSON, each field bound to a key and exposed through a getter and
 * setter that read or write it directly. Jackson fills the object and callers then read it. Most
 * values are strings, including counts and positions. The two int fields default to 0 and are
 * always written, while any other field left null is dropped on output.
 */
package com.bridebex.atimeme.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HomeScreenData {

    /**
     * The JSON key id is stored in a field called post_id and exposed through getPost_id and
     * setPost_id. The key, not the field name, is what must match the input.
     */
    @JsonProperty("id")
    private String post_id;

    @JsonProperty("user_id")
    private String user_id;

    @JsonProperty("first_name")
    private String first_name;

    @JsonProperty("last_name")
    private String last_name;

    @JsonProperty("profile_picture")
    private String profile_picture;

    @JsonProperty("created_date")
    private String created_date;

    @JsonProperty("description")
    private String description;

    @JsonProperty("name_visible")
    private String name_visible;

    /**
     * Counts are kept as strings, so a caller that needs arithmetic must parse them. A null or
     * non-numeric value then fails at that parse, not during this read.
     */
    @JsonProperty("laugh_count")
    private String laugh_count;

    @JsonProperty("comment_count")
    private String comment_count;

    /**
     * Positions are strings too; nothing here converts them or checks their range.
     */
    @JsonProperty("position_x")
    private String position_x;

    @JsonProperty("position_y")
    private String position_y;

    /**
     * An int, so a post whose JSON lacks like_status reads as 0, and it is always written since
     * NON_NULL cannot drop a primitive.
     */
    @JsonProperty("like_status")
    private int like_status;

    @JsonProperty("header")
    private String header;


    /**
     * The field shares its name with the MediaData type. Inside this class the bare name MediaData
     * in an expression means the field, as in the setter below, while in a type position it still
     * means the class.
     */
    @JsonProperty("media")
    private ArrayList<MediaData> MediaData;


    /**
     * Also an int, so an absent font_size reads as 0 rather than null.
     */
    @JsonProperty("font_size")
    private int font_size;


    /**
     * Comments come as a list of their own model. The list is null when the key is absent and
     * empty when the JSON sends an empty array.
     */
    @JsonProperty("comment")
    private ArrayList<PostCommentsData> postCommentsData;

    @JsonProperty("tag_name")
    private String tag_name;

    public ArrayList<MediaData> getMediaData() {
        return MediaData;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list are visible
     * through getMediaData.
     */
    public void setMediaData(ArrayList<MediaData> mediaData) {
        MediaData = mediaData;
    }

    public int getFont_size() {
        return font_size;
    }

    public void setFont_size(int font_size) {
        this.font_size = font_size;
    }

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
}
