/*
 * Callback passing a list position, a post id and a media id.
 */
package com.bridebex.atimeme.interfaces;

public interface PostDownloadInfo {
    void PostDownloadID(int position, String postid, String mediaid);
}
