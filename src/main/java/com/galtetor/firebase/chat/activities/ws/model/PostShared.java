/*
 * Holds the JSON reply for sharing one post: the post id as text and the updated share count as an
 * int.
 */
package com.galtetor.firebase.chat.activities.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PostShared {

    /**
     * This is an int, so an absent shared_count reads as 0 and is still written out under
     * NON_NULL.
     */
    @JsonProperty("shared_count")
    private int shared_count;

    @JsonProperty("post_id")
    private String post_id;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public int getShared_count() {
        return shared_count;
    }

    public void setShared_count(int shared_count) {
        this.shared_count = shared_count;
    }

}
