/*
 * Carries the result of a like action on one post as three JSON-bound strings: the post id, its
 * laugh count and the like status.
 */
package com.galtetor.firebase.chat.activities.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PostLike {

    @JsonProperty("post_id")
    private String post_id;

    /**
     * The count is kept as a String, so callers must parse it before any arithmetic. A missing key
     * leaves it null.
     */
    @JsonProperty("laugh_count")
    private String laugh_count;

    @JsonProperty("like_status")
    private String like_status;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getLaugh_count() {
        return laugh_count;
    }

    public void setLaugh_count(String laugh_count) {
        this.laugh_count = laugh_count;
    }

    public String getLike_status() {
        return like_status;
    }

    public void setLike_status(String like_status) {
        this.like_status = like_status;
    }

}
