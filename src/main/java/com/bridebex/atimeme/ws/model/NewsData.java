/*
 * Jackson reads each banner object into this class. Unknown keys are ignored, and missing text
 * keys leave their fields null.
 */
package com.bridebex.atimeme.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One banner of data.news; shown when is_active is 1.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NewsData {

    /**
     * This is a primitive int, so a missing key reads as 0, never null, and a banner with no
     * is_active counts as inactive.
     */
    @JsonProperty("is_active")
    private int is_active;

    @JsonProperty("news_content")
    private String news_content;

    /**
     * Null when the reply has no news_url; NON_NULL then leaves it out on writing.
     */
    @JsonProperty("news_url")
    private String news_url;

    public int getIs_active() {
        return is_active;
    }

    public String getNews_content() {
        return news_content;
    }

    public String getNews_url() {
        return news_url;
    }
}
