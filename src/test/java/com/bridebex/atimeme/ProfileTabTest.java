/*
 * Robolectric tests for the signed-in user's own Profile tab inside MainActivity, plus the
 * private-account flow as another account sees it. Posts are made through CreatePostActivity with
 * textPost, the tab is reached with openProfileTab and other profiles with openProfileOf, and each
 * helper waits until its screen has loaded before returning. The tests check the header and
 * paging, like, download and delete on a card, the visitors dialog before and after a visit, the
 * screens the tab's controls start, and that a private account's posts appear only after its owner
 * accepts a follow request.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bridebex.atimeme.activity.CreatePostActivity;
import com.bridebex.atimeme.activity.EditProfileActivity;
import com.bridebex.atimeme.activity.FollowersActivity;
import com.bridebex.atimeme.activity.FollowingsActivity;
import com.bridebex.atimeme.activity.FriendsActivity;
import com.bridebex.atimeme.activity.MainActivity;
import com.bridebex.atimeme.activity.SelectUserProfileActivity;
import com.bridebex.atimeme.activity.SettingActivity;
import com.bridebex.atimeme.fragment.mainfragment.ProfileFragment;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayoutDirection;
import com.bridebex.atimeme.ws.model.PostsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The own profile tab: header, own posts with paging and card actions, visitors, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {

    /**
     * Eleven posts give a full first page of 10 and exactly one more row after the bottom refresh.
     */
    @Test
    public void headerAndOwnPostsWithPaging() {
        AppTestSupport.signUpAndLogIn("Pia", "pia@profile.example.com", "secret1");
        for (int i = 1; i <= 11; i++) textPost("Meme " + i);
        ProfileFragment profile = openProfileTab();
        View root = profile.getView();
        RecyclerView posts = root.findViewById(R.id.rvProfile);
        // Waits on the adapter count, because openProfileTab returns as soon as the header is
        // filled, possibly before the posts arrive.
        AppTestSupport.waitFor("the first page", () -> posts.getAdapter().getItemCount() == 10);
        assertEquals("Pia Tester", text(root, R.id.tvUserName));
        assertEquals("pia@profile.example.com", text(root, R.id.tvUserEmail));
        assertEquals("11", text(root, R.id.tvTotalPost));

        // Calling onRefresh with BOTTOM loads the next page, taking the list from 10 to 11 rows.
        profile.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        AppTestSupport.waitFor("the next page", () -> posts.getAdapter().getItemCount() == 11);
    }

    /**
     * Two posts are made so that deleting one leaves a single row whose title shows which one
     * went; "Delete me" is newer and comes first, so card 0 is the one liked, downloaded and
     * deleted.
     */
    @Test
    public void cardLikeDownloadAndDelete() {
        AppTestSupport.signUpAndLogIn("Cody", "cody@profile.example.com", "secret1");
        textPost("Keep me");
        textPost("Delete me");
        ProfileFragment profile = openProfileTab();
        RecyclerView posts = profile.getView().findViewById(R.id.rvProfile);
        // Waits for laid-out children as well as the count, because getChildAt(0) needs a bound
        // view.
        AppTestSupport.waitFor("the cards", () -> posts.getAdapter().getItemCount() == 2 && posts.getChildCount() > 0);
        View card = posts.getChildAt(0);

        card.findViewById(R.id.imgLike).performClick();
        // contentEquals compares the TextView's CharSequence directly, without turning it into a
        // String first.
        AppTestSupport.waitFor("LikeUnlikePosts", () -> "1".contentEquals(((TextView) card.findViewById(R.id.tvLikeCount)).getText()));

        card.findViewById(R.id.imgPostDownload).performClick();
        AppTestSupport.waitFor("DownloadPost", () -> "1".contentEquals(((TextView) card.findViewById(R.id.tvDownloadCount)).getText()));
        // The post is read back through CreateTabTest.ownPosts, so the counts are checked on the
        // stored post as well as on the card; the download count is compared as a number and the
        // laugh count as a String.
        PostsData liked = CreateTabTest.ownPosts().get(0);
        assertEquals(1, liked.getDownload_count());
        assertEquals("1", liked.getLaugh_count());

        card.findViewById(R.id.imgPostOverflowIcon).performClick();
        // The overflow icon shows a sheet as the latest dialog, and clickText finds its "Delete"
        // entry by text in the dialog's window.
        Dialog sheet = ShadowDialog.getLatestDialog();
        clickText(sheet.getWindow().getDecorView(), "Delete");
        AppTestSupport.waitFor("DeletePost", () -> posts.getAdapter().getItemCount() == 1);
        assertEquals("Keep me", CreateTabTest.ownPosts().get(0).getHeader());
    }

    /**
     * With no visits yet the dialog shows "Not Viewed Yet"; after Walt opens Vera's profile and
     * Vera signs in again, the visitor list holds exactly one row naming Walt.
     */
    @Test
    public void visitorsDialogNoVisitorsYetThenTheVisitor() {
        String me = AppTestSupport.signUpAndLogIn("Vera", "vera@profile.example.com", "secret1");
        ProfileFragment profile = openProfileTab();
        profile.getView().findViewById(R.id.ivViewedProfile).performClick();
        // The condition allows for no dialog yet, since it appears only after the
        // LastProfileViewedUser reply.
        AppTestSupport.waitFor("LastProfileViewedUser", () -> ShadowDialog.getLatestDialog() != null
                && CreateTabTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Not Viewed Yet"));

        AppTestSupport.signUpAndLogIn("Walt", "walt@profile.example.com", "secret1");
        // Walt opening Vera's profile is the visit being counted; waiting for her name makes sure
        // GetUserDetails finished before the account is switched.
        SelectUserProfileActivity visit = Robolectric.buildActivity(SelectUserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectUserProfileActivity.class).putExtra("selectUserId", me)).setup().get();
        AppTestSupport.waitFor("GetUserDetails", () -> text(visit.getWindow().getDecorView(), R.id.tvUserName).startsWith("Vera"));

        AppTestSupport.logIn("vera@profile.example.com", "secret1");
        // A new tab is opened so the visitors request runs after Vera's new log-in.
        profile = openProfileTab();
        profile.getView().findViewById(R.id.ivViewedProfile).performClick();
        AppTestSupport.waitFor("the visitors", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            RecyclerView list = d == null ? null : d.findViewById(R.id.rvVisitor);
            return list != null && list.getChildCount() == 1 && CreateTabTest.shows(list, "Walt");
        });
    }

    /**
     * getNextStartedActivity removes the intent it returns, so after each click the next assertion
     * sees only the intent that click started.
     */
    @Test
    public void followersFollowingEditAndSettingsOpen() {
        String me = AppTestSupport.signUpAndLogIn("Finn", "finn@profile.example.com", "secret1");
        ProfileFragment profile = openProfileTab();
        MainActivity main = (MainActivity) profile.getActivity();
        View root = profile.getView();
        root.findViewById(R.id.linearFollowers).performClick();
        Intent followers = shadowOf(main).getNextStartedActivity();
        assertEquals(FollowersActivity.class.getName(), followers.getComponent().getClassName());
        // The followers screen is opened for the user's own id, passed as "selectUserId".
        assertEquals(me, followers.getStringExtra("selectUserId"));
        root.findViewById(R.id.linearFollowing).performClick();
        assertEquals(FollowingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.btnEditProfile).performClick();
        assertEquals(EditProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.imgSetting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The owner makes a post, then turns the account private; a second account sees no posts until
     * its follow request has been accepted by the owner on FriendsActivity.
     */
    @Test
    public void privateAccountPostsShowOnlyAfterAcceptedRequest() {
        String owner = AppTestSupport.signUpAndLogIn("Priya", "priya@profile.example.com", "secret1");
        textPost("Only for friends");
        // Turning the switch on and saving makes the account private; the screen finishing marks
        // that the EditProfile reply came back.
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((androidx.appcompat.widget.SwitchCompat) edit.findViewById(R.id.switchPrivateAccount)).setChecked(true);
        edit.findViewById(R.id.btnSaveProfile).performClick();
        AppTestSupport.waitFor("EditProfile", edit::isFinishing);

        AppTestSupport.signUpAndLogIn("Otto", "otto@profile.example.com", "secret1");
        SelectUserProfileActivity visit = openProfileOf(owner);
        // Before any request the visitor sees the private label and an empty post list.
        assertEquals(View.VISIBLE, visit.findViewById(R.id.tvIsprivate).getVisibility());
        assertEquals(0, ((RecyclerView) visit.findViewById(R.id.rvUserProfile)).getAdapter().getItemCount());
        visit.findViewById(R.id.btnFollow).performClick();
        // Any label other than "Follow" passes, so the test does not depend on the exact text
        // shown while the request is pending.
        AppTestSupport.waitFor("FollowUnfollowUser", () -> !"Follow".contentEquals(((TextView) visit.findViewById(R.id.btnFollow)).getText()));

        AppTestSupport.logIn("priya@profile.example.com", "secret1");
        // FriendsActivity lists pending requests for the owner; accepting the single row must
        // empty the adapter.
        FriendsActivity requests = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        RecyclerView rows = requests.findViewById(R.id.rvFriendsRequest);
        AppTestSupport.waitFor("PendingRequest", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.btnAccept).performClick();
        AppTestSupport.waitFor("AcceptRejectRequest", () -> rows.getAdapter().getItemCount() == 0);

        AppTestSupport.logIn("otto@profile.example.com", "secret1");
        SelectUserProfileActivity again = openProfileOf(owner);
        RecyclerView posts = again.findViewById(R.id.rvUserProfile);
        // After the acceptance, a newly opened profile shows the one post.
        AppTestSupport.waitFor("the private posts", () -> posts.getChildCount() == 1 && CreateTabTest.shows(posts, "Only for friends"));
    }

    // ------------------------------------------------------------------ helpers

    /** Makes a text post through CreatePostActivity, as the Create tab's Text tile starts it. */
    static void textPost(String header) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatePostActivity.class).putExtra("screen", "Text").putExtra("flag", 5);
        CreatePostActivity create = Robolectric.buildActivity(CreatePostActivity.class, intent).setup().get();
        AppTestSupport.type(create, R.id.editPostHeader, header);
        create.findViewById(R.id.btnCreatePost).performClick();
        // The activity finishes once AddPost succeeds, so waiting on isFinishing means the post is
        // stored before the caller goes on.
        AppTestSupport.waitFor("AddPost", create::isFinishing);
    }

    /** MainActivity moved to the Profile tab, its header filled. */
    static ProfileFragment openProfileTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivityForResult() != null) ; // the log-in's own start of MainActivity
        ((ViewPager) main.findViewById(R.id.myViewPager)).setCurrentItem(6, false);
        // A one-element array lets the lambda hand back the fragment it finds, since a local
        // captured by a lambda must be effectively final.
        ProfileFragment[] tab = new ProfileFragment[1];
        // The tab counts as ready only when the fragment exists, its view is created and the email
        // field contains "@", meaning the header was filled from the user's details.
        AppTestSupport.waitFor("the Profile tab", () -> (tab[0] = CreateTabTest.fragment(main, ProfileFragment.class)) != null
                && tab[0].getView() != null && text(tab[0].getView(), R.id.tvUserEmail).contains("@"));
        return tab[0];
    }

    /**
     * Opens SelectUserProfileActivity for userId and returns once the tag name holds more than one
     * character, which the tests use as the sign that GetUserDetails filled the header.
     */
    static SelectUserProfileActivity openProfileOf(String userId) {
        SelectUserProfileActivity visit = Robolectric.buildActivity(SelectUserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectUserProfileActivity.class).putExtra("selectUserId", userId)).setup().get();
        AppTestSupport.waitFor("GetUserDetails", () -> text(visit.getWindow().getDecorView(), R.id.tvUserTagName).length() > 1);
        return visit;
    }

    /**
     * Casts without a check: the id must name a TextView under root, or the call throws.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text matches exactly; it
     * returns only from a matching leaf, so matches in other branches are clicked too.
     */
    static void clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) clickText(((android.view.ViewGroup) root).getChildAt(i), text);
        }
    }
}
