/*
 * Defines the property key strings sent with Mixpanel events, mirroring FirebaseConstant's event
 * groups with nested annotation types used purely as constant namespaces, plus PeopleInfo for
 * profile properties. Most keys are lowercase words separated by spaces. Email and name use the
 * $-prefixed form that Mixpanel reserves for its built-in profile properties. Two groups still
 * carry Firebase-style underscore keys under FireBase-prefixed names, so the class name alone does
 * not tell which spelling a constant holds.
 */
package com.bridebex.atimeme.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MixPanelConstant {

    /**
     * Only the field values are used. SOURCE retention keeps the annotation itself out of the
     * compiled classes, while its string constants are inlined into callers.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MixPanelLogoutUserEvent {

        String EMAIL = "$email";

        String FIRST_NAME = "first name";

        String LAST_NAME = "last name";

        /**
         * Holds the same capitalised value as PeopleInfo.LOGIN, so logout events and profile
         * updates can share one property name.
         */
        String LOGIN = "Login Status";

        String UserId = "user id";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MixPanelChangePasswordEvent {

        String UserId = "user id";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MixPanelForgotPasswordEvent {

        String Email = "$email";

    }


    /**
     * Holds the Firebase spelling, with underscores and a plain "email", rather than the spaced
     * Mixpanel spelling. MixPanelNavigationEvent below holds the Mixpanel form of the same keys.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FireBaseNavigationEvent {

        String NavigationScreenName = "screen_name";

        String UserId = "user_id";

        String firstName = "first_name";

        String lastName = "last_name";

        String Email = "email";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MixPanelNavigationEvent {

        String NavigationScreenName = "screen name";

        /**
         * This group mixes spellings: UserId is "user_id" and lastName is "lastname", while other
         * Mixpanel groups use "user id" and "last name". These values are therefore separate
         * property names from theirs.
         */
        String UserId = "user_id";

        String firstName = "first name";

        String lastName = "lastname";

        String Email = "$email";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MixPanelRequestStatusEvent {

        String UserId = "user id";

        String other_user_id = "other user id";

        String firstName = "first name";

        String lastName = "last name";

        String status = "request status";

        String Email = "$email";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MixPanelFriendStatusEvent {

        String UserId = "user id";

        String other_user_id = "other user id";

        String firstName = "first name";

        String lastName = "last name";

        String status = "friend status";

        String Email = "$email";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MixPanelCommentMemeEvent {

        String UserId = "user id";

        String PostId = "post id";

        String firstName = "first name";

        String lastName = "last name";

        String comment_message = "comment message";

        String Email = "$email";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MixPanelLikeMemeEvent {

        String UserId = "user id";

        String PostId = "post id";

        String firstName = "first name";

        String lastName = "last name";

        String status = "like status";

        String Email = "$email";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MixPanelShareMemeEvent {

        String UserId = "user id";

        String PostId = "post id";

        String firstName = "first name";

        String lastName = "last name";

        String memeType = "Meme Type";

        String Email = "$email";

    }

    /**
     * Holds the same values as FirebaseConstant.FireBaseDownloadMemeEvent.
     * MixPanelDownloadMemeEvent below holds the spaced form with $email.
     */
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
    public @interface MixPanelDownloadMemeEvent {

        String UserId = "user id";

        String PostId = "post id";

        String firstName = "first name";

        String lastName = "last name";

        String memeType = "Meme Type";

        String Email = "$email";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MixPanelSelectUserDetailsEvent {

        /**
         * The "select user" prefix keeps the selected user's fields apart from the plain user id,
         * first name, last name and $email keys in the same event.
         */
        String select_user_id = "select user id";

        String select_user_firstName = "select user first name";

        String select_user_lastName = "select user last name";

        String select_user_email = "select user email";

        String UserId = "user id";

        String firstName = "first name";

        String lastName = "last name";

        String Email = "$email";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MixPanelPostMemeEvent {

        String UserId = "user id";

        String profilePicture = "profile picture";

        String postMediaName = "post media name";

        String PostId = "post id";

        String firstName = "first name";

        String lastName = "last name";

        String memeDateTime = "meme datetime";

        String postMediaType = "post media Type";

        /**
         * Only this group has description and header keys. Their values, "meme description" and
         * "meme title", have no counterpart in FirebasePostMemeEvent.
         */
        String description = "meme description";

        String header = "meme title";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MixPanelEditProfileEvent {

        String UserId = "user id";

        String firstName = "first name";

        String lastName = "last name";

        String Email = "$email";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MixPanelSearchUserEvent {

        String UserId = "user id";

        String firstName = "first name";

        String lastName = "last name";

        String Email = "$email";

        String SearchName = "Search Name";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MixPanelBlockUnblockUserEvent {

        String UserId = "user id";

        String firstName = "first name";

        String lastName = "last name";

        String Email = "$email";

        String other_user_id = "other user id";

        String blockStatus = "block status";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MixPanelFilterEvent {

        String UserId = "user id";

        String firstName = "first name";

        String lastName = "last name";

        String Email = "$email";

        /**
         * "filter type" is the spaced counterpart of FirebaseFilterEvent's "filter_type", so
         * callers logging to both services need both constants.
         */
        String FILTER = "filter type";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MixPanelAccountTypeEvent {

        String UserId = "user id";

        String firstName = "first name";

        String lastName = "last name";

        String Email = "$email";

        String accountType = "account type";

    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface PeopleInfo {
        /**
         * "$name" and "$email" use Mixpanel's reserved profile property names, while first name,
         * last name and Login Status are custom properties.
         */
        String TAG_NAME = "$name";

        String FIRST_NAME = "first name";

        String LAST_NAME = "last name";

        String EMAIL = "$email";

        String LOGIN = "Login Status";
    }
}
