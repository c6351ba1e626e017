/*
 * Describes one media item by id, type, thumbnail URL and full URL, each a plain string bound to
 * the JSON key of the same name. Nothing checks that the URLs are well-formed or that media_type
 * holds any particular value. Unknown keys are skipped on reading, and unset fields are left out
 * on writing.
 */
package com.bridebex.atimeme.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FeedMediaData {

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }


    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getMedia_thumb_url() {
        return media_thumb_url;
    }

    public void setMedia_thumb_url(String media_thumb_url) {
        this.media_thumb_url = media_thumb_url;
    }

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    @JsonProperty("media_id")
    private String media_id;

    @JsonProperty("media_type")
    private String media_type;

    @JsonProperty("media_thumb_url")
    private String media_thumb_url;

    @JsonProperty("media_url")
    private String media_url;


}
