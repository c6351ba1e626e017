/*
 * A read-only holder that Jackson fills from one comment object. Each @JsonProperty field takes
 * the value of the key of the same name, extra keys are dropped, and keys the reply leaves out
 * stay null. Every value is kept as a String, ids and created_date included, so any comparison or
 * date parsing is up to the caller.
 */
package com.bridebex.atimeme.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One comment on a post (the reply's comments list, and a post's first comment).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PostCommentsData {

    @JsonProperty("comment_id")
    private String comment_id;

    @JsonProperty("post_id")
    private String post_id;

    @JsonProperty("user_id")
    private String user_id;

    @JsonProperty("first_name")
    private String first_name;

    @JsonProperty("last_name")
    private String last_name;

    /**
     * The key here is profile_pic, not profile_picture as in the user models, so a reply using the
     * other spelling leaves this null.
     */
    @JsonProperty("profile_pic")
    private String profile_pic;

    @JsonProperty("comment_message")
    private String comment_message;

    @JsonProperty("created_date")
    private String created_date;

    public String getComment_id() {
        return comment_id;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getComment_message() {
        return comment_message;
    }

    public String getCreated_date() {
        return created_date;
    }
}
