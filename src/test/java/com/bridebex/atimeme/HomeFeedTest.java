/*
 * Tests the Home tab of MainActivity and its toolbar. Each test signs up a fresh account, makes
 * any posts it needs through FeedTestSupport.post and then builds MainActivity. Paging and
 * reloading are driven by calling HomeFragment.onRefresh with BOTTOM or TOP directly. Toolbar
 * actions are checked through the latest dialog and the Intent Robolectric records for the
 * activity. Asynchronous responses are awaited with AppTestSupport.waitFor before each assertion.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.activity.AppSubScriptionsActivity;
import com.bridebex.atimeme.activity.AtimemeTvActivity;
import com.bridebex.atimeme.activity.FriendListActivity;
import com.bridebex.atimeme.activity.MainActivity;
import com.bridebex.atimeme.activity.NotificationListActivity;
import com.bridebex.atimeme.activity.SettingActivity;
import com.bridebex.atimeme.fragment.mainfragment.HomeFragment;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.HashSet;
import java.util.List;

/** The Home feed (GetAllPosts, paging, trend filter, GetNews, ViewPost) and its toolbar. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Returns only after a first row is on screen, so callers can read position 0 straight away;
     * on an empty feed the wait fails instead.
     */
    private static RecyclerView feed(MainActivity main) {
        RecyclerView list = FeedTestSupport.fragment(main, HomeFragment.class).getView().findViewById(R.id.rvHome);
        FeedTestSupport.firstShown(list);
        return list;
    }

    @Test
    public void feedPagesNewestFirstUpToTheLastPageAndRefreshes() {
        AppTestSupport.signUpAndLogIn("Pager", "pager.home@example.com", "secret1");
        // Eleven posts is one more than the ten-row first page, so exactly one post is left for
        // the next page.
        for (int i = 1; i <= 11; i++) {
            FeedTestSupport.post(5, null, "page post " + i, null);
        }
        MainActivity main = FeedTestSupport.main();
        HomeFragment home = FeedTestSupport.fragment(main, HomeFragment.class);
        RecyclerView list = feed(main);
        List<String> first = FeedTestSupport.headers(list);
        assertEquals(10, first.size());
        assertEquals("page post 11", first.get(0));
        // Newest first: the first page runs from post 11 down to post 2, which leaves post 1 for a
        // bottom pull.
        assertEquals("page post 2", first.get(9));

        // Bottom pulls append page after page until the server says there is no more.
        int before;
        // pulls caps the loop at 30 bottom pulls, so a feed that kept growing cannot loop without
        // end.
        int pulls = 0;
        do {
            before = list.getAdapter().getItemCount();
            home.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
            // size copies before into a local that is never reassigned, as the lambda below
            // requires; before itself changes on each pass.
            int size = before;
            try {
                AppTestSupport.waitFor("the next page", () -> list.getAdapter().getItemCount() > size);
            } catch (AssertionError lastPage) {
                break;
            }
        } while (++pulls < 30);
        List<String> all = FeedTestSupport.headers(list);
        // Index 10, the eleventh row, is the oldest post appended by the bottom pull; the set size
        // check shows that no row was appended twice.
        assertEquals("page post 1", all.get(10));
        assertEquals(all.size(), new HashSet<>(all).size());

        home.onRefresh(SwipyRefreshLayoutDirection.TOP);
        // A top pull reloads from the start, so the list drops back to the first page of ten.
        AppTestSupport.waitFor("the first page again", () -> list.getAdapter().getItemCount() == 10);
        assertEquals("page post 11", FeedTestSupport.headers(list).get(0));
    }

    /** Its own sandbox (another instrumentation set) gets its own server stand-in, which holds no posts. */
    @Test
    @Config(instrumentedPackages = "server")
    public void emptyFeedSaysNoPostFound() {
        AppTestSupport.signUpAndLogIn("Early", "early.home@example.com", "secret1");
        MainActivity main = FeedTestSupport.main();
        View none = main.findViewById(R.id.no_post_found);
        AppTestSupport.waitFor("GetAllPosts", () -> none.getVisibility() == View.VISIBLE);
        // With no posts the list is hidden while the empty message is shown.
        assertEquals(View.GONE, main.findViewById(R.id.rvHome).getVisibility());

        // MainActivity stays open while the post is made in another activity, so the feed must
        // update without being rebuilt.
        FeedTestSupport.post(5, null, "the first post", null);
        AppTestSupport.waitFor("the post broadcast's reload", () -> none.getVisibility() == View.GONE);
        assertEquals("the first post", FeedTestSupport.headers(feed(main)).get(0));
    }

    @Test
    public void yearFilterPutsTheYearsMostLikedFirst() {
        AppTestSupport.signUpAndLogIn("Trend", "trend.home@example.com", "secret1");
        FeedTestSupport.post(5, null, "liked older post", null);
        MainActivity first = FeedTestSupport.main();
        FeedTestSupport.firstShown(feed(first)).findViewById(R.id.imgLike).performClick();
        // The like is made in a first MainActivity; each poll reads the holder now at position 0
        // again.
        AppTestSupport.waitFor("the like", () -> "1".equals(FeedTestSupport.text(feed(first).findViewHolderForAdapterPosition(0).itemView, R.id.tvLikeCount)));
        // This later post is newer but has no likes, so it heads the default order, while the year
        // filter must rank the liked post above it.
        FeedTestSupport.post(5, null, "newer post", null);

        MainActivity main = FeedTestSupport.main();
        RecyclerView list = feed(main);
        assertEquals("newer post", FeedTestSupport.headers(list).get(0));
        main.findViewById(R.id.imgFilter).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RadioButton) sheet.findViewById(R.id.rbYear)).setChecked(true);
        // The wait accepts the filtered list either without the newer post or with it ranked below
        // the liked post.
        AppTestSupport.waitFor("the year's trend", () -> {
            List<String> rows = FeedTestSupport.headers(list);
            return rows.indexOf("liked older post") >= 0
                    && (rows.indexOf("newer post") < 0 || rows.indexOf("liked older post") < rows.indexOf("newer post"));
        });
        // Checking the year option alone closes the sheet; no confirm button is pressed.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void newsBannerShowsTheActiveItemAndOpensItsLink() {
        AppTestSupport.signUpAndLogIn("News", "news.home@example.com", "secret1");
        MainActivity main = FeedTestSupport.main();
        View news = main.findViewById(R.id.tvNewsContent);
        // The wait needs the banner visible and its text starting with "Welcome" before the tap.
        AppTestSupport.waitFor("GetNews", () -> main.findViewById(R.id.relativeNews).getVisibility() == View.VISIBLE
                && FeedTestSupport.text(main.findViewById(R.id.relativeNews), R.id.tvNewsContent).startsWith("Welcome"));
        news.performClick();
        Intent link = Shadows.shadowOf(main).getNextStartedActivity();
        // The tap starts an ACTION_VIEW Intent whose data is the news item's link.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://localhost:8080/", link.getDataString());
    }

    @Test
    public void scrollStopReportsTheCentredPostAsViewed() {
        AppTestSupport.signUpAndLogIn("Viewer", "viewer.home@example.com", "secret1");
        for (int i = 1; i <= 3; i++) {
            FeedTestSupport.post(5, null, "viewed post " + i, null);
        }
        MainActivity main = FeedTestSupport.main();
        RecyclerView list = feed(main);
        list.smoothScrollToPosition(2);
        // Precedence makes this (i < 50 and still scrolling) or i == 0: the looper advances in 100
        // ms steps at most 50 times, and always at least once, even if the state reads idle before
        // the scroll begins.
        for (int i = 0; i < 50 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || i == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The post in the middle of the screen when scrolling stopped now shows one view (refreshed once ViewPost is answered).
        AppTestSupport.waitFor("ViewPost", () -> ShadowLog.getLogsForTag("ViewCountPost").stream().anyMatch(log -> log.msg.equals("Response")));
        // A top refresh reloads the rows so that the new view count is bound.
        FeedTestSupport.fragment(main, HomeFragment.class).onRefresh(SwipyRefreshLayoutDirection.TOP);
        AppTestSupport.waitFor("a view count", () -> {
            // Any of the three rows may hold the count, since which post was centred is not fixed;
            // row binds a fresh holder for each position, so rows off screen are checked too.
            for (int i = 0; i < 3; i++) {
                if ("1".equals(FeedTestSupport.text(FeedTestSupport.row(list, i), R.id.tvViewCount))) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void menuSheetOpensSettingsPremiumAndAppUsers() {
        AppTestSupport.signUpAndLogIn("Menu", "menu.home@example.com", "secret1");
        MainActivity main = FeedTestSupport.main();
        // Parallel arrays: each menu item id at index i goes with the activity class at the same
        // index in screens.
        int[] items = {R.id.linear_settings, R.id.linear_premium, R.id.linear_appusers};
        Class<?>[] screens = {SettingActivity.class, AppSubScriptionsActivity.class, FriendListActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The menu sheet is opened again on each pass because tapping an item closes it.
            main.findViewById(R.id.imgSearch).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(items[i]).performClick();
            assertFalse(sheet.isShowing());
            assertEquals(screens[i].getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void userSearchFindsAUserAndFollowsThem() {
        AppTestSupport.signUpAndLogIn("Quentin", "quentin.home@example.com", "secret1");
        AppTestSupport.signUpAndLogIn("Seeker", "seeker.home@example.com", "secret1");
        MainActivity main = FeedTestSupport.main();
        main.findViewById(R.id.imgSearch).performClick();
        // The menu sheet's search item opens a second dialog, which then becomes the latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.linear_search).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.edit_search)).setText("Quentin");
        RecyclerView found = search.findViewById(R.id.rv_search);
        // Both the adapter count and the child count must be 1, so the row read by getChildAt(0)
        // has been laid out.
        AppTestSupport.waitFor("SearchUsers", () -> found.getAdapter().getItemCount() == 1 && found.getChildCount() == 1);
        View row = found.getChildAt(0);
        assertEquals("Quentin Tester", FeedTestSupport.text(row, R.id.tvUserName));
        row.findViewById(R.id.btnFollow).performClick();
        AppTestSupport.waitFor("FollowUnfollowUser", () -> found.getChildAt(0).findViewById(R.id.btnFollowing).getVisibility() == View.VISIBLE);
        // After the follow, the Follow button is gone and Following takes its place.
        assertEquals(View.GONE, found.getChildAt(0).findViewById(R.id.btnFollow).getVisibility());
        ((EditText) search.findViewById(R.id.edit_search)).setText("Zzyzx Qwerty");
        AppTestSupport.waitFor("an empty SearchUsers", () -> found.getChildCount() == 0);
    }

    @Test
    public void bellOpensNotificationsAndTvButtonOpensTheTv() {
        AppTestSupport.signUpAndLogIn("Bell", "bell.home@example.com", "secret1");
        // The highlight flag is set before the screen is built; opening notifications must remove
        // the key, not just set it to false.
        AppTestSupport.prefs().edit().putBoolean("Highlite_Notification_Tab", true).apply();
        MainActivity main = FeedTestSupport.main();
        main.findViewById(R.id.imgSettingHome).performClick();
        assertEquals(NotificationListActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppTestSupport.prefs().contains("Highlite_Notification_Tab"));
        main.findViewById(R.id.ivAtimemeTv).performClick();
        assertEquals(AtimemeTvActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thirdTapOnTheHomeTabScrollsToTheTop() {
        AppTestSupport.signUpAndLogIn("Tapper", "tapper.home@example.com", "secret1");
        for (int i = 1; i <= 4; i++) {
            FeedTestSupport.post(5, null, "tap post " + i, null);
        }
        MainActivity main = FeedTestSupport.main();
        RecyclerView list = feed(main);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        list.scrollToPosition(3);
        AppTestSupport.waitFor("the scroll", () -> layout.findFirstVisibleItemPosition() > 0);
        // tablayout is a field of MainActivity, read directly.
        com.google.android.material.tabs.TabLayout.Tab home = main.tablayout.getTabAt(0);
        // Two selects of the already selected Home tab leave the list scrolled; only the third
        // scrolls it back to the first row, each step checked after two seconds of looper time.
        home.select();
        home.select();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        home.select();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, layout.findFirstVisibleItemPosition());
    }
}
