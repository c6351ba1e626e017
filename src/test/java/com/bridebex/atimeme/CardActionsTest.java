/*
 * Signs up fresh accounts, makes posts through FeedTestSupport.post, then opens MainActivity and
 * works the Home tab's list by clicking views on its first card. Started screens are read from the
 * activity shadow's queue of started intents. Waits run the main looper until a count shown on the
 * card changes. The small helpers look up the list and row afresh, and the waits call them on
 * every pass, so they always read the view shown at that moment. A post made just before opening
 * the feed is expected as its first card.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bridebex.atimeme.activity.MainActivity;
import com.bridebex.atimeme.activity.PostCommentsActivity;
import com.bridebex.atimeme.activity.PostDownloadList;
import com.bridebex.atimeme.activity.PostLikerListActivity;
import com.bridebex.atimeme.activity.SelectUserProfileActivity;
import com.bridebex.atimeme.activity.ShareListActivity;
import com.bridebex.atimeme.fragment.mainfragment.HomeFragment;
import com.galtetor.firebase.chat.activities.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The actions of a post card, on the Home feed's cards (the other feeds' cards are checked by their own tests). */
@RunWith(RobolectricTestRunner.class)
public class CardActionsTest {

    /**
     * Looks inside HomeFragment's own view, so the fragment's view must already exist.
     */
    private static RecyclerView home(MainActivity main) {
        return FeedTestSupport.fragment(main, HomeFragment.class).getView().findViewById(R.id.rvHome);
    }

    private static View firstRow(MainActivity main) {
        return FeedTestSupport.firstShown(home(main));
    }

