package com.bridebex.atimeme.helper.Video.mode;

/**
 * A video row: its thumbnail address, the video's address and the position, in milliseconds,
 * playback starts from.
 */
public class Video extends Info {

    private String urlVideo;
    private int seekTo;

    public Video(String urlPhoto, String urlVideo, int seekTo) {
        super(urlPhoto);
        this.urlVideo = urlVideo;
        this.seekTo = seekTo;
    }

    public String getUrlVideo() {
        return urlVideo;
    }

    public int getSeekTo() {
        return seekTo;
    }
}
