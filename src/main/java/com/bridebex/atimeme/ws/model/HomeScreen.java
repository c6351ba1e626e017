/*
 * Holds one post's fields as read from JSON, with counts kept as strings.
 */
package com.bridebex.atimeme.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HomeScreen {

    @JsonProperty("id")
    private String id;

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

    /**
     * Starts as an empty list, so a fresh object still writes media as an empty array despite
     * NON_NULL. Input that sends media replaces it.
     */
    @JsonProperty("media")
    ArrayList<MediaData> mediaData=new ArrayList<>();

    @JsonProperty("laugh_count")
    private String laugh_count;

    @JsonProperty("comment_count")
    private String comment_count;

}
