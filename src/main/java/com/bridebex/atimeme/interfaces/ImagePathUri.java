/*
 * Callback delivering a media Uri, its list position and an int is_video value.
 */
package com.bridebex.atimeme.interfaces;

import android.net.Uri;

public interface ImagePathUri {
    void ImagePathUri(Uri clicked_video_file_id, int position, int is_video);
}
