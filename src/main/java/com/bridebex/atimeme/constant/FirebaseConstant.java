/*
 * Groups the parameter key strings used when logging analytics events to Firebase, with one nested
 * annotation type per event plus PeopleInfo for user profile fields. Each nested @interface serves
 * only as a namespace. Fields declared in an annotation type are implicitly public static final,
 * so callers read them as, for example, FirebaseConstant.FirebaseLikeMemeEvent.PostId, and the
 * compiler inlines the string values. Keys are lowercase words joined by underscores, unlike the
 * space-separated keys in MixPanelConstant, so the same event data carries differently spelled
 * keys for each service.
 */
package com.bridebex.atimeme.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FirebaseConstant {

    /**
     * SOURCE retention drops the annotation from class files. The constants are unaffected, since
     * they are compile-time strings copied into each caller.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FireBaseNavigationEvent {

        /**
         * Strings such as "user_id" and "email" recur across groups as separate constants.
         * Changing one group's value leaves the other groups unchanged, and those events then stop
         * sharing that key.
         */
        String NavigationScreenName = "screen_name";

        String UserId = "user_id";

        String firstName = "first_name";

        String lastName = "last_name";

        String Email = "email";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FirebaseForgotPasswordEvent {

        String Email = "email";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FirebaseLogoutUserEvent {

        String EMAIL = "email";

        String FIRST_NAME = "first_name";

        String LAST_NAME = "last_name";

        /**
         * Keys are compared as exact strings, so the mixed-case "Login_Status" differs from any
         * lowercase spelling. PeopleInfo.LOGIN holds the same value.
         */
        String LOGIN = "Login_Status";

        String UserId = "user_id";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FirebaseChangePasswordEvent {

        String UserId = "user_id";

    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface FirebaseRequestStatusEvent {

        String UserId = "user_id";

        String other_user_id = "other_user_id";

        String firstName = "first_name";

        String lastName = "last_name";

        /**
         * Each group that carries a status spells its key differently (request_status here, and
         * friend_status, like_status and block_status elsewhere), so the status values land under
         * separate parameters.
         */
        String status = "request_status";

        String Email = "email";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FirebaseFriendStatusEvent {

        String UserId = "user_id";

        String other_user_id = "other_user_id";

        String firstName = "first_name";

        String lastName = "last_name";

        String status = "friend_status";

        String Email = "email";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FirebaseCommentMemeEvent {

        String UserId = "user_id";

        String PostId = "post_id";

        String firstName = "first_name";

        String lastName = "last_name";

        String comment_message = "comment_message";

        String Email = "email";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FirebaseLikeMemeEvent {

        String UserId = "user_id";

        String PostId = "post_id";

        String firstName = "first_name";

        String lastName = "last_name";

        String status = "like_status";

        String Email = "email";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FirebaseShareMemeEvent {

        String UserId = "user_id";

        String PostId = "post_id";

        String firstName = "first_name";

        String lastName = "last_name";

        /**
         * Like Login_Status, post_media_Type and Search_Name, this key keeps capital letters.
         * Because lookups are case sensitive, callers should reuse the constant rather than retype
         * the string.
         */
        String memeType = "Meme_Type";

        String Email = "email";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FireBaseDownloadMemeEvent {

        String UserId = "user_id";

        String PostId = "post_id";

        String firstName = "first_name";

        String lastName = "last_name";

        String memeType = "Meme_Type";

        String Email = "email";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FirebaseSelectUserDetailsEvent {

        /**
         * The select_user-prefixed keys sit beside the plain user_id, first_name, last_name and
         * email keys, so one event can carry two users' fields without the keys colliding.
         */
        String select_user_id = "select_user_id";

        String select_user_firstName = "select_user_first_name";

        String select_user_lastName = "select_user_last_name";

        String select_user_email = "select_user_email";

        String UserId = "user_id";

        String firstName = "first_name";

        String lastName = "last_name";

        String Email = "email";

    }

    /**
     * Unlike most groups, this one has no Email key. Instead it adds profile picture, media and
     * timestamp keys.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FirebasePostMemeEvent {

        String UserId = "user_id";

        String profilePicture = "profile_picture";

        String postMediaName = "post_media_name";

        String PostId = "post_id";

        String firstName = "first_name";

        String lastName = "last_name";

        String memeDateTime = "meme_datetime";

        String postMediaType = "post_media_Type";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FirebaseEditProfileEvent {

        String UserId = "user_id";

        String firstName = "first_name";

        String lastName = "last_name";

        String Email = "email";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FirebaseSearchUserEvent {

        String UserId = "user_id";

        String firstName = "first_name";

        String lastName = "last_name";

        String Email = "email";

        String SearchName = "Search_Name";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FirebaseBlockUnblockUserEvent {

        String UserId = "user_id";

        String firstName = "first_name";

        String lastName = "last_name";

        String Email = "email";

        String other_user_id = "other_user_id";

        String blockStatus = "block_status";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FirebaseFilterEvent {

        String UserId = "user_id";

        String firstName = "first_name";

        String lastName = "last_name";

        String Email = "email";

        String FILTER = "filter_type";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FirebaseAccountTypeEvent {

        String UserId = "user_id";

        String firstName = "first_name";

        String lastName = "last_name";

        String Email = "email";

        String accountType = "account_type";

    }

    /**
     * Holds profile field keys rather than event parameters. TAG_NAME is "name", a value that no
     * event group uses.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PeopleInfo{
        String TAG_NAME = "name";

        String FIRST_NAME = "first_name";

        String LAST_NAME = "last_name";

        String EMAIL = "email";

        String LOGIN = "Login_Status";
    }
}
