/*
 * Checks a profile's followers and following screens and the follow buttons on their rows. The
 * test makes three accounts, calling follow on the first after the second and after the third sign
 * up, so the first account has the two followers asserted below. It opens the followers screen
 * from the Intent the profile click records and follows back from a row. It then opens the
 * following list of the last signed-in account, unfollows through the confirmation dialog and taps
 * a name to leave the list.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.activity.FollowersActivity;
import com.bridebex.atimeme.activity.FollowingsActivity;
import com.bridebex.atimeme.activity.SelectUserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A profile's followers (ShowFollowers) and following (ShowFollowing) lists, each with follow / unfollow. */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {

    @Test
    public void followersListFollowsBackAndFollowingListUnfollows() {
        String hana = AppTestSupport.signUpAndLogIn("Hana", "hana.lists@example.com", "secret1");
        AppTestSupport.signUpAndLogIn("Ivo", "ivo.lists@example.com", "secret1");
        PeopleTestSupport.follow(hana);
        String me = AppTestSupport.signUpAndLogIn("Jana", "jana.lists@example.com", "secret1");
        PeopleTestSupport.follow(hana);

        SelectUserProfileActivity profile = PeopleTestSupport.profile(hana);
        profile.findViewById(R.id.linearFollowers).performClick();
        // Under Robolectric the click only records an Intent, so the test checks its target and
        // extra and then builds the followers screen from that Intent itself.
        Intent open = Shadows.shadowOf(profile).getNextStartedActivity();
        assertEquals(FollowersActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(hana, open.getStringExtra("selectUserId"));
        FollowersActivity followers = Robolectric.buildActivity(FollowersActivity.class, open).setup().get();
        RecyclerView rows = followers.findViewById(R.id.rvShowFollowers);
        // Rows arrive asynchronously, so the wait for exactly two rows comes before names are
        // compared in order.
        PeopleTestSupport.waitRows("ShowFollowers", rows, 2);
        assertEquals("[Ivo Tester, Jana Tester]", PeopleTestSupport.names(rows).toString());
        // No button on one's own row.
        assertEquals(View.GONE, PeopleTestSupport.shown(rows, 1).findViewById(R.id.btnFollow).getVisibility());
        // Row 0 is the second account, which the signed-in third account does not follow yet; the
        // wait passes once that row shows its Following button instead.
        PeopleTestSupport.shown(rows, 0).findViewById(R.id.btnFollow).performClick();
        AppTestSupport.waitFor("the follow", () -> PeopleTestSupport.shown(rows, 0).findViewById(R.id.btnFollowing).getVisibility() == View.VISIBLE);

        profile.findViewById(R.id.linearFollowing).performClick();
        assertEquals(FollowingsActivity.class.getName(), Shadows.shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // Only the target class of the recorded Intent is checked; the list is built for me, who
        // now follows both other accounts after the follow-back above.
        Intent mine = new Intent(profile, FollowingsActivity.class).putExtra("selectUserId", me);
        FollowingsActivity following = Robolectric.buildActivity(FollowingsActivity.class, mine).setup().get();
        RecyclerView people = following.findViewById(R.id.rvShowFollowers);
        PeopleTestSupport.waitRows("ShowFollowing", people, 2);
        assertEquals("[Hana Tester, Ivo Tester]", PeopleTestSupport.names(people).toString());
        // Unfollowing asks for confirmation, and sheetItem taps the "Yes" view in the newest
        // dialog; row 1 then shows Follow again.
        PeopleTestSupport.shown(people, 1).findViewById(R.id.btnFollowing).performClick();
        FeedTestSupport.sheetItem("Yes");
        AppTestSupport.waitFor("the unfollow", () -> PeopleTestSupport.shown(people, 1).findViewById(R.id.btnFollow).getVisibility() == View.VISIBLE);

        // A name opens that user's profile in place of the list.
        PeopleTestSupport.shown(people, 0).findViewById(R.id.tvUserName).performClick();
        Intent hanaProfile = Shadows.shadowOf(following).getNextStartedActivity();
        assertEquals(hana, hanaProfile.getStringExtra("selectUserId"));
        // The screen finishes as well as starting the profile, so both are asserted.
        assertTrue(following.isFinishing());
    }
}
