/*
 * Wraps a whole server reply: a status string, a message, and optional payload sections. The
 * sections include a data object, like, share and download results, lists for home screen, likes,
 * comments and admin config, two tokens and a load_more marker. Jackson fills whichever sections
 * the JSON holds and leaves the rest null. The status is stored as raw text through setStatus and
 * turned into a ResponseStatus value each time getStatus is called, so callers check success
 * through that enum.
 */
package com.galtetor.firebase.chat.activities.ws.model;

import com.galtetor.firebase.chat.activities.constants.WebConstants;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseHandler {

    /**
     * status and message have no field annotation. Their JSON names come from the annotated
     * getMessage and getStatus and the matching setters.
     */
    private String status;
    private String message;

    /**
     * The data key is bound to dataObject, which stays null for replies that carry no data
     * section.
     */
    @JsonProperty("data")
    private DataObject dataObject;

    @JsonProperty("download_post")
    private PostDownloads download_post;

    @JsonProperty("shared_post")
    private PostShared shared_post;

    @JsonProperty("shared")
    private ArrayList<SharedData> sharedData;

    @JsonProperty("downloads")
    private ArrayList<DownloadData> downloadData;

    @JsonProperty("like_post")
    private PostLike postLikes;

    @JsonProperty("home_screen")
    private ArrayList<HomeScreenData> homeScreenData;

    @JsonProperty("likes")
    private ArrayList<LikesData> likesData;

    @JsonProperty("load_more")
    private String load_more;

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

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

    /**
     * These fields are declared after several accessors. Jackson binds by annotation and name, so
     * their place in the class does not matter.
     */
    @JsonProperty("comments")
    private ArrayList<PostCommentsData> postCommentsData;

    @JsonProperty("tempToken")
    private String tempToken;

    @JsonProperty("userToken")
    private String userToken;

    @JsonProperty("adminConfig")
    private ArrayList<AdminConfig> adminConfig;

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

    /**
     * status must be set before this is called, since a null status throws NullPointerException.
     * The match ignores letter case, so any text equal to SUCCESS.getStatus() apart from case
     * yields SUCCESS, and any other text, empty included, yields FAILED.
     */
    @JsonProperty("status")
    public WebConstants.ResponseStatus getStatus() {

        if(status.equalsIgnoreCase(WebConstants.ResponseStatus.SUCCESS.getStatus()))
            return WebConstants.ResponseStatus.SUCCESS;
        else
            return WebConstants.ResponseStatus.FAILED;
    }

    public String getLoad_more() {
        return load_more;
    }

    public ArrayList<LikesData> getLikesData() {
        return likesData;
    }

    public void setLikesData(ArrayList<LikesData> likesData) {
        this.likesData = likesData;
    }

    public void setLoad_more(String load_more) {
        this.load_more = load_more;
    }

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

    /**
     * Receives the raw status text, which is compared only later, in getStatus.
     */
    public void setStatus(String status) {
        this.status = status;

    }

    /**
     * Returns the same dataObject field as getDataObject.
     */
    public DataObject getDataObjects() {
        return dataObject;
    }
}
