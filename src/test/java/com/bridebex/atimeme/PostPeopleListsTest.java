/*
 * A Robolectric test in which one user posts and another opens that user's profile and works the
 * post card: like, unlike, double-tap like, download, share, and the comments link. card waits for
 * the profile's list and returns its first card laid out. people taps a count on the card, checks
 * the intent it records, builds that list screen from the intent, waits for its progress dialog to
 * close and returns the listed names as a string such as "[Vic]". A freshly opened profile then
 * confirms the counts and the three people lists.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.activity.PostCommentsActivity;
import com.bridebex.atimeme.activity.PostDownloadList;
import com.bridebex.atimeme.activity.PostLikerListActivity;
import com.bridebex.atimeme.activity.SelectUserProfileActivity;
import com.bridebex.atimeme.activity.ShareListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A post card on another user's profile (SelectUserProfileAdapter's card) and the likers, downloaders and sharers lists. */
@RunWith(RobolectricTestRunner.class)
public class PostPeopleListsTest {

    private static View card(SelectUserProfileActivity profile) {
        RecyclerView cards = profile.findViewById(R.id.rvUserProfile);
        // At least one card must be loaded before the first one can be scrolled to and read.
        AppTestSupport.waitFor("ViewProfile", () -> cards.getAdapter().getItemCount() > 0);
        return PeopleTestSupport.shown(cards, 0);
    }

    /** Taps a card view, starts the list screen it opens, and returns the names that list shows. */
    private static String people(SelectUserProfileActivity profile, int view, Class<? extends Activity> screen, int listId, String postId) {
        card(profile).findViewById(view).performClick();
        // Robolectric records the started intent without launching it, so the list screen is built
        // from it by hand.
        Intent open = Shadows.shadowOf(profile).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        // All three list screens get the post id under "PostID".
        assertEquals(postId, open.getStringExtra("PostID"));
        Activity list = Robolectric.buildActivity(screen, open).setup().get();
        RecyclerView rows = list.findViewById(listId);
        // settled waits until the fragment tagged "TAG", the progress dialog, is gone, so the list
        // holds the server's reply.
        PeopleTestSupport.settled(((FragmentActivity) list).getSupportFragmentManager());
        return PeopleTestSupport.names(rows).toString();
    }

    @Test
    public void cardOnAnotherUsersProfileLikesDownloadsSharesAndOpensItsLists() {
        DeviceMediaStore.install();
        String uma = AppTestSupport.signUpAndLogIn("Uma", "uma.people@example.com", "secret1");
        String post = PeopleTestSupport.addPost("uma's meme");
        AppTestSupport.signUpAndLogIn("Vic", "vic.people@example.com", "secret1");
        SelectUserProfileActivity profile = PeopleTestSupport.profile(uma);
        // Before any action, the likers list is empty, shown as "[]".
        assertEquals("[]", people(profile, R.id.tvLikeCount, PostLikerListActivity.class, R.id.rvLikesList, post));

        CheckBox like = card(profile).findViewById(R.id.imgLike);
        like.performClick();
        // The like count reads "1" after a like and an empty string, not "0", once it is undone.
        AppTestSupport.waitFor("the like", () -> "1".equals(FeedTestSupport.text(card(profile), R.id.tvLikeCount)));
        like.performClick();
        AppTestSupport.waitFor("the unlike", () -> "".equals(FeedTestSupport.text(card(profile), R.id.tvLikeCount)));
        assertFalse(like.isChecked());
        View picture = card(profile).findViewById(R.id.imgPostImage);
        // Two taps on the picture count as a double tap, which likes the post and checks the like
        // box.
        picture.performClick();
        picture.performClick();
        AppTestSupport.waitFor("the double-tap like", () -> "1".equals(FeedTestSupport.text(card(profile), R.id.tvLikeCount)));
        assertTrue(like.isChecked());

        card(profile).findViewById(R.id.imgPostDownload).performClick();
        AppTestSupport.waitFor("DownloadPost", () -> "1".equals(FeedTestSupport.text(card(profile), R.id.tvDownloadCount)));
        card(profile).findViewById(R.id.imgShare).performClick();
        // sheetItem picks "Share" from the bottom sheet, which starts a chooser intent.
        FeedTestSupport.sheetItem("Share");
        assertEquals(Intent.ACTION_CHOOSER, Shadows.shadowOf(profile).getNextStartedActivity().getAction());
        // After SharedPost answers, this card hides its share count; a reopened profile shows it
        // as "1".
        AppTestSupport.waitFor("SharedPost", () -> card(profile).findViewById(R.id.tvShareCount).getVisibility() == View.GONE);

        card(profile).findViewById(R.id.tvComments).performClick();
        Intent comments = Shadows.shadowOf(profile).getNextStartedActivity();
        assertEquals(PostCommentsActivity.class.getName(), comments.getComponent().getClassName());
        // The comments link passes the post id under "PostID1", not the "PostID" key the lists
        // use.
        assertEquals(post, comments.getStringExtra("PostID1"));

        // A newly opened profile reads the counts back from the server, not from the old card.
        SelectUserProfileActivity again = PeopleTestSupport.profile(uma);
        assertEquals("1", FeedTestSupport.text(card(again), R.id.tvShareCount));
        assertEquals("[Vic]", people(again, R.id.tvLikeCount, PostLikerListActivity.class, R.id.rvLikesList, post));
        assertEquals("[Vic]", people(again, R.id.tvDownloadCount, PostDownloadList.class, R.id.rvDownloadList, post));
        assertEquals("[Vic]", people(again, R.id.tvShareCount, ShareListActivity.class, R.id.rvSharedList, post));
    }
}
