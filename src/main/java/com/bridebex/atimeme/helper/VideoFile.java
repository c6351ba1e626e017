package com.bridebex.atimeme.helper;

import java.io.File;

/**
 * A recorded video and its thumbnail image; AutoValue_VideoFile is the value implementation.
 */
public abstract class VideoFile {

    VideoFile() {
    }

    public abstract File getVideoFile();

    public abstract File getThumbnailFile();
}
