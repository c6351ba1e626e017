/*
 * Immutable value pairing a video file with its thumbnail file, both required. Equality and the
 * hash code come from the two files, so separately created instances with equal paths match.
 */
package com.bridebex.atimeme.helper;

import java.io.File;

final class AutoValue_VideoFile extends VideoFile {

    private final File videoFile;
    private final File thumbnailFile;

    /**
     * A null for either argument throws NullPointerException, so the getters never return null and
     * equals and hashCode need no null checks.
     */
    AutoValue_VideoFile(
            File videoFile,
            File thumbnailFile) {
        if (videoFile == null) {
            throw new NullPointerException("Null videoFile");
        }
        this.videoFile = videoFile;
        if (thumbnailFile == null) {
            throw new NullPointerException("Null thumbnailFile");
        }
        this.thumbnailFile = thumbnailFile;
    }

    @Override
    public File getVideoFile() {
        return videoFile;
    }

    @Override
    public File getThumbnailFile() {
        return thumbnailFile;
    }

    @Override
    public String toString() {
        return "VideoFile{"
                + "videoFile=" + videoFile + ", "
                + "thumbnailFile=" + thumbnailFile
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares against any VideoFile through its getters, not only against this class.
        if (o instanceof VideoFile) {
            VideoFile that = (VideoFile) o;
            return (this.videoFile.equals(that.getVideoFile()))
                    && (this.thumbnailFile.equals(that.getThumbnailFile()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies by 1000003 and XORs in each field's hash in turn, so equal pairs get equal
        // hashes, as equals requires.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= videoFile.hashCode();
        h$ *= 1000003;
        h$ ^= thumbnailFile.hashCode();
        return h$;
    }

}
