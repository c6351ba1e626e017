/*
 * Carries the share count for one post through Jackson, ignoring unknown keys and omitting a null
 * post_id on output.
 */
package com.bridebex.atimeme.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PostShared {

    @JsonProperty("post_id")
    private String post_id;

    /**
     * This is a primitive, so it reads as 0 when the key is missing and is always written, even
     * when it holds 0.
     */
    @JsonProperty("shared_count")
    private int shared_count;

    public PostShared() {
    }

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
