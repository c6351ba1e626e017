package com.bridebex.atimeme;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.activity.PostCommentsActivity;
import com.bridebex.atimeme.activity.SelectUserProfileActivity;
import com.bridebex.atimeme.security.Security;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.CommonViewInfo;
import com.bridebex.atimeme.ws.model.ResponseHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Posts sent as CreatePostActivity sends a text post, other users' profiles, and taps in dialogs. */
final class PeopleTestSupport {
    private PeopleTestSupport() {
    }

    /** The signed-in user posts a text post through the AddPost request; returns its post_id. */
    static String addPost(String header) {
        ArrayList<CommonViewInfo> params = new ArrayList<>();
        String[][] values = {
                {"access_key", Security.encrypt(AppTestSupport.prefs().getString("guid", null), AppTestSupport.prefs().getString("globalPassword", null))},
                {"secret_key", AppTestSupport.prefs().getString("userToken", null)},
                {"device_type", "2"}, {"device_token", AppTestSupport.prefs().getString("Devicetoken", "")},
                {"user_id", AppTestSupport.prefs().getString("user_id", null)}, {"is_testdata", "1"},
                {"post_type", "text"}, {"header", header}, {"description", ""}, {"name_visible", "1"},
                {"anonymous_post", "0"}, {"tag_name", "@" + header.replace(' ', '_')}};
        for (String[] value : values) {
            params.add(new CommonViewInfo(value[0], value[1]));
        }
        Attribute attribute = new Attribute();
        attribute.setArrayParams(params);
        Object[] reply = new Object[1];
        new WebserviceWrapper(RuntimeEnvironment.getApplication(), new WebserviceResponse() {
            @Override
            public void onResponse(String requestName, Object response) {
                reply[0] = response;
            }

            @Override
            public void onErrorResponse(String requestName, Exception error, String errorMessage) {
                reply[0] = errorMessage;
            }
        }).addOrCallMultiPartRequest("AddPost", attribute, ResponseHandler.class, "test", null, WebserviceWrapper.WebserviceCallType.QUEUE, null);
        AppTestSupport.waitFor("AddPost " + header, () -> reply[0] != null);
        return ((ResponseHandler) reply[0]).getDataObjects().getPostsData().get(0).getPost_id();
    }

    /** Opens another user's profile and waits for GetUserDetails. */
    static SelectUserProfileActivity profile(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectUserProfileActivity.class).putExtra("selectUserId", userId);
        SelectUserProfileActivity profile = Robolectric.buildActivity(SelectUserProfileActivity.class, intent).setup().get();
        AppTestSupport.waitFor("GetUserDetails", () -> FeedTestSupport.text(profile.findViewById(android.R.id.content), R.id.tvUserName).endsWith("Tester"));
        return profile;
    }

    /** Follows (or asks to follow) through the profile's Follow button. */
    static void follow(String userId) {
        SelectUserProfileActivity profile = profile(userId);
        String before = FeedTestSupport.text(profile.findViewById(android.R.id.content), R.id.btnFollow);
        profile.findViewById(R.id.btnFollow).performClick();
        AppTestSupport.waitFor("FollowUnfollowUser", () -> !before.equals(FeedTestSupport.text(profile.findViewById(android.R.id.content), R.id.btnFollow)));
        profile.finish();
    }

    /** Waits until the screen's progress dialog (shown while a request runs) is gone again. */
    static void settled(FragmentManager screen) {
        screen.executePendingTransactions();
        AppTestSupport.waitFor("the reply", () -> screen.findFragmentByTag("TAG") == null);
    }

    /** Opens a post's comments and waits for LoadComments. */
    static PostCommentsActivity comments(String postId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostCommentsActivity.class).putExtra("PostID1", postId);
        PostCommentsActivity screen = Robolectric.buildActivity(PostCommentsActivity.class, intent).setup().get();
        settled(screen.getSupportFragmentManager());
        return screen;
    }

    /** Sends a comment from the comments screen and waits until the reload shows it on top. */
    static void addComment(PostCommentsActivity screen, String comment) {
        RecyclerView list = screen.findViewById(R.id.rvCommentsList);
        AppTestSupport.type(screen, R.id.editAddComment, comment);
        screen.findViewById(R.id.imgAddComments).performClick();
        AppTestSupport.waitFor("AddComment " + comment, () -> list.getAdapter().getItemCount() > 0
                && comment.equals(FeedTestSupport.text(shown(list, 0), R.id.tvUserComment)));
    }

    /** Waits until the list holds this many rows and has laid out its first one. */
    static void waitRows(String what, RecyclerView list, int count) {
        AppTestSupport.waitFor(what, () -> list.getAdapter().getItemCount() == count
                && (count == 0 || list.findViewHolderForAdapterPosition(0) != null));
    }

    /** The row at this position, laid out on screen. */
    static View shown(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppTestSupport.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row's tvUserName, in order. */
    static ArrayList<String> names(RecyclerView list) {
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(FeedTestSupport.text(shown(list, i), R.id.tvUserName));
        }
        return out;
    }
}
