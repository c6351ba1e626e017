/*
 * Callback whose PostsLikeID method receives a list position and a post id.
 */
package com.bridebex.atimeme.interfaces;

public interface PostDetails {
    void PostsLikeID(int position, String post_id);
}
