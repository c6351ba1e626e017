/*
 * Each test signs up users, posts through FeedTestSupport.post with a type number (6 reaches the
 * Anonymous tab and 7 the swearing tab, as the assertions show), then opens MainActivity and reads
 * a tab through list. Rows are checked by their header text and by views inside the row. Actions
 * go through a row's overflow icon and the sheet or dialog it opens.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.activity.MainActivity;
import com.bridebex.atimeme.activity.SelectUserProfileActivity;
import com.bridebex.atimeme.fragment.mainfragment.AnonymousFragment;
import com.bridebex.atimeme.fragment.mainfragment.AnonymousSwearingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** The Anonymous tab (GetAnonymousPost) and the Anonymous swearing tab (GetAnonymousSwearingPost). */
@RunWith(RobolectricTestRunner.class)
public class AnonymousFeedsTest {

    /**
     * Both tab fragments are looked up by the same list id, rvAnonymousSwearing, so one helper
     * serves both tabs.
     */
    private static RecyclerView list(MainActivity main, Class<? extends Fragment> tab) {
        RecyclerView list = FeedTestSupport.fragment(main, tab).getView().findViewById(R.id.rvAnonymousSwearing);
        FeedTestSupport.firstShown(list);
        return list;
    }

    @Test
    public void eachTabListsItsOwnKindWithoutTheMaker() {
        AppTestSupport.signUpAndLogIn("Secret", "secret.anon@example.com", "secret1");
        FeedTestSupport.post(6, null, "a confession", null);
        FeedTestSupport.post(7, null, "a swear", null);
        // A second user is logged in so the lists are viewed by someone other than the maker,
        // which the Delete check at the end depends on.
        AppTestSupport.signUpAndLogIn("Onlooker", "onlooker.anon@example.com", "secret1");
        MainActivity main = FeedTestSupport.main();

        RecyclerView anonymous = list(main, AnonymousFragment.class);
        List<String> confessions = FeedTestSupport.headers(anonymous);
        assertEquals("a confession", confessions.get(0));
        assertFalse(confessions.contains("a swear"));
        View row = anonymous.findViewHolderForAdapterPosition(0).itemView;
        // The maker's name is not shown; each tab puts its own label where the user name would go.
        assertEquals("Anonymous", FeedTestSupport.text(row, R.id.tvUserName));

        RecyclerView swearing = list(main, AnonymousSwearingFragment.class);
        List<String> swears = FeedTestSupport.headers(swearing);
        assertEquals("a swear", swears.get(0));
        assertFalse(swears.contains("a confession"));
        assertEquals("Anonymous Swearing", FeedTestSupport.text(swearing.findViewHolderForAdapterPosition(0).itemView, R.id.tvUserName));

        // Only the maker is offered Delete.
        row.findViewById(R.id.imgPostOverflowIcon).performClick();
        ArrayList<View> delete = new ArrayList<>();
        // This searches the latest dialog's whole view tree for any view whose text is Delete; an
        // empty result means the option is absent.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(delete, "Delete", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(delete.isEmpty());
    }

    @Test
    public void makerDeletesOwnConfession() {
        AppTestSupport.signUpAndLogIn("Confessor", "confessor.anon@example.com", "secret1");
        FeedTestSupport.post(6, null, "confession kept", null);
        FeedTestSupport.post(6, null, "confession deleted", null);
        MainActivity main = FeedTestSupport.main();
        RecyclerView anonymous = list(main, AnonymousFragment.class);
        assertEquals("confession deleted", FeedTestSupport.headers(anonymous).get(0));
        anonymous.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgPostOverflowIcon).performClick();
        FeedTestSupport.sheetItem("Delete");
        // The test polls until the kept confession heads the list, because the delete completes
        // asynchronously.
        AppTestSupport.waitFor("DeletePost", () -> "confession kept".equals(FeedTestSupport.headers(anonymous).get(0)));
    }

    @Test
    public void aCommentersNameOpensTheirProfile() {
        AppTestSupport.signUpAndLogIn("Hidden", "hidden.anon@example.com", "secret1");
        FeedTestSupport.post(6, null, "commented confession", null);
        // The commenter's user id is kept so it can be compared with the extra of the profile
        // screen opened later.
        String commenter = AppTestSupport.signUpAndLogIn("Talker", "talker.anon@example.com", "secret1");
        RecyclerView anonymous = list(FeedTestSupport.main(), AnonymousFragment.class);
        // The post id is read from the row's tvMemeID view, so the comment goes on the confession
        // just shown.
        String postId = FeedTestSupport.text(FeedTestSupport.row(anonymous, 0), R.id.tvMemeID);
        PeopleTestSupport.addComment(PeopleTestSupport.comments(postId), "so true");

        AppTestSupport.logIn("hidden.anon@example.com", "secret1");
        MainActivity main = FeedTestSupport.main();
        list(main, AnonymousFragment.class).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCommenterName).performClick();
        // getNextStartedActivity consumes the Intent, which must name SelectUserProfileActivity
        // and carry the commenter's id as selectUserId.
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SelectUserProfileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(commenter, opened.getStringExtra("selectUserId"));
    }
}
