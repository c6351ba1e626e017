/*
 * Part of the stand-in for the GIPHY UI SDK (com.giphy.sdk:ui), which no registry serves here.
 * It sits in the served giphy core package only to reach the package-visible setters of core
 * 1.0.2's Media, Images and Image, and builds the Media that GiphyDialogFragment hands on.
 */
package com.giphy.sdk.core.models;

import com.giphy.sdk.core.models.enums.MediaType;

public final class PickedGif {

    private PickedGif() {
    }

    /** A GIF known by its GIPHY id, its page address and the address of its GIF file. */
    public static Media media(String id, String pageUrl, String gifUrl) {
        Image original = new Image();
        original.setMediaId(id);
        original.setGifUrl(gifUrl);
        Images images = new Images();
        images.setMediaId(id);
        images.setOriginal(original);
        Media media = new Media();
        media.setType(MediaType.gif);
        media.setId(id);
        media.setUrl(pageUrl);
        media.setImages(images);
        return media;
    }
}
