/*
 * Robolectric tests that sign up a profile owner, then sign in a second account and drive
 * SelectUserProfileActivity for that owner. Each AppTestSupport.signUpAndLogIn call leaves its own
 * account signed in, so the last call decides who is viewing, and later logIn calls switch sides
 * to check the result from the other account. The tests cover the header and paged post list, the
 * view count recorded where scrolling stops, opening chat, follow and unfollow changing the
 * follower count, blocking, and an overflow click while offline.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.activity.SelectUserProfileActivity;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayoutDirection;
import com.galtetor.firebase.chat.activities.MessageActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Another user's profile (GetUserDetails, ViewProfile paging, ViewPost on scroll, follow / unfollow, block, message). */
@RunWith(RobolectricTestRunner.class)
public class ProfileOfOtherUserTest {

    /**
     * Looks the id up under the activity's content view and lets FeedTestSupport.text return its
     * text, so assertions compare plain strings.
     */
    private static String text(SelectUserProfileActivity profile, int id) {
        return FeedTestSupport.text(profile.findViewById(android.R.id.content), id);
    }

    /**
     * The owner makes 11 posts, so the first page fills 10 rows and a bottom refresh adds the
     * eleventh; the newest comes first, so row 0 is "paula post 11" and row 10 is "paula post 1".
     */
    @Test
    public void profileShowsTheUserPagesTheirPostsAndOpensTheirChat() {
        // The returned id opens the profile, while the chat intent is checked against the Firebase
        // uid read on the next line, so the two ids are kept apart.
        String bob = AppTestSupport.signUpAndLogIn("Paula", "paula.profile@example.com", "secret1");
        // The Firebase uid must be read now, before the viewer's sign-in replaces the current
        // user.
        String bobChat = FirebaseAuth.getInstance().getCurrentUser().getUid();
        for (int i = 1; i <= 11; i++) {
            PeopleTestSupport.addPost("paula post " + i);
        }
        // From here on the viewer is signed in and does not follow the owner yet, which is why the
        // button reads "Follow".
        AppTestSupport.signUpAndLogIn("Viewer", "viewer.profile@example.com", "secret1");

        SelectUserProfileActivity profile = PeopleTestSupport.profile(bob);
        assertEquals("Paula Tester", text(profile, R.id.tvUserName));
        // The post total counts all 11 posts even though only 10 rows are loaded at first.
        assertEquals("11", text(profile, R.id.tvTotalPost));
        assertEquals("Follow", text(profile, R.id.btnFollow));
        RecyclerView posts = profile.findViewById(R.id.rvUserProfile);
        PeopleTestSupport.waitRows("ViewProfile", posts, 10);
        assertEquals("paula post 11", FeedTestSupport.text(PeopleTestSupport.shown(posts, 0), R.id.tvPostTitle));

        // Calling onRefresh with BOTTOM asks for the next page the way the pull-up gesture does,
        // taking the adapter from 10 to 11 items.
        profile.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        AppTestSupport.waitFor("the next page", () -> posts.getAdapter().getItemCount() == 11);
        assertEquals("paula post 1", FeedTestSupport.text(PeopleTestSupport.shown(posts, 10), R.id.tvPostTitle));

        // Where scrolling stops, the post in the middle counts one view (ViewPost).
        posts.smoothScrollToPosition(2);
        // Idles the main looper in 100 ms steps: at least once (i == 0) so the smooth scroll
        // starts before its state is read, and at most 50 times, about 5 seconds of looper time,
        // until the list is idle.
        for (int i = 0; i < 50 && (posts.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || i == 0); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The rows of the first screen were bound before the view was counted, so a second profile
        // screen loads the first page again to show the new count.
        RecyclerView again = PeopleTestSupport.profile(bob).findViewById(R.id.rvUserProfile);
        PeopleTestSupport.waitRows("ViewProfile", again, 10);
        // Any of the first 10 rows showing "1" passes, since the post left in the middle when
        // scrolling stopped depends on layout.
        AppTestSupport.waitFor("a view count", () -> {
            for (int i = 0; i < 10; i++) {
                if ("1".equals(FeedTestSupport.text(PeopleTestSupport.shown(again, i), R.id.tvViewCount))) {
                    return true;
                }
            }
            return false;
        });

        // The message button starts MessageActivity with the owner's Firebase uid under "userId",
        // not the id the profile was opened with.
        profile.findViewById(R.id.btnMessage).performClick();
        Intent chat = Shadows.shadowOf(profile).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bobChat, chat.getStringExtra("userId"));
    }

