/*
 * Runs the post comments screen under Robolectric against the live web service. The helpers sign
 * accounts up, add posts and comments, and read rows; the tests assert what the RecyclerView holds
 * after each server call. The first test passes between two accounts and relies on the order of
 * log-ins, because delete must be offered only to the comment's author. The second test opens the
 * screen while offline and then restores the network before commenting.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.activity.PostCommentsActivity;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A post's comments (LoadComments with paging, AddComment, DeleteComment of one's own comment only). */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * One account owns the post and a second account comments on it. Delete is tried on the second
     * account's own comment and on a comment by the post's owner.
     */
    @Test
    public void commentsAreAddedPagedAndOnlyOnesOwnAreDeleted() {
        AppTestSupport.signUpAndLogIn("Olga", "olga.comments@example.com", "secret1");
        String post = PeopleTestSupport.addPost("olga's post");
        // Signing up the second account leaves it logged in, so every comment below up to the next
        // log-in belongs to it.
        AppTestSupport.signUpAndLogIn("Pavel", "pavel.comments@example.com", "secret1");

        PostCommentsActivity screen = PeopleTestSupport.comments(post);
        RecyclerView list = screen.findViewById(R.id.rvCommentsList);
        // A new post has no comments, so the adapter starts at zero rows.
        assertEquals(0, list.getAdapter().getItemCount());
        // An empty comment is refused on the screen.
        screen.findViewById(R.id.imgAddComments).performClick();
        assertNotNull(((EditText) screen.findViewById(R.id.editAddComment)).getError());

        // Eleven comments are one more than the first page holds.
        for (int i = 1; i <= 11; i++) {
            PeopleTestSupport.addComment(screen, "comment " + i);
        }
        // Only one page of ten is shown, so the eleventh comment must wait for the next load.
        assertEquals(10, list.getAdapter().getItemCount());
        // A bottom pull asks for the next page. Once it arrives the count is 11, and the oldest
        // comment, "comment 1", is at position 10, so rows run newest first.
        screen.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        AppTestSupport.waitFor("the next page", () -> list.getAdapter().getItemCount() == 11);
        assertEquals("comment 1", FeedTestSupport.text(PeopleTestSupport.shown(list, 10), R.id.tvUserComment));

        // Row 0 is "comment 11", the viewer's own newest comment, so long-pressing it must offer
        // Delete in the sheet.
        PeopleTestSupport.shown(list, 0).findViewById(R.id.relativePostComment).performLongClick();
        FeedTestSupport.sheetItem("Delete");
        AppTestSupport.waitFor("DeleteComment", () -> list.getAdapter().getItemCount() == 10);
        // The count drops from 11 to 10, and the next newest comment moves up to row 0.
        assertEquals("comment 10", FeedTestSupport.text(PeopleTestSupport.shown(list, 0), R.id.tvUserComment));

        // Another user's comment offers no delete.
        AppTestSupport.logIn("olga.comments@example.com", "secret1");
        // Logged in as the post's owner, this comment becomes the newest one and so lands at row 0
        // for the next viewer.
        PeopleTestSupport.addComment(PeopleTestSupport.comments(post), "olga's own comment");
        AppTestSupport.logIn("pavel.comments@example.com", "secret1");
        // The activity is built again after the log-in, so it loads with the second account's
        // identity.
        PostCommentsActivity again = PeopleTestSupport.comments(post);
        RecyclerView rows = again.findViewById(R.id.rvCommentsList);
        assertEquals("olga's own comment", FeedTestSupport.text(PeopleTestSupport.shown(rows, 0), R.id.tvUserComment));
        // The latest dialog is captured first so that any new sheet can be detected by identity.
        Dialog before = ShadowDialog.getLatestDialog();
        PeopleTestSupport.shown(rows, 0).findViewById(R.id.relativePostComment).performLongClick();
        // No new dialog appeared, so a long press on someone else's comment opened no delete
        // sheet.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /**
     * The screen's setup runs with no network. The comment is sent only after the earlier network
     * state is put back.
     */
    @Test
    public void aCommentSentOnAScreenOpenedOfflineIsShown() {
        AppTestSupport.signUpAndLogIn("Quinn", "quinn.comments@example.com", "secret1");
        String post = PeopleTestSupport.addPost("quinn's post");
        // Passing null takes the device offline, and the previous network info is returned so it
        // can be restored.
        NetworkInfo online = AppTestSupport.network(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostCommentsActivity.class).putExtra("PostID1", post);
        // setup() drives onCreate through onResume while offline, so the first comments load runs
        // with no network.
        PostCommentsActivity screen = Robolectric.buildActivity(PostCommentsActivity.class, intent).setup().get();
        // Restores the network state saved above, so the comment request can reach the server.
        AppTestSupport.network(online);
        PeopleTestSupport.addComment(screen, "back online");
    }
}
