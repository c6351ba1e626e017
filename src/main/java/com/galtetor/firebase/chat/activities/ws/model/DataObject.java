/*
 * Represents the data block of a web-service response as a Jackson-mapped container: each
 * annotated field receives one part of the JSON, either a single object such as the user or
 * subscription or a list of item models such as posts, notifications or visitors. Jackson fills
 * only the fields whose keys appear, so any part the response lacks stays null and callers must
 * null-check before iterating. Getters hand back the stored objects directly.
 */
package com.galtetor.firebase.chat.activities.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Extra keys in a response are skipped, and null parts are left out if the object is written back
 * out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DataObject {

    /**
     * Keys are matched case-sensitively, so this one must arrive as User with a capital U; the
     * same holds for Templates and SubscriptionHistory below, while the other keys are lower-case.
     */
    @JsonProperty("User")
    private UserData User;
    /**
     * None of the lists is initialised, so an absent key leaves null rather than an empty list; an
     * empty JSON array gives an empty list.
     */
    @JsonProperty("posts")
    private ArrayList<PostsData> postsData;
    @JsonProperty("sub_scription")
    private SubscriptionData subscriptionData;
    @JsonProperty("blockuser_listing")
    private ArrayList<BlockUserListingData> blockUserListingData;
    @JsonProperty("user_listing")
    private ArrayList<UserListingFollower> userListingFollowers;
    @JsonProperty("pending_request")
    private ArrayList<PendingRequests> pendingRequests;
    /**
     * A single string, not a list or object, holding whatever following_status text the response
     * carries.
     */
    @JsonProperty("following_status")
    private String following_status;
    @JsonProperty("notification_listing")
    private ArrayList<NotificationListData> notificationListData;
    @JsonProperty("Templates")
    private ArrayList<TemplatesImagesData> templatesImagesData;
    @JsonProperty("news")
    private ArrayList<NewsData> newsData;
    @JsonProperty("visitor")
    private ArrayList<VisitorUser> visitorUsers;
    @JsonProperty("SubscriptionHistory")
    private ArrayList<SubscriptionHistory> subscriptionHistories;

    /**
     * Each getter returns the list instance Jackson created, not a copy, so edits by a caller
     * change this object's contents.
     */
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
     * Assigns the field named User; the parameter differs only in case, which is why no this.
     * prefix is needed.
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
