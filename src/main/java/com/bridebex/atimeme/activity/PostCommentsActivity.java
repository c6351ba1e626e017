/*
 * Shows the comments of one post, whose id arrives in the "PostID1" extra, and lets the user add
 * and delete comments. It does this through three queued webservice calls, "LoadComments",
 * "AddComment" and "DeleteComment", whose responses onResponse handles by tag. Some state is set
 * when a request is made and read when its response arrives: loadType for loads, comment for adds,
 * and commentPosition for deletes. Loads run in two modes. A reload from cursor "0" replaces the
 * list, and a more-load sends the last shown comment id, kept in count, and appends the results. A
 * successful add logs analytics events and reloads the list; the "Test" extra chooses which local
 * broadcast is sent when leaving with back.
 */
package com.bridebex.atimeme.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.adapter.mainAdapter.HomeFragmentsAdapters.CommentsListAdapter;
import com.bridebex.atimeme.helper.AppProgressDialog;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.interfaces.PostCommentDelete;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayout;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayoutDirection;
import com.bridebex.atimeme.security.Security;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.PostCommentsData;
import com.bridebex.atimeme.ws.model.ResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PostCommentsActivity extends AppCompatActivity implements
        PostCommentDelete, View.OnClickListener,
        SwipyRefreshLayout.OnRefreshListener, WebserviceResponse, SelectUserDetails {

    private RecyclerView rvCommentsList;
    private CommentsListAdapter commentsListAdapter;
    private WebserviceWrapper webserviceWrapper;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private SharedPreferences sharedpreferences;
    /**
     * count is the cursor for the next MORELOAD request. It starts at "0" and is updated after
     * each non-empty load.
     */
    private String count = "0", user_id;
    private EditText editAddComment;
    private ImageView imgAddComments, imgDeleteComment;
    private String SECRET_KEY, ACCESS_KEY, deviceToken;
    private ArrayList<PostCommentsData> postCommentsData = new ArrayList<>();
    /**
     * commentPosition is the list index of the comment being deleted, set in PostDetails.
     * checkData comes from the "Test" extra and chooses the broadcast action in onBackPressed.
     */
    private int commentPosition, checkData;
    /**
     * Holds the mode of the most recent load request; onResponse reads it when a "LoadComments"
     * answer arrives. A newer load request overwrites it.
     */
    private LoadType loadType;
    /**
     * PostID comes from the intent and is used for loads and adds. strCommentID and
     * strDeletePostID come from the adapter's delete callback. comment holds the last submitted
     * text, which the analytics calls use again after an add succeeds.
     */
    private String PostID, strCommentID, comment, strDeletePostID;
    private AppProgressDialog appProgressDialog;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * mValue is the number sent as loading_type: 0 for a reload and 1 for a more-load.
     */
    private enum LoadType {
        PULL_TO_REFERESH(0), MORELOAD(1);

        private final int mValue;

        LoadType(int progressType) {
            mValue = progressType;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_comments);
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
        Toolbar toolbar = findViewById(R.id.toolbarComments);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        PostID = intent.getStringExtra("PostID1");
        checkData = intent.getIntExtra("Test", 0);
        initView();
        if (Utility.isConnected(this)) {
            getPostCommentsService("0", LoadType.PULL_TO_REFERESH);
        }
        setUpClickListener();
        setUpData();
    }

    private void setUpClickListener() {
        imgAddComments.setOnClickListener(this);
        imgDeleteComment.setOnClickListener(this);
    }

    /**
     * loadType is recorded before sending because onResponse needs it to choose between replacing
     * and appending. last_comment_id is "0" for a reload and the count cursor for a more-load.
     */
    private void getPostCommentsService(String last_comment_id, LoadType type) {
        Attribute attribute = new Attribute();
        loadType = type;
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(PostID);
        attribute.setLast_comment_id(String.valueOf(last_comment_id));
        attribute.setLoading_type(String.valueOf(type.mValue));
        attribute.setIS_TESTDATA("1");
        showProgress(appProgressDialog);
        webserviceWrapper.addOrCallRequest("LoadComments", 1,
                attribute, ResponseHandler.class,
                getClass().getName(), null,
                WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgAddComments:
                // Input that is blank or only whitespace gets a field error. Otherwise the text is
                // kept untrimmed in comment.
                if (editAddComment.getText().toString().trim().length() == 0) {
                    editAddComment.setError("Please add comment");
                } else {
                    comment = editAddComment.getText().toString();
                    if (Utility.isConnected(this)) {
                        // The field is cleared only when a request is actually sent, so text typed
                        // while offline stays in the box.
                        editAddComment.setText("");
                        AddCommentAPIservice(comment);
                    } else {
                        Toast.makeText(this, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Sends the post and comment ids that the adapter supplied through PostDetails, with
     * loading_type fixed at "0".
     */
    private void deleteCommentsService() {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(strDeletePostID);
        attribute.setComment_id(strCommentID);
        attribute.setLoading_type("0");
        attribute.setIS_TESTDATA("1");
        showProgress(appProgressDialog);
        webserviceWrapper.addOrCallRequest("DeleteComment", 1,
                attribute, ResponseHandler.class,
                getClass().getName(), null,
                WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /**
     * The parameter shadows the field of the same name; onClick sets both to the same text.
     */
    private void AddCommentAPIservice(String comment) {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(PostID);
        attribute.setComment_message(comment);
        // loadType is set only by getPostCommentsService; before any load was requested, the
        // pull-to-refresh value is sent.
        attribute.setLoading_type(String.valueOf((loadType == null ? LoadType.PULL_TO_REFERESH : loadType).mValue));
        attribute.setIS_TESTDATA("1");
        showProgress(appProgressDialog);
        webserviceWrapper.addOrCallRequest("AddComment", 1,
                attribute, ResponseHandler.class,
                getClass().getName(), null,
                WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    @Override
    public void PostDetails(int position, String CommentID, String PostID) {
        Debug.d("PostCommentsActivity", "CommentID : " + CommentID);
        strCommentID = CommentID;
        commentPosition = position;
        strDeletePostID = PostID;
        if (Utility.isConnected(this)) {
            deleteCommentsService();
        }
    }

    @Override
    public void selectUserID(String userId) {
        if (userId.equals(user_id)) {
            finish();
            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            Intent intent = new Intent("send");
            intent.putExtra("userId", userId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            Intent intent = new Intent(this, SelectUserProfileActivity.class);
            intent.putExtra("selectUserId", userId);
            startActivity(intent);
            finish();

        }
    }

    private void initView() {
        rvCommentsList = findViewById(R.id.rvCommentsList);
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        editAddComment = findViewById(R.id.editAddComment);
        imgAddComments = findViewById(R.id.imgAddComments);
        imgDeleteComment = findViewById(R.id.imgDeleteComment);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        // getActivity returns this activity, so the wrapper gets this activity as both its context
        // and its listener.
        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();
        sharedpreferences = getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", null);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        String GUID = sharedpreferences.getString("guid", null);
        String globalPassword = sharedpreferences.getString("globalPassword", null);
        deviceToken = sharedpreferences.getString("Devicetoken", null);
        // The values default to null when missing, and the access key is derived rather than
        // stored.
        ACCESS_KEY = Security.encrypt(GUID, globalPassword);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        editAddComment.requestFocus();
    }

    /**
     * The activity is passed as the context and twice more; it implements both PostCommentDelete
     * and SelectUserDetails, which the adapter calls back for deletes and user taps.
     */
    private void setUpData() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvCommentsList.setLayoutManager(manager);
        commentsListAdapter = new CommentsListAdapter(this, postCommentsData, this, this);
        rvCommentsList.setAdapter(commentsListAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (checkData == 0) {
            Intent intent = new Intent("post");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
        } else if (checkData == 1) {
            Intent intent = new Intent("post1");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
        } else if (checkData == 2) {
            Intent intent = new Intent("post2");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        switch (direction) {
            case BOTTOM:
                mSwipeRefreshLayout.setRefreshing(true);
                if (Utility.isConnected(getActivity())) {
                    loadMoreData();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                break;

            case TOP:
                mSwipeRefreshLayout.setRefreshing(true);
                // Emptying the list and notifying the adapter first means the reload's response
                // starts from an empty screen.
                postCommentsData.clear();
                commentsListAdapter.notifyDataSetChanged();
                if (Utility.isConnected(getActivity())) {
                    if (postCommentsData.size() == 0) {
                        getPostCommentsService("0", LoadType.PULL_TO_REFERESH);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                break;
        }
    }

    /**
     * With no comments there is no last id to continue from, so no request is made.
     */
    private void loadMoreData() {
        if (postCommentsData.size() != 0) {
            getPostCommentsService(count, LoadType.MORELOAD);
        }
    }

    @Override
    public void onResponse(String tag, Object response) {
        hideProgress(appProgressDialog);

        switch (tag) {
            case "LoadComments":
                hideProgress(appProgressDialog);
                ResponseHandler adopListResponseData = (ResponseHandler) response;
                if (adopListResponseData != null) {
                    switch (adopListResponseData.getStatus()) {
                        case SUCCESS:
                            try {
                                if (adopListResponseData.getPostCommentsData() != null &&
                                        adopListResponseData.getPostCommentsData().size() > 0) {
                                    if (LoadType.PULL_TO_REFERESH == loadType) {
                                        postCommentsData.clear();
                                        // The list was cleared just above, so inserting at index 0
                                        // is the same as filling it in server order.
                                        postCommentsData.addAll(0, adopListResponseData.getPostCommentsData());

                                    } else if (LoadType.MORELOAD == loadType) {
                                        // A more-load page is added after the rows already shown.
                                        postCommentsData.addAll(adopListResponseData.getPostCommentsData());
                                    }
                                    // The next MORELOAD cursor is the comment id of the last item.
                                    // If that item returns 57, count becomes "57".
                                    count = String.valueOf(postCommentsData.get(postCommentsData.size() - 1).getComment_id());
                                    commentsListAdapter.notifyDataSetChanged();
                                } else if (LoadType.PULL_TO_REFERESH == loadType) {
                                    // An empty reload empties the list; an empty MORELOAD page
                                    // keeps the comments already shown.
                                    postCommentsData.clear();
                                    commentsListAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case FAILED:
                            Toast.makeText(this, "Failed" + adopListResponseData.getMessage(), Toast.LENGTH_LONG).show();
                            break;
                    }
                }
                break;
            // Removes the row recorded by PostDetails. If the list has changed since then and the
            // index is out of range, the IndexOutOfBoundsException is caught and only logged.
            case "DeleteComment":
                hideProgress(appProgressDialog);
                ResponseHandler profileResponseData = (ResponseHandler) response;
                if (profileResponseData != null) {
                    switch (profileResponseData.getStatus()) {
                        case SUCCESS:
                            try {
                                postCommentsData.remove(commentPosition);
                                commentsListAdapter.notifyItemRemoved(commentPosition);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case FAILED:
                            Toast.makeText(this, "Failed" + profileResponseData.getMessage(), Toast.LENGTH_LONG).show();
                            break;
                    }
                }
                break;
            // After a successful add, the catch only guards the JSON puts. If one of them throws,
            // the rest of the analytics block is skipped, but the reload still runs.
            case "AddComment":
                hideProgress(appProgressDialog);
                ResponseHandler responseData = (ResponseHandler) response;
                if (responseData != null) {
                    switch (responseData.getStatus()) {
                        case SUCCESS:
                            // Both the analytics block and the reload run only while a connection
                            // is reported.
                            if (Utility.isConnected(getApplicationContext())) {
                                if (Utility.isConnected(getApplicationContext())) {
                                    try {
                                        // The tracked event carries the user id, email, first and
                                        // last names from preferences, the comment text and the
                                        // post id. It is flushed straight away.
                                        JSONObject props = new JSONObject();
                                        props.put("user id", user_id);
                                        props.put("$email", sharedpreferences.getString("email", null));
                                        props.put("first name", sharedpreferences.getString("firstname", null));
                                        props.put("last name", sharedpreferences.getString("userlastname", null));
                                        props.put("comment message", comment);
                                        props.put("post id", PostID);
                                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(getApplicationContext(), "YOUR_MIXPANEL_TOKEN");
                                        mixpanel.track("Post Comments Event", props);
                                        mixpanel.flush();

                                        // The same fields are logged a second time as a Firebase
                                        // Analytics event, using snake_case keys.
                                        Bundle params = new Bundle();
                                        params.putString("user_id", user_id);
                                        params.putString("email", sharedpreferences.getString("email", null));
                                        params.putString("first_name", sharedpreferences.getString("firstname", null));
                                        params.putString("last_name", sharedpreferences.getString("userlastname", null));
                                        params.putString("comment_message", comment);
                                        params.putString("post_id", PostID);
                                        mFirebaseAnalytics.logEvent("Post_Comments_Event", params);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Reloads from cursor "0" so the new comment appears, replacing
                                // the list and resetting count from the new last item.
                                getPostCommentsService("0", LoadType.PULL_TO_REFERESH);
                            }
                            break;
                        case FAILED:
                            Toast.makeText(this, "Failed" + responseData.getMessage(), Toast.LENGTH_LONG).show();
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(String tag, Exception exception, String error) {
        hideProgress(appProgressDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(PostCommentsActivity.this);
        builder.setMessage(error)
                .setCancelable(true);
        builder.create().show();
    }

    /**
     * Every request reuses the same dialog instance, shown with the tag "TAG" through the support
     * fragment manager.
     */
    private void showProgress(AppProgressDialog progressDialog) {
        progressDialog.setProgressColor(-1);
        progressDialog.setProgressText(getString(R.string.please_wait));
        progressDialog.show(getSupportFragmentManager(), "TAG");
    }

    private void hideProgress(AppProgressDialog progressDialog) {
        progressDialog.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the class-name tag under which all three request types were queued.
        webserviceWrapper.cancelRequestQueue(getClass().getName());
    }

    /**
     * Returns the activity itself as a Context for the calls that ask for getActivity().
     */
    private Context getActivity() {
        return this;
    }
}