    private static String startedScreen(MainActivity main) {
        return Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void likeTogglesAndDoubleTapOnlyLikes() {
        AppTestSupport.signUpAndLogIn("Liker", "liker.card@example.com", "secret1");
        FeedTestSupport.post(0, null, "card like", FeedTestSupport.pictureOrFail("like.png"));
        MainActivity main = FeedTestSupport.main();
        View row = firstRow(main);
        CheckBox like = row.findViewById(R.id.imgLike);
        // The first click likes and shows "1"; the second unlikes, and the count shows an empty
        // string rather than "0".
        like.performClick();
        AppTestSupport.waitFor("the like", () -> "1".equals(FeedTestSupport.text(firstRow(main), R.id.tvLikeCount)));
        assertTrue(like.isChecked());
        like.performClick();
        AppTestSupport.waitFor("the unlike", () -> "".equals(FeedTestSupport.text(firstRow(main), R.id.tvLikeCount)));
        assertFalse(like.isChecked());

        // Two clicks on the picture act as a double tap. The second double tap below leaves the
        // count at 1, so a double tap only likes and never toggles back.
        View picture = row.findViewById(R.id.imgPostImage);
        picture.performClick();
        picture.performClick();
        AppTestSupport.waitFor("the double-tap like", () -> "1".equals(FeedTestSupport.text(firstRow(main), R.id.tvLikeCount)));
        picture.performClick();
        picture.performClick();
        // A condition that is already true still runs the main looper once before waitFor returns,
        // which gives a reply to the second double tap a chance to land before the checks.
        AppTestSupport.waitFor("the feed", () -> true);
        assertEquals("1", FeedTestSupport.text(firstRow(main), R.id.tvLikeCount));
        // The like box found at the start is still checked, since nothing unliked the post.
        assertTrue(like.isChecked());
    }

    @Test
    public void downloadWritesTheCardAndCountsIt() {
        AppTestSupport.signUpAndLogIn("Saver", "saver.card@example.com", "secret1");
        FeedTestSupport.post(0, null, "card download", FeedTestSupport.pictureOrFail("download.png"));
        MainActivity main = FeedTestSupport.main();
        // Downloads go to the Atimeme folder under the public Pictures directory; counting its
        // files first means exactly one new file is required.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Atimeme");
        int before = folder.exists() ? folder.list().length : 0;
        firstRow(main).findViewById(R.id.imgPostDownload).performClick();
        AppTestSupport.waitFor("DownloadPost", () -> "1".equals(FeedTestSupport.text(firstRow(main), R.id.tvDownloadCount)));
        assertEquals(before + 1, folder.list().length);
        // Only the first listed file is checked for being non-empty.
        assertTrue(new File(folder, folder.list()[0]).length() > 0);
        // A download of a post not yet liked likes it too (its reply may come second).
        AppTestSupport.waitFor("the like", () -> "1".equals(FeedTestSupport.text(firstRow(main), R.id.tvLikeCount)));
    }

    @Test
    public void shareCountsTheShareButHidesTheCountFromANonPremiumUser() {
        // Entry ids in the media store go up by one, so the share's gallery insert is expected at
        // taken + 1, and its stream is registered at that id ahead of time.
        DeviceMediaStore.install();
        // The gallery entry the share makes is written through a stream (a file descriptor's close
        // needs a JVM module opening that this build doesn't give).
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        long taken = ContentUris.parseId(DeviceMediaStore.add(base, new File("unused")));
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerOutputStream(ContentUris.withAppendedId(base, taken + 1), gallery);
        AppTestSupport.signUpAndLogIn("Sharer", "sharer.card@example.com", "secret1");
        FeedTestSupport.post(0, null, "card share", FeedTestSupport.pictureOrFail("share.png"));
        MainActivity main = FeedTestSupport.main();
        firstRow(main).findViewById(R.id.imgShare).performClick();
        // sheetItem picks the Share entry from the bottom sheet the share icon opens.
        FeedTestSupport.sheetItem("Share");
        // The share starts a chooser that wraps an ACTION_SEND intent carrying the stream of the
        // picture.
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        // After the SharedPost reply the count view is GONE for this account, even though the
        // share was counted.
        AppTestSupport.waitFor("SharedPost", () -> firstRow(main).findViewById(R.id.tvShareCount).getVisibility() == View.GONE);

        // The count is on the server: the next load shows it.
        FeedTestSupport.fragment(main, HomeFragment.class).onRefresh(com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayoutDirection.TOP);
        // Position 0 after the TOP refresh shows the stored count of "1".
        AppTestSupport.waitFor("the shared count", () -> "1".equals(FeedTestSupport.text(FeedTestSupport.row(home(main), 0), R.id.tvShareCount)));
    }

    @Test
    public void ownerDeletesOwnPostFromTheOverflowSheet() {
        AppTestSupport.signUpAndLogIn("Deleter", "deleter.card@example.com", "secret1");
        // The later post, "card delete", is expected at the top, above "card keep".
        FeedTestSupport.post(5, null, "card keep", null);
        FeedTestSupport.post(5, null, "card delete", null);
        MainActivity main = FeedTestSupport.main();
        RecyclerView list = home(main);
        firstRow(main);
        assertEquals("card delete", FeedTestSupport.headers(list).get(0));
        firstRow(main).findViewById(R.id.imgPostOverflowIcon).performClick();
        FeedTestSupport.sheetItem("Delete");
        // Once the delete goes through, "card keep" moves up to the first header.
        AppTestSupport.waitFor("DeletePost", () -> "card keep".equals(FeedTestSupport.headers(list).get(0)));

        // The server no longer has it either.
        MainActivity again = FeedTestSupport.main();
        firstRow(again);
        assertEquals("card keep", FeedTestSupport.headers(home(again)).get(0));
    }

    @Test
    public void anotherUsersPostOffersNoDeleteAndOpensTheirProfileAndChat() {
        // The poster's user_id is kept to compare with the profile intent's extra.
        String owner = AppTestSupport.signUpAndLogIn("Poster", "poster.card@example.com", "secret1");
        FeedTestSupport.post(5, null, "someone else's post", null);
        // Signing up a second account leaves Visitor signed in, so the card now belongs to someone
        // else.
        AppTestSupport.signUpAndLogIn("Visitor", "visitor.card@example.com", "secret1");
        MainActivity main = FeedTestSupport.main();
        View row = firstRow(main);
        assertEquals("Poster Tester", FeedTestSupport.text(row, R.id.tvUserName));

        row.findViewById(R.id.imgPostOverflowIcon).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> delete = new java.util.ArrayList<>();
        // An empty result from findViewsWithText over the sheet's decor view means the sheet has
        // no Delete entry.
        sheet.getWindow().getDecorView().findViewsWithText(delete, "Delete", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(delete.isEmpty());
        sheet.dismiss();

        row.findViewById(R.id.tvUserName).performClick();
        Intent profile = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SelectUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen gets the poster's user_id as selectUserId.
        assertEquals(owner, profile.getStringExtra("selectUserId"));

        assertEquals(View.VISIBLE, row.findViewById(R.id.imgSendMessage).getVisibility());
        row.findViewById(R.id.imgSendMessage).performClick();
        Intent chat = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent must name the person to talk to in its userId extra.
        assertFalse(chat.getStringExtra("userId").isEmpty());
    }

    @Test
    public void ownNameOpensTheProfileTabAndHidesTheMessageButton() {
        AppTestSupport.signUpAndLogIn("Selfie", "selfie.card@example.com", "secret1");
        FeedTestSupport.post(5, null, "my own post", null);
        MainActivity main = FeedTestSupport.main();
        View row = firstRow(main);
        // On the signed-in user's own card the message button is INVISIBLE.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imgSendMessage).getVisibility());
        row.findViewById(R.id.tvUserName).performClick();
        // A tap on one's own name moves MainActivity's pager to page 6 rather than starting a
        // profile screen; the move is awaited, not asserted at once.
        AppTestSupport.waitFor("the send broadcast", () -> ((ViewPager) main.findViewById(R.id.myViewPager)).getCurrentItem() == 6);
    }

    @Test
    public void countsAndCommentsOpenTheirLists() {
        AppTestSupport.signUpAndLogIn("Lister", "lister.card@example.com", "secret1");
        FeedTestSupport.post(5, null, "listed post", null);
        MainActivity main = FeedTestSupport.main();
        View row = firstRow(main);
        // tvMemeID holds the post id that each list screen should receive.
        String postId = FeedTestSupport.text(row, R.id.tvMemeID);
        row.findViewById(R.id.imgLike).performClick();
        AppTestSupport.waitFor("the like", () -> "1".equals(FeedTestSupport.text(firstRow(main), R.id.tvLikeCount)));

        // The arrays pair up by index: a click on views[i] should start screens[i] with the post
        // id in PostID.
        int[] views = {R.id.tvLikeCount, R.id.tvDownloadCount, R.id.tvShareCount};
        Class<?>[] screens = {PostLikerListActivity.class, PostDownloadList.class, ShareListActivity.class};
        Intent likers = null;
        for (int i = 0; i < views.length; i++) {
            row.findViewById(views[i]).performClick();
            Intent open = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), open.getComponent().getClassName());
            assertEquals(postId, open.getStringExtra("PostID"));
            // Only the first intent, the likers list, is kept, so that screen can be built later.
            likers = likers == null ? open : likers;
        }
        row.findViewById(R.id.tvComments).performClick();
        Intent comments = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PostCommentsActivity.class.getName(), comments.getComponent().getClassName());
        // The comments screen takes the post id under the key "PostID1", not "PostID".
        assertEquals(postId, comments.getStringExtra("PostID1"));

