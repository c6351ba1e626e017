/*
 * Callback passing only a user id, with no list position.
 */
package com.bridebex.atimeme.interfaces;

public interface SelectUserDetails {
    void selectUserID(String user_id);
}
