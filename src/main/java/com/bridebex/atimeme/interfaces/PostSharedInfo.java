/*
 * Callback passing a list position and a post id to its implementer.
 */
package com.bridebex.atimeme.interfaces;

public interface PostSharedInfo {
    void PostSharedID(int position, String postid);
}
