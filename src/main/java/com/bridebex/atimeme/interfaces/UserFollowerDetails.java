/*
 * Callback passing an int status and a user id, without any position.
 */
package com.bridebex.atimeme.interfaces;

public interface UserFollowerDetails {
    void FollowerUserID(int status, String user_id);
}
