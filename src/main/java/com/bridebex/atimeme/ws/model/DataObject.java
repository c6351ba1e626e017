/*
 * Groups several sections of JSON data, each bound to its own key, so one instance can take
 * whichever sections the input carries and leave the others null. The user and the subscription
 * are single objects, following_status is a plain string, and every other section is a list of its
 * own model type. Callers read the section they expect through its getter and must check it for
 * null, since nothing here creates an empty list.
 */
package com.bridebex.atimeme.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Keys are matched case-sensitively by default, so the capitalised keys User, Templates and
 * SubscriptionHistory below only match JSON that uses the same capitals. Unknown keys are skipped,
 * and null sections are not written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DataObject {
    // User model
    @JsonProperty("User")
    private UserData User;

    @JsonProperty("posts")
    private ArrayList<PostsData> postsData;

    @JsonProperty("sub_scription")
    private SubscriptionData subscriptionData;

    @JsonProperty("pending_request")
    private ArrayList<PendingRequests> pendingRequests;

    /**
     * The only plain string section; it is stored exactly as read, with no mapping to a fixed set
     * of values.
     */
    @JsonProperty("following_status")
    private String following_status;


    @JsonProperty("blockuser_listing")
    private ArrayList<BlockUserListingData> blockUserListingData;

    @JsonProperty("user_listing")
    private ArrayList<UserListingFollower> userListingFollowers;

    @JsonProperty("notification_listing")
    private ArrayList<NotificationListData> notificationListData;


    // news


    @JsonProperty("news")
    private ArrayList<NewsData> newsData;


    // templates

    @JsonProperty("Templates")
    private ArrayList<TemplatesImagesData> templatesImagesData;


    /*activity*/

    @JsonProperty("visitor")
    private ArrayList<VisitorUser> visitorUsers;


    /**
     * updates
     **/
    @JsonProperty("updates")
    private ArrayList<UpdateModelData> updatesList;


    /*subscription history*/
    @JsonProperty("SubscriptionHistory")
    private ArrayList<SubscriptionHistory> subscriptionHistories;

    /**
     * Getters return the stored list itself rather than a copy, so changes a caller makes to it
     * are seen by anyone else holding this object. Setters keep the caller's list the same way.
     */
    public ArrayList<UpdateModelData> getUpdatesList() {
        return updatesList;
    }

    public void setUpdatesList(ArrayList<UpdateModelData> updatesList) {
        this.updatesList = updatesList;
    }

    public ArrayList<SubscriptionHistory> getSubscriptionHistories() {
        return subscriptionHistories;
    }

    public void setSubscriptionHistories(ArrayList<SubscriptionHistory> subscriptionHistories) {
        this.subscriptionHistories = subscriptionHistories;
    }

    public ArrayList<VisitorUser> getVisitorUsers() {
        return visitorUsers;
    }

    public void setVisitorUsers(ArrayList<VisitorUser> visitorUsers) {
        this.visitorUsers = visitorUsers;
    }




    public ArrayList<NewsData> getNewsData() {
        return newsData;
    }

    public void setNewsData(ArrayList<NewsData> newsData) {
        this.newsData = newsData;
    }

    public ArrayList<TemplatesImagesData> getTemplatesImagesData() {
        return templatesImagesData;
    }

    public void setTemplatesImagesData(ArrayList<TemplatesImagesData> templatesImagesData) {
        this.templatesImagesData = templatesImagesData;
    }

    public ArrayList<NotificationListData> getNotificationListData() {
        return notificationListData;
    }

    public void setNotificationListData(ArrayList<NotificationListData> notificationListData) {
        this.notificationListData = notificationListData;
    }

    public String getFollowing_status() {
        return following_status;
    }

    public void setFollowing_status(String following_status) {
        this.following_status = following_status;
    }

    public ArrayList<PendingRequests> getPendingRequests() {
        return pendingRequests;
    }

    public void setPendingRequests(ArrayList<PendingRequests> pendingRequests) {
        this.pendingRequests = pendingRequests;
    }

    public ArrayList<UserListingFollower> getUserListingFollowers() {
        return userListingFollowers;
    }

    public void setUserListingFollowers(ArrayList<UserListingFollower> userListingFollowers) {
        this.userListingFollowers = userListingFollowers;
    }

    public ArrayList<BlockUserListingData> getBlockUserListingData() {
        return blockUserListingData;
    }

    public void setBlockUserListingData(ArrayList<BlockUserListingData> blockUserListingData) {
        this.blockUserListingData = blockUserListingData;
    }

    public UserData getUser() {
        return User;
    }

    /**
     * The field is named User with a capital, like its key, so the parameter user differs from it
     * only in case and the assignment needs no this.
     */
    public void setUser(UserData user) {
        User = user;
    }

    public ArrayList<PostsData> getPostsData() {
        return postsData;
    }

    public void setPostsData(ArrayList<PostsData> postsData) {
        this.postsData = postsData;
    }


    public SubscriptionData getSubscriptionData() {
        return subscriptionData;
    }

    public void setSubscriptionData(SubscriptionData subscriptionData) {
        this.subscriptionData = subscriptionData;
    }
}
