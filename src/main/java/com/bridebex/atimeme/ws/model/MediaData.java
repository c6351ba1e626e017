/*
 * Describes one media entry of a post by id, image address and type, each a string bound to the
 * JSON key of the same name. Unknown keys are skipped when reading, and unset fields are left out
 * when writing.
 */
package com.bridebex.atimeme.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MediaData {

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    @JsonProperty("media_id")
    private String media_id;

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

    @JsonProperty("post_image")
    private String post_image;

    @JsonProperty("type")
    private String type;

}