    /**
     * The follower count goes 0, then 1, then back to 0, and the button label switches between
     * "Follow" and "Following" with each click.
     */
    @Test
    public void followThenUnfollowFromTheProfile() {
        String bob = AppTestSupport.signUpAndLogIn("Fiona", "fiona.profile@example.com", "secret1");
        AppTestSupport.signUpAndLogIn("Fan", "fan.profile@example.com", "secret1");
        SelectUserProfileActivity profile = PeopleTestSupport.profile(bob);
        assertEquals("0", text(profile, R.id.tvTotalFollwers));

        profile.findViewById(R.id.btnFollow).performClick();
        // The follow answers asynchronously, so the label is checked only once the count has
        // changed.
        AppTestSupport.waitFor("the follow", () -> "1".equals(text(profile, R.id.tvTotalFollwers)));
        assertEquals("Following", text(profile, R.id.btnFollow));

        profile.findViewById(R.id.btnFollow).performClick();
        AppTestSupport.waitFor("the unfollow", () -> "0".equals(text(profile, R.id.tvTotalFollwers)));
        assertEquals("Follow", text(profile, R.id.btnFollow));
    }

    /**
     * After the block, the blocked user is signed in and opens the blocker's profile, which must
     * give "User not found" and not show the blocker's name.
     */
    @Test
    public void blockClosesTheProfileAndTheBlockedUserNoLongerSeesTheBlocker() {
        String bob = AppTestSupport.signUpAndLogIn("Bruno", "bruno.profile@example.com", "secret1");
        // me is the blocker's id, needed later to open their profile as the blocked user.
        String me = AppTestSupport.signUpAndLogIn("Blocker", "blocker.profile@example.com", "secret1");
        SelectUserProfileActivity profile = PeopleTestSupport.profile(bob);
        profile.findViewById(R.id.iconOverflowMenu).performClick();
        FeedTestSupport.sheetItem("Block");
        // The profile finishes itself once the BlockUnBlockUser reply arrives, so isFinishing
        // marks that the block is done.
        AppTestSupport.waitFor("BlockUnBlockUser", profile::isFinishing);
        assertEquals("User blocked", ShadowToast.getTextOfLatestToast());

        AppTestSupport.logIn("bruno.profile@example.com", "secret1");
        // The finishing profile serves only as the Context the Intent needs.
        Intent open = new Intent(profile, SelectUserProfileActivity.class).putExtra("selectUserId", me);
        SelectUserProfileActivity blocked = Robolectric.buildActivity(SelectUserProfileActivity.class, open).setup().get();
        AppTestSupport.waitFor("GetUserDetails", () -> "User not found".equals(ShadowToast.getTextOfLatestToast()));
        // Checks only that the name is absent, since the field keeps whatever text it had before
        // the failed load.
        assertFalse(text(blocked, R.id.tvUserName).contains("Blocker"));
    }

    /**
     * The device is taken offline before the screen is built, so the user details never arrive;
     * the click must not show a new dialog, which the identity check of the latest dialog before
     * and after the click proves.
     */
    @Test
    public void theOverflowMenuBeforeTheProfileArrivesOpensNothing() {
        String other = AppTestSupport.signUpAndLogIn("Rita", "rita.profile@example.com", "secret1");
        AppTestSupport.signUpAndLogIn("Sven", "sven.profile@example.com", "secret1");
        AppTestSupport.network(null);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelectUserProfileActivity.class).putExtra("selectUserId", other);
        SelectUserProfileActivity profile = Robolectric.buildActivity(SelectUserProfileActivity.class, open).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();
        profile.findViewById(R.id.iconOverflowMenu).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
