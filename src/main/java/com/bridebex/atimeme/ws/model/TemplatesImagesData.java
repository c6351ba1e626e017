package com.bridebex.atimeme.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One template image of data.Templates; name is the file under TEMPLATE_IMAGES.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TemplatesImagesData {

    @JsonProperty("name")
    private String name;

    public String getName() {
        return name;
    }
}
