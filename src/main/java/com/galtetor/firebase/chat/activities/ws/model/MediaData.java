/*
 * Describes one media item of a post as the JSON fields media_id, type and post_image, all kept as
 * strings; unknown keys are ignored on read and null fields left out on write.
 */
package com.galtetor.firebase.chat.activities.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MediaData {

    @JsonProperty("media_id")
    private String media_id;
    /**
     * The JSON key is just type here, whereas FeedMediaData uses media_type, so feeding a
     * FeedMediaData entry into this class leaves type null.
     */
    @JsonProperty("type")
    private String type;
    @JsonProperty("post_image")
    private String post_image;

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getPost_image() {
        return post_image;
    }

    public void setPost_image(String post_image) {
        this.post_image = post_image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
