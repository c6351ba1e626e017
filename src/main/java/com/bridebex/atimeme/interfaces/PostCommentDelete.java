/*
 * Callback passing a list position plus the post and comment ids.
 */
package com.bridebex.atimeme.interfaces;

public interface PostCommentDelete {
    void PostDetails(int position, String post_id, String comment_id);
}
