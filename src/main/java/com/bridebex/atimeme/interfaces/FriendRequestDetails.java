/*
 * Callback passing a list position, a status string and a user id.
 */
package com.bridebex.atimeme.interfaces;

public interface FriendRequestDetails {
    void FriendUserID(int position, String status, String user_id);
}
