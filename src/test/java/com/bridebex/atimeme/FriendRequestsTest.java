/*
 * Covers a private account from both sides. The owner makes a post and saves the profile with the
 * private switch on. A second account finds the profile closed, gets a toast instead of the
 * followers list and sends a follow request. A third account's follow call also becomes a pending
 * request. Back as the owner, FriendsActivity rejects the first listed request and accepts the
 * other, and a fresh screen then shows the empty state. Finally the accepted account sees the post
 * and the rejected one still sees the closed profile.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.activity.EditProfileActivity;
import com.bridebex.atimeme.activity.FriendsActivity;
import com.bridebex.atimeme.activity.SelectUserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A private account's profile, its follow requests, and FriendsActivity deciding them. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestsTest {

    @Test
    public void privateProfileTakesRequestsThatTheOwnerAcceptsOrRejects() {
        String owner = AppTestSupport.signUpAndLogIn("Greta", "greta.requests@example.com", "secret1");
        // The post is made before the account turns private; it is the one row the accepted
        // follower must see at the end.
        PeopleTestSupport.addPost("greta's private post");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((SwitchCompat) edit.findViewById(R.id.switchPrivateAccount)).setChecked(true);
        edit.findViewById(R.id.btnSaveProfile).performClick();
        // Waiting for the editor to finish puts the save before the next account signs up.
        AppTestSupport.waitFor("EditProfile", edit::isFinishing);

        AppTestSupport.signUpAndLogIn("Rosa", "rosa.requests@example.com", "secret1");
        SelectUserProfileActivity closed = PeopleTestSupport.profile(owner);
        // A closed profile shows the private notice and hides the post list.
        assertEquals(View.VISIBLE, closed.findViewById(R.id.tvIsprivate).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.rvUserProfile).getVisibility());
        closed.findViewById(R.id.linearFollowers).performClick();
        assertEquals("private Account", ShadowToast.getTextOfLatestToast());
        closed.findViewById(R.id.btnFollow).performClick();
        // The button reading "Request sent" shows that the follow became a pending request rather
        // than a follow.
        AppTestSupport.waitFor("the request", () -> "Request sent".equals(FeedTestSupport.text(closed.getWindow().getDecorView(), R.id.btnFollow)));

        AppTestSupport.signUpAndLogIn("Rex", "rex.requests@example.com", "secret1");
        // This follow against the private account is expected to become the second pending request
        // counted below.
        PeopleTestSupport.follow(owner);

        AppTestSupport.logIn("greta.requests@example.com", "secret1");
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        RecyclerView requests = friends.findViewById(R.id.rvFriendsRequest);
        // Rex is listed before Rosa, so row 0 is the later requester.
        PeopleTestSupport.waitRows("PendingRequest", requests, 2);
        assertEquals("[Rex Tester, Rosa Tester]", PeopleTestSupport.names(requests).toString());
        // Rejecting row 0 removes Rex; the row left at position 0 is then Rosa's, and that one is
        // accepted.
        PeopleTestSupport.shown(requests, 0).findViewById(R.id.btnReject).performClick();
        AppTestSupport.waitFor("the rejection", () -> requests.getAdapter().getItemCount() == 1);
        PeopleTestSupport.shown(requests, 0).findViewById(R.id.btnAccept).performClick();
        AppTestSupport.waitFor("the acceptance", () -> requests.getAdapter().getItemCount() == 0);

        // No request is left: the screen says so.
        FriendsActivity empty = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        AppTestSupport.waitFor("the empty list", () -> empty.findViewById(R.id.no_request_found).getVisibility() == View.VISIBLE);

        AppTestSupport.logIn("rosa.requests@example.com", "secret1");
        SelectUserProfileActivity open = PeopleTestSupport.profile(owner);
        // The accepted requester sees Following and the post list loads with the owner's post.
        assertEquals("Following", FeedTestSupport.text(open.getWindow().getDecorView(), R.id.btnFollow));
        RecyclerView posts = open.findViewById(R.id.rvUserProfile);
        PeopleTestSupport.waitRows("ViewProfile", posts, 1);
        assertEquals("greta's private post", FeedTestSupport.text(PeopleTestSupport.shown(posts, 0), R.id.tvPostTitle));

        AppTestSupport.logIn("rex.requests@example.com", "secret1");
        SelectUserProfileActivity refused = PeopleTestSupport.profile(owner);
        // The rejected requester sees the Follow label again, and the private notice is still
        // shown.
        assertEquals("Follow", FeedTestSupport.text(refused.getWindow().getDecorView(), R.id.btnFollow));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.tvIsprivate).getVisibility());
    }
}