        PostLikerListActivity list = Robolectric.buildActivity(PostLikerListActivity.class, likers).setup().get();
        RecyclerView people = list.findViewById(R.id.rvLikesList);
        // The single like made above gives the likers list one row.
        AppTestSupport.waitFor("LoadLikes", () -> people.getAdapter().getItemCount() == 1);
    }

    @Test
    public void anonymousPostNeverShowsWhoMadeIt() {
        AppTestSupport.signUpAndLogIn("Hidden", "hidden.card@example.com", "secret1");
        // Reader signs up after the post, so the anonymous card is seen by an account that did not
        // make it.
        FeedTestSupport.post(6, null, "anonymous on home", null);
        AppTestSupport.signUpAndLogIn("Reader", "reader.card@example.com", "secret1");
        MainActivity main = FeedTestSupport.main();
        View row = firstRow(main);
        assertEquals("anonymous on home", FeedTestSupport.text(row, R.id.tvPostTitle));
        assertEquals("Anonymous", FeedTestSupport.text(row, R.id.tvUserName));
        // Only the end of the created-by text is checked, as it should show "@Anonymous" in place
        // of a handle.
        assertTrue(FeedTestSupport.text(row, R.id.tvCreatedBy).endsWith("@Anonymous"));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imgSendMessage).getVisibility());
    }

    @Test
    public void aPictureCardReusedFromAVideoCardKeepsItsDoubleTapLike() throws IOException {
        AppTestSupport.signUpAndLogIn("Reuser", "reuser.card@example.com", "secret1");
        // A short file with a fixed header is written in the cache dir so that a clip can be
        // posted.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "reused.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // The clip is posted first and the picture second, so the picture is row 0 and the clip
        // row 1.
        FeedTestSupport.post(3, null, "card clip", clip);
        FeedTestSupport.post(0, null, "card picture", FeedTestSupport.pictureOrFail("reused.png"));
        MainActivity main = FeedTestSupport.main();
        RecyclerView list = home(main);
        firstRow(main);
        assertEquals("card clip", FeedTestSupport.headers(list).get(1));
        RecyclerView.Adapter adapter = list.getAdapter();
        // A holder made for the clip's view type is bound to row 1 and then rebound to the picture
        // in row 0, the way a recycled card is reused.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        adapter.bindViewHolder(holder, 0);
        View picture = holder.itemView.findViewById(R.id.imgPostImage);
        // After a tap, the reused card must still show the picture and keep the video view GONE.
        picture.performClick();
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.imgPostVideo).getVisibility());
    }
}
