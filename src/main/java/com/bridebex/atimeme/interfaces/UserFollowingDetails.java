/*
 * Callback passing an int status and a user id, without any position.
 */
package com.bridebex.atimeme.interfaces;

public interface UserFollowingDetails {
    void FollowingUserID(int status, String user_id);
}
