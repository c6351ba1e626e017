/*
 * Makes two GIF uploads, using flag 7, screen GIFLOCAL and a .gif file, and one post with flag 5
 * and no screen or file. It then reads the GIF tab's list in MainActivity: the two GIF posts come
 * newest first and the plain post is absent. The top card shows its play marker, and a like raises
 * that card's count to one.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.activity.MainActivity;
import com.bridebex.atimeme.fragment.mainfragment.GIFPostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The GIF tab lists GIF posts only (GetGIFPost), newest first, in GIFPostAdapter's cards. */
@RunWith(RobolectricTestRunner.class)
public class GifFeedTest {

    @Test
    public void gifTabListsOnlyGifPostsNewestFirstAndLikesThem() {
        AppTestSupport.signUpAndLogIn("Gifer", "gifer.gif@example.com", "secret1");
        // The .gif ending makes picture write the image in GIF format.
        FeedTestSupport.post(7, "GIFLOCAL", "older gif", FeedTestSupport.pictureOrFail("older.gif"));
        FeedTestSupport.post(7, "GIFLOCAL", "newer gif", FeedTestSupport.pictureOrFail("newer.gif"));
        FeedTestSupport.post(5, null, "not a gif", null);
        MainActivity main = FeedTestSupport.main();
        RecyclerView list = FeedTestSupport.fragment(main, GIFPostFragment.class).getView().findViewById(R.id.rvGIFPostsList);
        // firstShown waits for a laid-out row, while headers binds every position through the
        // adapter, so rows off screen are read too.
        View row = FeedTestSupport.firstShown(list);
        List<String> headers = FeedTestSupport.headers(list);
        assertEquals("newer gif", headers.get(0));
        assertEquals("older gif", headers.get(1));
        assertFalse(headers.contains("not a gif"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.playGIF).getVisibility());

        row.findViewById(R.id.imgLike).performClick();
        // Each poll reads the holder now at position 0 again instead of the row captured before
        // the like.
        AppTestSupport.waitFor("the like", () -> "1".equals(FeedTestSupport.text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tvLikeCount)));
    }
}
