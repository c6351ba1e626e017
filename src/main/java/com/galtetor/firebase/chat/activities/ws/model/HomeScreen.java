/*
 * Binds one post record from JSON to private fields by their annotated keys; with no getters or
 * setters, the values are reachable through Jackson's field access, and from code in this package
 * only via mediaData.
 */
package com.galtetor.firebase.chat.activities.ws.model;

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
    @JsonProperty("description")
    private String description;
    @JsonProperty("laugh_count")
    private String laugh_count;
    @JsonProperty("comment_count")
    private String comment_count;
    @JsonProperty("first_name")
    private String first_name;
    @JsonProperty("last_name")
    private String last_name;
    @JsonProperty("profile_picture")
    private String profile_picture;
    @JsonProperty("created_date")
    private String created_date;
    /**
     * Starts as an empty list, so it is not null when the media key is missing, and NON_NULL still
     * writes it as an empty array.
     */
    @JsonProperty("media")
    ArrayList<MediaData> mediaData = new ArrayList<>();
}
