/*
 * Carries the like result for one post through Jackson, with unknown keys ignored on read and null
 * fields omitted on write.
 */
package com.bridebex.atimeme.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PostLike {

    @JsonProperty("post_id")
    private String post_id;

    /**
     * The count and the like status are both kept as text, so a caller must parse them before
     * doing arithmetic or numeric comparisons. Either one stays null when its key is missing.
     */
    @JsonProperty("laugh_count")
    private String laugh_count;

    @JsonProperty("like_status")
    private String like_status;

    public PostLike() {
    }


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
