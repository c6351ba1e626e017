/*
 * Drives BlockUserActivity against the local server that AppTestSupport starts. Blocks are made
 * directly through RequestTestSupport, then the screen is built with Robolectric and its rows are
 * read through PeopleTestSupport. Each test signs up a fresh account first, so the blocked list
 * belongs to that account alone. Paging is set off by calling onRefresh with the BOTTOM direction.
 * Waits run the main looper until the row count or a view's visibility changes.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.activity.BlockUserActivity;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayoutDirection;
import com.bridebex.atimeme.ws.model.Attribute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** BlockUserActivity lists the users blocked through BlockUnBlockUser, pages on, and unblocks. */
@RunWith(RobolectricTestRunner.class)
public class BlockedUsersTest {

    @Test
    public void blockedUsersPageOnAndUnblockRemovesTheRow() {
        // signUpAndLogIn stores the new account in preferences for the screen to read; me[0] is
        // then used as the blocker's user id in each request.
        AppTestSupport.signUpAndLogIn("Bea", "bea@block.example.com", "secret1");
        String[] me = RequestTestSupport.signedIn();
        // Eleven blocks give one full first page of ten rows, which waitRows checks below, with
        // one row left over for page two.
        for (int i = 1; i <= 11; i++) {
            String[] other = RequestTestSupport.account("Pest" + i, "pest" + i + "@block.example.com");
            Attribute block = RequestTestSupport.as(me);
            block.setSelf_user_id(me[0]);
            block.setOther_user_id(other[0]);
            assertEquals("User blocked", RequestTestSupport.call("BlockUnBlockUser", block).handler().getMessage());
        }

        BlockUserActivity screen = Robolectric.buildActivity(BlockUserActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvBlockUser);
        // Only ten of the eleven rows come with the first load; the eleventh needs the next page.
        PeopleTestSupport.waitRows("BlocklistUser", list, 10);

        // A pull while offline asks for nothing, so the next one still gets page two.
        NetworkInfo online = AppTestSupport.network(null);
        screen.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // network(null) returned the network that was active, so restoring it here lets the second
        // pull reach the server.
        AppTestSupport.network(online);
        screen.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        AppTestSupport.waitFor("the next page", () -> list.getAdapter().getItemCount() == 11);
        Set<String> expected = new HashSet<>();
        for (int i = 1; i <= 11; i++) {
            expected.add("Pest" + i + " Tester");
        }
        // Sets are compared because only the names are checked, not their order: "Pest1 Tester"
        // through "Pest11 Tester".
        assertEquals(expected, new HashSet<>(PeopleTestSupport.names(list)));

        // The name is read before the click so it can be checked as gone afterwards.
        String unblocked = FeedTestSupport.text(PeopleTestSupport.shown(list, 0), R.id.tvUserName);
        PeopleTestSupport.shown(list, 0).findViewById(R.id.btnUnBlcok).performClick();
        // The progress dialog covers the rows until the reply, so no second Unblock can take the
        // stored position first.
        screen.getSupportFragmentManager().executePendingTransactions();
        // The fragment tagged "TAG" is the progress dialog the comment above relies on.
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("TAG"));
        PeopleTestSupport.settled(screen.getSupportFragmentManager());
        // Eleven rows less the one unblocked leaves ten.
        assertEquals(10, list.getAdapter().getItemCount());
        assertFalse(PeopleTestSupport.names(list).contains(unblocked));

        // A new screen loads from the server again, so ten rows here show the unblock was stored
        // there and not only dropped from the adapter.
        BlockUserActivity again = Robolectric.buildActivity(BlockUserActivity.class).setup().get();
        RecyclerView stored = again.findViewById(R.id.rvBlockUser);
        PeopleTestSupport.waitRows("BlocklistUser", stored, 10);
        again.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        PeopleTestSupport.settled(again.getSupportFragmentManager());
        // The empty second page keeps the loaded rows on show.
        assertEquals(View.VISIBLE, stored.getVisibility());
        // expected now holds the ten names still blocked.
        expected.remove(unblocked);
        assertEquals(expected, new HashSet<>(PeopleTestSupport.names(stored)));
    }

    @Test
    public void noBlockedUsersShowsTheEmptyText() {
        // A freshly made account has blocked nobody, so the first load comes back empty.
        AppTestSupport.signUpAndLogIn("Nia", "nia@block.example.com", "secret1");
        BlockUserActivity screen = Robolectric.buildActivity(BlockUserActivity.class).setup().get();
        AppTestSupport.waitFor("BlocklistUser", () -> screen.findViewById(R.id.tvblockList).getVisibility() == View.VISIBLE);
        // While the empty text shows, the list itself is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.rvBlockUser).getVisibility());
    }
}
