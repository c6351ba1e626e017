/*
 * Callback that hands its implementer a list position and a user id.
 */
package com.bridebex.atimeme.interfaces;

public interface BlockUserDetails {
    void BlockUserID(int position, String user_id);
}
