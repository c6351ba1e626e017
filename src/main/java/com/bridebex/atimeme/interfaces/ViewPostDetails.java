/*
 * Callback whose PostID method receives a list position and a post id.
 */
package com.bridebex.atimeme.interfaces;

public interface ViewPostDetails {
    void PostID(int position, String post_id);
}
