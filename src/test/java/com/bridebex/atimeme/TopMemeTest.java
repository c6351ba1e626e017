/*
 * Signs up Tom, adds eleven posts and has three other accounts like the first, then opens
 * WelcomeActivity and reads the TopMemeFragment's RecyclerView by each row's tvMemeID text. The
 * first page must hold exactly ten rows including the liked post. A bottom refresh must append
 * rows while keeping those ten in place and show the liked post ahead of any of the test's unliked
 * ones. A top refresh must bring back the same ten.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.activity.WelcomeActivity;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayoutDirection;
import com.bridebex.atimeme.ws.model.Attribute;
import com.galtetor.firebase.chat.activities.fragments.TopMemeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** WelcomeActivity's TopMemeFragment lists today's posts by TopMemeToday, most liked first, and pages. */
@RunWith(RobolectricTestRunner.class)
public class TopMemeTest {

    @Test
    public void todaysPostsMostLikedFirstWithPaging() {
        AppTestSupport.signUpAndLogIn("Tom", "tom@topmeme.example.com", "secret1");
        List<String> posts = new ArrayList<>();
        // Eleven posts is one more than the ten-row page, so the bottom refresh at 47 has at least
        // one more row to load.
        for (int i = 1; i <= 11; i++) {
            posts.add(PeopleTestSupport.addPost("Top meme " + i));
        }
        String liked = posts.get(0);
        // Each of three separate accounts likes once, and each call must answer "Post liked", so a
        // failed like shows up here rather than as a wrong order later.
        for (int i = 1; i <= 3; i++) {
            Attribute like = RequestTestSupport.as(RequestTestSupport.account("Fan" + i, "fan" + i + "@topmeme.example.com"));
            like.setPost_id(liked);
            assertEquals("Post liked", RequestTestSupport.call("LikeUnlikePosts", like).handler().getMessage());
        }

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TopMemeFragment top = (TopMemeFragment) welcome.getSupportFragmentManager().findFragmentById(R.id.frameTopMeme);
        RecyclerView list = welcome.findViewById(R.id.recyclerViewMeme);
        AppTestSupport.waitFor("TopMemeToday", () -> list.getAdapter().getItemCount() == 10);
        List<String> firstPage = ids(list);
        assertTrue(firstPage.contains(liked));

        top.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        AppTestSupport.waitFor("the next page", () -> list.getAdapter().getItemCount() > 10);
        List<String> both = ids(list);
        assertEquals(firstPage, both.subList(0, 10));
        // Other tests' posts of today may share the list: among this test's own, the liked one leads.
        for (String unliked : posts.subList(1, 11)) {
            // Passes when an unliked post is not shown at all, or is shown after the liked one;
            // the liked post's index is at least zero because it is in the preserved first ten.
            assertTrue(!both.contains(unliked) || both.indexOf(liked) < both.indexOf(unliked));
        }

        // TOP reloads from the start, so the count drops back to ten in the same order.
        top.onRefresh(SwipyRefreshLayoutDirection.TOP);
        AppTestSupport.waitFor("the reload", () -> list.getAdapter().getItemCount() == 10);
        assertEquals(firstPage, ids(list));
    }

    private static List<String> ids(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(FeedTestSupport.text(FeedTestSupport.row(list, i), R.id.tvMemeID));
        }
        return out;
    }
}
