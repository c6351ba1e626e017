/*
 * Wraps a whole web-service reply: a status, a message, and optional payload slots for feed data,
 * comments, likes, shares, downloads, admin settings and tokens, each bound to its JSON key.
 * Jackson fills only the slots the reply carries, ignores unknown keys, and leaves null slots out
 * on output. Status is stored as the raw string from the reply but exposed as a
 * WebConstants.ResponseStatus value, so callers branch on the enum rather than on text.
 */
package com.bridebex.atimeme.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.bridebex.atimeme.constant.WebConstants;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseHandler {


    /**
     * This field has no annotation. The status key reaches it through setStatus, which Jackson
     * pairs by name with the annotated getStatus even though the getter returns an enum.
     */
    private String status;

    private String message;

    @JsonProperty("downloads")
    private ArrayList <DownloadData> downloadData ;

    @JsonProperty("download_post")
    private PostDownloads download_post ;

    @JsonProperty("shared_post")
    private PostShared shared_post ;

    @JsonProperty("shared")
    private ArrayList <SharedData> sharedData ;

    /**
     * Holds the data key. It and every other payload slot stay null when the reply omits them, so
     * callers check for null before use.
     */
    @JsonProperty(value = "data")
    private DataObject dataObject;

    @JsonProperty(value = "home_screen")
    private ArrayList<HomeScreenData> homeScreenData;

    @JsonProperty(value = "comments")
    private ArrayList<PostCommentsData> postCommentsData;

    @JsonProperty(value = "like_post")
    private PostLike postLikes;

    @JsonProperty(value = "likes")
    private ArrayList<LikesData> likesData;

    /**
     * Kept as the raw string from load_more, with no conversion to a boolean here.
     */
    @JsonProperty(value = "load_more")
    private String load_more;

    public PostShared getShared_post() {
        return shared_post;
    }

    public ArrayList<SharedData> getSharedData() {
        return sharedData;
    }

    public void setSharedData(ArrayList<SharedData> sharedData) {
        this.sharedData = sharedData;
    }

    public void setShared_post(PostShared shared_post) {
        this.shared_post = shared_post;
    }

    public ArrayList<DownloadData> getDownloadData() {
        return downloadData;
    }

    public void setDownloadData(ArrayList<DownloadData> downloadData) {
        this.downloadData = downloadData;
    }

    public PostDownloads getDownload_post() {
        return download_post;
    }

    public void setDownload_post(PostDownloads download_post) {
        this.download_post = download_post;
    }

    public ArrayList<HomeScreenData> getHomeScreenData() {
        return homeScreenData;
    }

    public void setHomeScreenData(ArrayList<HomeScreenData> homeScreenData) {
        this.homeScreenData = homeScreenData;
    }

    public ArrayList<PostCommentsData> getPostCommentsData() {
        return postCommentsData;
    }

    public PostLike getPostLikes() {
        return postLikes;
    }

    public void setPostLikes(PostLike postLikes) {
        this.postLikes = postLikes;
    }

    public void setPostCommentsData(ArrayList<PostCommentsData> postCommentsData) {
        this.postCommentsData = postCommentsData;
    }

    public DataObject getDataObject() {
        return dataObject;
    }

    public void setDataObject(DataObject dataObject) {
        this.dataObject = dataObject;
    }


    public void setMessage(String message) {
        this.message = message;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    /**
     * Compares the stored text to the SUCCESS status text, ignoring case, so any other value, such
     * as an error string, yields FAILED. If no status was ever set, the call throws
     * NullPointerException.
     */
    @JsonProperty("status")
    public WebConstants.ResponseStatus getStatus() {
        return status.equalsIgnoreCase(WebConstants.ResponseStatus.SUCCESS.getStatus()) ? WebConstants.ResponseStatus.SUCCESS : WebConstants.ResponseStatus.FAILED;
    }

    public String getLoad_more() {
        return load_more;
    }

    public void setLoad_more(String load_more) {
        this.load_more = load_more;
    }

    public ArrayList<LikesData> getLikesData() {
        return likesData;
    }

    public void setLikesData(ArrayList<LikesData> likesData) {
        this.likesData = likesData;
    }

    @JsonProperty("adminConfig")
    private ArrayList<AdminConfig> adminConfig;

    /**
     * Declared after the methods but still mapped by their annotations. userToken and tempToken
     * are plain strings passed through unchanged.
     */
    @JsonProperty("userToken")
    private String userToken;

    @JsonProperty("tempToken")
    private String tempToken;

    public ArrayList<AdminConfig> getAdminConfig() {
        return adminConfig;
    }

    public void setAdminConfig(ArrayList<AdminConfig> adminConfig) {
        this.adminConfig = adminConfig;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getTempToken() {
        return tempToken;
    }

    public void setTempToken(String tempToken) {
        this.tempToken = tempToken;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the same data field as getDataObject, so both names read one value.
     */
    public DataObject getDataObjects() {
        return dataObject;
    }
}
