/*
 * Callback passing a list position and a post id to its implementer.
 */
package com.bridebex.atimeme.interfaces;

public interface PostDelete {
    void PostsID(int postion, String post_id);
}
