/*
 * Tests the TV screen, AtimemeTvActivity, against posts made through FeedTestSupport.post with
 * small files that clip writes. The first test posts as Director, then switches to Watcher. It
 * checks that only posts with a file are listed, newest first. It then checks a like, the comments
 * link and the profile link. The second test deletes the maker's newest clip through the row's
 * overflow sheet and expects the list to shrink by one row.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.activity.AtimemeTvActivity;
import com.bridebex.atimeme.activity.PostCommentsActivity;
import com.bridebex.atimeme.activity.SelectUserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** The TV (AtimemeTvActivity with VideoFragment): VideoList, like, comments, profiles, delete. */
@RunWith(RobolectricTestRunner.class)
public class TvTest {

    /**
     * Writes a twelve-byte file into the app's cache directory under the given name, replacing any
     * earlier file of that name; try-with-resources closes the stream before the file is returned
     * for upload.
     */
    private static File clip(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        return file;
    }

    /**
     * Looks up the listFeed RecyclerView and passes it through FeedTestSupport.firstShown before
     * returning it, so callers work with the list after that step.
     */
    private static RecyclerView tv(AtimemeTvActivity activity) {
        RecyclerView list = activity.findViewById(R.id.listFeed);
        FeedTestSupport.firstShown(list);
        return list;
    }

    @Test
    public void tvListsVideosNewestFirstAndItsCardsWork() throws IOException {
        String maker = AppTestSupport.signUpAndLogIn("Director", "director.tv@example.com", "secret1");
        FeedTestSupport.post(3, null, "first clip", clip("first.mp4"));
        // This post has no file and is expected to be absent at 126, so the TV lists only posts
        // that carry a clip.
        FeedTestSupport.post(5, null, "no clip", null);
        FeedTestSupport.post(3, null, "second clip", clip("second.mp4"));
        // Signing in as a second account makes Watcher, not the maker, the one who likes, so the
        // count goes from nothing to "1".
        AppTestSupport.signUpAndLogIn("Watcher", "watcher.tv@example.com", "secret1");
        AtimemeTvActivity activity = Robolectric.buildActivity(AtimemeTvActivity.class).setup().get();
        RecyclerView list = tv(activity);
        List<String> headers = FeedTestSupport.headers(list);
        assertEquals("second clip", headers.get(0));
        assertEquals("first clip", headers.get(1));
        assertFalse(headers.contains("no clip"));

        // The row is captured once for its clicks, while the like check re-reads position 0 each
        // poll, since the adapter may bind a new view.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.imgLike).performClick();
        AppTestSupport.waitFor("the like", () -> "1".equals(FeedTestSupport.text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tvLikeCount)));

        row.findViewById(R.id.tvComments).performClick();
        // getNextStartedActivity takes the intent off the queue, so the call at 135 sees only the
        // profile intent.
        assertEquals(PostCommentsActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.tvUserName).performClick();
        Intent profile = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // maker holds what signUpAndLogIn returned for Director, and the profile screen must
        // receive it under "selectUserId".
        assertEquals(maker, profile.getStringExtra("selectUserId"));
    }

    @Test
    public void makerDeletesOwnVideoAndTheRowGoes() throws IOException {
        AppTestSupport.signUpAndLogIn("Editor", "editor.tv@example.com", "secret1");
        FeedTestSupport.post(3, null, "clip kept", clip("kept.mp4"));
        FeedTestSupport.post(3, null, "clip deleted", clip("deleted.mp4"));
        AtimemeTvActivity activity = Robolectric.buildActivity(AtimemeTvActivity.class).setup().get();
        RecyclerView list = tv(activity);
        // The count is taken before deleting so the wait compares against one fewer, however many
        // other rows share the list.
        int rows = list.getAdapter().getItemCount();
        // The second upload is newest and so sits at position 0; that is the row being deleted.
        assertEquals("clip deleted", FeedTestSupport.headers(list).get(0));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgPostOverflowIcon).performClick();
        FeedTestSupport.sheetItem("Delete");
        AppTestSupport.waitFor("DeletePost", () -> list.getAdapter().getItemCount() == rows - 1);
        assertEquals("clip kept", FeedTestSupport.headers(list).get(0));
    }
}
