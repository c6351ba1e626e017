/*
 * Robolectric tests for the notification list screen and its row adapter. The first test builds
 * real notifications for Nora through the app's own screens: another user follows, likes and
 * comments, and, once Nora's account is private, a third user's follow turns into a request. It
 * then checks the list's newest-first order, its ten-row first page, the second page that bottom
 * refresh loads, and that a tap opens the sender's profile. The second test feeds the adapter one
 * hand-made row with the zone fixed to UTC, to check how the date and time are shown.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.activity.EditProfileActivity;
import com.bridebex.atimeme.activity.NotificationListActivity;
import com.bridebex.atimeme.activity.SelectUserProfileActivity;
import com.bridebex.atimeme.adapter.mainAdapter.NotificationFragmentAdapter;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayoutDirection;
import com.bridebex.atimeme.ws.model.NotificationListData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** NotificationListActivity lists what follows, likes, comments and requests made, pages, and a tap opens the sender. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Each row is scrolled into view through PeopleTestSupport.shown before its text is read,
     * since only laid-out rows have views.
     */
    private static List<String> messages(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(FeedTestSupport.text(PeopleTestSupport.shown(list, i), R.id.tvNotificationMessage));
        }
        return out;
    }

    @Test
    public void notificationsOfFollowsLikesCommentsAndRequestsPageAndOpenTheSender() {
        // signUpAndLogIn returns the new user's id, which follow and the final extra check use.
        String nora = AppTestSupport.signUpAndLogIn("Nora", "nora.notes@example.com", "secret1");
        String post = PeopleTestSupport.addPost("nora's post");

        AppTestSupport.signUpAndLogIn("Otto", "otto.notes@example.com", "secret1");
        // Otto's follow, like and nine comments give Nora eleven notifications from Otto.
        PeopleTestSupport.follow(nora);
        SelectUserProfileActivity profile = PeopleTestSupport.profile(nora);
        RecyclerView cards = profile.findViewById(R.id.rvUserProfile);
        PeopleTestSupport.waitRows("ViewProfile", cards, 1);
        PeopleTestSupport.shown(cards, 0).findViewById(R.id.imgLike).performClick();
        AppTestSupport.waitFor("the like", () -> "1".equals(FeedTestSupport.text(PeopleTestSupport.shown(cards, 0), R.id.tvLikeCount)));
        // Nine comments plus the follow, the like and Pia's request make 12 notifications, more
        // than one page of 10.
        for (int i = 1; i <= 9; i++) {
            PeopleTestSupport.addComment(PeopleTestSupport.comments(post), "note " + i);
        }

        AppTestSupport.logIn("nora.notes@example.com", "secret1");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((SwitchCompat) edit.findViewById(R.id.switchPrivateAccount)).setChecked(true);
        edit.findViewById(R.id.btnSaveProfile).performClick();
        AppTestSupport.waitFor("EditProfile", edit::isFinishing);
        String pia = AppTestSupport.signUpAndLogIn("Pia", "pia.notes@example.com", "secret1");
        NotificationListActivity none = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        // Pia's own list is empty, and the empty-state text is shown in place of rows.
        AppTestSupport.waitFor("an empty list", () -> none.findViewById(R.id.tvNoNotification).getVisibility() == View.VISIBLE);
        PeopleTestSupport.follow(nora);

        AppTestSupport.logIn("nora.notes@example.com", "secret1");
        NotificationListActivity screen = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvNotification);
        // The first page holds exactly 10 rows.
        PeopleTestSupport.waitRows("NotificationList", list, 10);
        // A bottom refresh asks for the next page, which adds the remaining 2 rows for 12 in all.
        screen.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        AppTestSupport.waitFor("the next page", () -> list.getAdapter().getItemCount() == 12);
        List<String> shown = messages(list);
        // Rows are newest first: Pia's request at 0, Otto's nine comments at 1 to 9, his like at
        // 10 and his follow, the oldest, at 11.
        assertEquals("Pia Tester sent you a follow request", shown.get(0));
        assertEquals("Otto Tester commented on your post", shown.get(1));
        assertEquals("Otto Tester liked your post", shown.get(10));
        assertEquals("Otto Tester started following you", shown.get(11));
        assertEquals("Pia Tester", FeedTestSupport.text(PeopleTestSupport.shown(list, 0), R.id.tvUserName));

        // Tapping row 0's mainLinear starts SelectUserProfileActivity for the sender, passing
        // Pia's id as selectUserId.
        PeopleTestSupport.shown(list, 0).findViewById(R.id.mainLinear).performClick();
        Intent open = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectUserProfileActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(pia, open.getStringExtra("selectUserId"));
    }

    @Test
    public void aNotificationFromTheNoonHourShowsTwelve() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is JVM-wide, so it is saved first and restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            NotificationListData note = new NotificationListData();
            note.setFirst_name("Noon");
            note.setMessage("Noon liked your post");
            // "2020-03-04 12:30:00" is shown as "04-03-2020 12:30 PM": day first, 12-hour clock,
            // and hour 12 reads 12 with PM, not 0.
            note.setCreated_date("2020-03-04 12:30:00");
            ArrayList<NotificationListData> notes = new ArrayList<>();
            notes.add(note);
            RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
            list.setLayoutManager(new LinearLayoutManager(list.getContext()));
            // The click listener does nothing, since this test only reads the date text.
            list.setAdapter(new NotificationFragmentAdapter(RuntimeEnvironment.getApplication(), notes, userId -> { }));
            assertEquals("04-03-2020 12:30 PM", FeedTestSupport.text(FeedTestSupport.row(list, 0), R.id.tvDateTime));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
