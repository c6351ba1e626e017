/*
 * Covers the app users screen, its three tabs and its user search dialog. The first test signs up
 * twelve accounts besides me and has the last of them follow me. It pages the All tab with bottom
 * refreshes until a page adds no rows and follows one listed user. It then builds a fresh screen
 * to read the Followers and Following tabs. The second test types into the search dialog, follows
 * and unfollows the match, and checks that a name no account has gives an empty list.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.bridebex.atimeme.activity.FriendListActivity;
import com.bridebex.atimeme.fragment.friendsfragment.AllUserFragment;
import com.bridebex.atimeme.fragment.friendsfragment.FollowersFragment;
import com.bridebex.atimeme.fragment.friendsfragment.FollowingFragment;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The app users screen: All (GetAllUsers, paged, follow), Followers and Following tabs, and the user search. */
@RunWith(RobolectricTestRunner.class)
public class FriendListTest {

    /**
     * Returns the first attached fragment that is an instance of type, so a subclass also matches,
     * unlike the exact class compare in FeedTestSupport.fragment; it fails the test when no such
     * tab is attached.
     */
    private static <T extends Fragment> T tab(FriendListActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void allTabPagesTheUsersAndFollowsAndTheOtherTabsListTheRelations() {
        AppTestSupport.signUpAndLogIn("Quirin", "quirin.friends@example.com", "secret1");
        String me = AppTestSupport.signUpAndLogIn("Xaver", "xaver.friends@example.com", "secret1");
        // Ten filler accounts, named Fillera to Fillerj by adding i to 'a', push the number of
        // other users past the ten rows of the first page.
        for (int i = 0; i < 10; i++) {
            AppTestSupport.signUpAndLogIn("Filler" + (char) ('a' + i), "filler" + i + ".friends@example.com", "secret1");
        }
        AppTestSupport.signUpAndLogIn("Leonie", "leonie.friends@example.com", "secret1");
        // The account signed up last follows me here, which is the one row expected later in my
        // Followers tab.
        PeopleTestSupport.follow(me);
        // Logging back in as me means the screens built below list users and relations from my
        // side.
        AppTestSupport.logIn("xaver.friends@example.com", "secret1");

        FriendListActivity screen = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        AllUserFragment all = tab(screen, AllUserFragment.class);
        RecyclerView users = all.getView().findViewById(R.id.rvFollowers);
        // A count of exactly 10 marks the first page; twelve other accounts exist, so more pages
        // remain.
        AppTestSupport.waitFor("GetAllUsers", () -> users.getAdapter().getItemCount() == 10);
        // Page on until a page adds nothing: every other user of the app, me left out.
        int before;
        // Each pass records the count, asks for the next page and compares once settled returns; a
        // pass that adds no rows ends the loop.
        do {
            before = users.getAdapter().getItemCount();
            all.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
            PeopleTestSupport.settled(all.getChildFragmentManager());
        } while (users.getAdapter().getItemCount() > before);
        List<String> names = PeopleTestSupport.names(users);
        // Only membership is checked here, not order or size; the acting account must be absent.
        assertTrue(names.contains("Quirin Tester") && names.contains("Leonie Tester") && names.contains("Fillerj Tester"));
        assertFalse(names.contains("Xaver Tester"));

        // The row is found by name because the order of users is not asserted.
        int quirin = names.indexOf("Quirin Tester");
        PeopleTestSupport.shown(users, quirin).findViewById(R.id.btnFollow).performClick();
        AppTestSupport.waitFor("the follow", () -> PeopleTestSupport.shown(users, quirin).findViewById(R.id.btnFollowing).getVisibility() == View.VISIBLE);

        // A new screen is built so that every tab loads after the follow just made.
        FriendListActivity again = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        RecyclerView followers = tab(again, FollowersFragment.class).getView().findViewById(R.id.rvFollowers);
        RecyclerView following = tab(again, FollowingFragment.class).getView().findViewById(R.id.rvFollowings);
        PeopleTestSupport.waitRows("ShowFollowers", followers, 1);
        // The Following tab loads when it is shown.
        ((TabLayout) again.findViewById(R.id.Lablayout)).getTabAt(2).select();
        // Followers loaded without a tab change, Following after the selection above; each holds
        // one row, the follower from setup and the user followed on the All tab.
        PeopleTestSupport.waitRows("ShowFollowing", following, 1);
        assertEquals("[Leonie Tester]", PeopleTestSupport.names(followers).toString());
        assertEquals("[Quirin Tester]", PeopleTestSupport.names(following).toString());
    }

    @Test
    public void searchFindsUsersByNameAndFollowsThem() {
        AppTestSupport.signUpAndLogIn("Zephyrine", "zephyrine.search@example.com", "secret1");
        AppTestSupport.signUpAndLogIn("Seeker", "seeker.search@example.com", "secret1");
        FriendListActivity screen = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        // The search icon opens a dialog, taken as the latest dialog, whose edit text drives the
        // list inside it.
        screen.findViewById(R.id.imgSearch).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        RecyclerView found = search.findViewById(R.id.rv_search);
        ((EditText) search.findViewById(R.id.edit_search)).setText("zephyr");
        // The lowercase fragment "zephyr" is expected to return exactly one account, the one whose
        // name begins with it.
        PeopleTestSupport.waitRows("SearchUsers", found, 1);
        assertEquals("Zephyrine Tester", FeedTestSupport.text(PeopleTestSupport.shown(found, 0), R.id.tvUserName));

        // Follow and unfollow both happen on the same row, and here the unfollow needs no
        // confirmation dialog.
        PeopleTestSupport.shown(found, 0).findViewById(R.id.btnFollow).performClick();
        AppTestSupport.waitFor("the follow", () -> PeopleTestSupport.shown(found, 0).findViewById(R.id.btnFollowing).getVisibility() == View.VISIBLE);
        PeopleTestSupport.shown(found, 0).findViewById(R.id.btnFollowing).performClick();
        AppTestSupport.waitFor("the unfollow", () -> PeopleTestSupport.shown(found, 0).findViewById(R.id.btnFollow).getVisibility() == View.VISIBLE);

        ((EditText) search.findViewById(R.id.edit_search)).setText("nobody-by-this-name");
        // A name no account has must leave zero rows.
        PeopleTestSupport.waitRows("an empty search", found, 0);
    }
}
