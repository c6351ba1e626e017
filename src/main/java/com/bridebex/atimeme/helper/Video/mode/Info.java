package com.bridebex.atimeme.helper.Video.mode;

import java.io.Serializable;

/**
 * What a feed row shows: the address of its picture (a photo, or a video's thumbnail).
 */
public class Info implements Serializable {

    private String urlPhoto;

    public Info() {
    }

    public Info(String urlPhoto) {
        this.urlPhoto = urlPhoto;
    }

    public String getUrlPhoto() {
        return urlPhoto;
    }
}
