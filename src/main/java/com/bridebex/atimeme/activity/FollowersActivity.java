/*
 * Shows a paged list of the users who follow a chosen user, and lets the signed-in user follow or
 * unfollow people in that list or open their profile. onCreate reads the target user from the
 * intent, initView loads the caller's credentials from the "Atimeme" shared preferences, and
 * setUpData binds the userListingFollowers list to the adapter. Both the "ShowFollowers" page
 * request and the "FollowUnfollowUser" request go through a queued WebserviceWrapper and come back
 * in onResponse. That callback either appends a page or updates one row's following status.
 * Pulling up from the bottom asks for the next page by raising intOffset, and failures lower it
 * again.
 */
package com.bridebex.atimeme.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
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
import com.bridebex.atimeme.adapter.friendsAdapter.ShowFollowerUserAdapter;
import com.bridebex.atimeme.helper.AppProgressDialog;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.interfaces.UserFollowerDetails;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayout;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayoutDirection;
import com.bridebex.atimeme.security.Security;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.ResponseHandler;
import com.bridebex.atimeme.ws.model.UserListingFollower;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowersActivity extends AppCompatActivity implements SelectUserDetails, UserFollowerDetails, WebserviceResponse, SwipyRefreshLayout.OnRefreshListener {

    private WebserviceWrapper webserviceWrapper;
    private AppProgressDialog appProgressDialog;
    private SharedPreferences sharedpreferences;
    private RecyclerView rvShowFollowers;
    private ShowFollowerUserAdapter showFollowerUserAdapter;
    private String user_id;
    private String ACCESS_KEY;
    private String SECRET_KEY;
    private String deviceToken;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    /**
     * The same list instance is handed to the adapter, so adding pages here and notifying the
     * adapter is enough to show them.
     */
    private ArrayList<UserListingFollower> userListingFollowers = new ArrayList<>();
    /**
     * Page index sent as the request offset, not a row count; it goes up by one for each bottom
     * pull.
     */
    private int intOffset = 0;
    /**
     * Cleared once the server reports that no more pages exist; after that, bottom pulls send no
     * request.
     */
    private boolean loadMoreFlag = true;
    /**
     * Id from the most recent follow or unfollow tap; onResponse uses it to find the row that the
     * reply belongs to.
     */
    private String userIdFromInterface;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Text label for the analytics events, set from the returned following status.
     */
    private String friendStatus;
    /**
     * Read from the "Test" intent extra; a value of 1 makes onBackPressed send the "post2" local
     * broadcast.
     */
    private int checkData;
    /**
     * Whose followers are listed; it is sent as other_user_id in the page request.
     */
    private String selectUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers);
        Intent intent = getIntent();
        selectUserId = intent.getStringExtra("selectUserId");
        checkData = intent.getIntExtra("Test", 0);
        Toolbar toolbar = findViewById(R.id.toolbarFollowers);
        setSupportActionBar(toolbar);
        // initView must run before the first request, because it creates webserviceWrapper and
        // fills in the keys and user id that the request sends.
        initView();
        // When offline, no first page is requested and no message is shown, so the list stays
        // empty and bottom pulls also send nothing.
        if (Utility.isConnected(FollowersActivity.this)) {
            showFollowerAPIService(intOffset);
        }
        setUpData();
    }

    /**
     * Builds the request from the stored credentials and sends it tagged with the class name, so
     * that onDestroy can cancel it; the reply arrives in onResponse or onErrorResponse.
     */
    private void showFollowerAPIService(int mOffSet) {

        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setSelf_user_id(user_id);
        attribute.setOther_user_id(selectUserId);
        // The offset is sent as text, for example page 0 becomes "0".
        attribute.setOffset("" + mOffSet);
        attribute.setIS_TESTDATA("1");
        // The progress dialog stays up until onResponse or onErrorResponse hides it.
        showProgress(appProgressDialog);
        webserviceWrapper.addOrCallRequest("ShowFollowers", 1, attribute, ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /* Description :  This method is used to init views
    */
    private void initView() {
        rvShowFollowers = findViewById(R.id.rvShowFollowers);
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();
        sharedpreferences = getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        // Every credential may be null if it was never stored; the null values are passed on into
        // the requests unchanged.
        user_id = sharedpreferences.getString("user_id", null);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        String guid = sharedpreferences.getString("guid", null);
        String globalPassword = sharedpreferences.getString("globalPassword", null);
        deviceToken = sharedpreferences.getString("Devicetoken", null);
        // ACCESS_KEY is derived from the stored guid and globalPassword, not read directly from
        // preferences.
        ACCESS_KEY = Security.encrypt(guid, globalPassword);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(FollowersActivity.this);

    }

    /* Description :  This method is used to set the data in adapter
     */
    private void setUpData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvShowFollowers.setLayoutManager(linearLayoutManager);
        // The activity is passed twice, as the listener for both row callbacks that this class
        // implements: selectUserID and FollowerUserID.
        showFollowerUserAdapter = new ShowFollowerUserAdapter(FollowersActivity.this, userListingFollowers, this, this);
        rvShowFollowers.setAdapter(showFollowerUserAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only when the "Test" extra was 1 does it send the "post2" local broadcast; both branches
        // finish with the same slide animation.
        if (checkData == 1) {
            Intent i = new Intent("post2");
            LocalBroadcastManager.getInstance(FollowersActivity.this).sendBroadcast(i);
            finish();
            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
        } else {
            finish();
            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home button goes through onBackPressed, so it gets the same broadcast and
        // animation as the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(String serviceType, Object data) {
        switch (serviceType) {
            case "ShowFollowers":
                // The dialog is hidden before the reply is inspected, so it also closes when the
                // handler is null.
                hideProgress(appProgressDialog);
                ResponseHandler responseHandler = (ResponseHandler) data;
                if (responseHandler != null) {
                    switch (responseHandler.getStatus()) {
                        case SUCCESS:
                            try {
                                // A null or empty page changes neither the list nor loadMoreFlag,
                                // so later bottom pulls keep asking for further pages.
                                if (responseHandler.getDataObjects().getUserListingFollowers() != null && responseHandler.getDataObjects().getUserListingFollowers().size() > 0) {
                                    userListingFollowers.addAll(responseHandler.getDataObjects().getUserListingFollowers());
                                    showFollowerUserAdapter.notifyDataSetChanged();
                                    // load_more is compared as the string "false"; any other value
                                    // leaves paging on.
                                    if (responseHandler.getLoad_more().equals("false")) {
                                        loadMoreFlag = false;
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case FAILED:
                            // The offset is rolled back so the next pull asks for the same page
                            // again; for example, if page 2 fails, intOffset drops to 1 and the
                            // next pull requests 2 once more.
                            if (intOffset > 0) {
                                intOffset = intOffset - 1;
                            }
                            Toast.makeText(this, responseHandler.getMessage(), Toast.LENGTH_LONG).show();
                            break;
                    }
                }
                break;
            case "FollowUnfollowUser":
                hideProgress(appProgressDialog);
                ResponseHandler followerResponseHandler = (ResponseHandler) data;
                if (followerResponseHandler != null) {
                    switch (followerResponseHandler.getStatus()) {
                        case SUCCESS:
                            if (followerResponseHandler.getDataObjects().getUserListingFollowers() != null) {
                                if (followerResponseHandler.getDataObjects().getUserListingFollowers().size() > 0) {
                                    try {
                                        Debug.d("FollowersFragment", "In-Response");
                                        // Scans for the first row whose user id matches the stored
                                        // tap id and copies in the status from the first returned
                                        // user; the scan stops at that row.
                                        for (int i = 0; i < userListingFollowers.size(); i++) {
                                            if (userListingFollowers.get(i).getUser_id().equals(userIdFromInterface)) {
                                                userListingFollowers.get(i).setFollowing_status(followerResponseHandler.getDataObjects().getUserListingFollowers().get(0).getFollowing_status());
                                                rvShowFollowers.getAdapter().notifyItemChanged(i);
                                                // Status 0, 1 and 3 map to labels; any other value
                                                // leaves friendStatus at the label from an earlier
                                                // reply, or null if there was none.
                                                if (followerResponseHandler.getDataObjects().getUserListingFollowers().get(0).getFollowing_status() == 0) {
                                                    friendStatus = "unfollow";
                                                } else if (followerResponseHandler.getDataObjects().getUserListingFollowers().get(0).getFollowing_status() == 1) {
                                                    friendStatus = "following";
                                                } else if (followerResponseHandler.getDataObjects().getUserListingFollowers().get(0).getFollowing_status() == 3) {
                                                    friendStatus = "sent request";
                                                }
                                                break;
                                            }
                                        }
                                    } catch (
                                            Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Analytics are sent only when connected, with the same user
                                    // fields sent to Mixpanel and to Firebase under different key
                                    // spellings.
                                    if (Utility.isConnected(getApplicationContext())) {
                                        try {
                                            JSONObject props = new JSONObject();
                                            props.put("user id", user_id);
                                            props.put("$email", sharedpreferences.getString("email", null));
                                            props.put("first name", sharedpreferences.getString("firstname", null));
                                            props.put("last name", sharedpreferences.getString("userlastname", null));
                                            props.put("friend status", friendStatus);
                                            props.put("other user id", userIdFromInterface);
                                            MixpanelAPI mixpanel = MixpanelAPI.getInstance(getApplicationContext(), "YOUR_MIXPANEL_TOKEN");
                                            mixpanel.track("Friend Status Event", props);
                                            // flush asks Mixpanel to send the queued event now
                                            // rather than on its own schedule.
                                            mixpanel.flush();

                                            Bundle params = new Bundle();
                                            params.putString("user_id", user_id);
                                            params.putString("email", sharedpreferences.getString("email", null));
                                            params.putString("first_name", sharedpreferences.getString("firstname", null));
                                            params.putString("last_name", sharedpreferences.getString("userlastname", null));
                                            params.putString("friend_status", friendStatus);
                                            params.putString("other_user_id", userIdFromInterface);
                                            mFirebaseAnalytics.logEvent("Friend_Status_Event", params);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            break;
                        case FAILED:
                            // The server message is appended directly after "Failed" with no
                            // separator.
                            Toast.makeText(this, "Failed" + followerResponseHandler.getMessage(), Toast.LENGTH_LONG).show();
                            break;
                    }
                }
                break;
        }

    }

    @Override
    public void onErrorResponse(String serviceType, Exception error, String message) {
        hideProgress(appProgressDialog);
        // Only page requests roll back the offset, mirroring the FAILED branch; the dialog is
        // hidden and the message is shown for both request types.
        if ("ShowFollowers".equals(serviceType) && intOffset > 0) {
            intOffset = intOffset - 1;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setMessage(message).setCancelable(true);
        alert.create().show();
    }


    /* Description :  Used to show progress dialog
   */
    private void showProgress(AppProgressDialog progressDialog) {

        // The dialog instance is created once in initView and reused for every request.
        progressDialog.setProgressColor(-1);
        progressDialog.setProgressText(getString(R.string.please_wait));
        progressDialog.show(getSupportFragmentManager(), "TAG");
    }

    /* Description :  Hide progress Dialog
       */
    private void hideProgress(AppProgressDialog d) {
        // Called for every reply, whether or not a dialog is currently showing.
        d.cancel();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels queued requests tagged with this class name, which is the tag that both request
        // methods use.
        webserviceWrapper.cancelRequestQueue(this.getClass().getName());
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        switch (direction) {
            // Pulls from the top and in both directions do nothing; only the bottom direction
            // loads more.
            case TOP:
                break;
            case BOTTOM:
                // The spinner is set and then cleared within this same call; the request runs
                // asynchronously and shows its own progress dialog instead.
                mSwipeRefreshLayout.setRefreshing(true);
                if (Utility.isConnected(getActivity())) {
                    // No next page is requested while the list is still empty or after the server
                    // has reported no more pages.
                    if (userListingFollowers.size() != 0 && loadMoreFlag) {
                        intOffset = intOffset + 1;
                        showFollowerAPIService(intOffset);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            case BOTH:

                break;
        }
    }

    /*
    * Description : Follower user id from interface
    * */
    @Override
    public void FollowerUserID(int position, String selectUserId) {
        // Offline taps are ignored without any message.
        if (Utility.isConnected(FollowersActivity.this)) {
            FollowUserAPIService(selectUserId);
        }
    }

    /*
        * Description : Follow user api service
        * follow_user_id : follower User Id
        * */
    private void FollowUserAPIService(String follow_user_id) {
        // Stored before sending, because onResponse matches the reply by this id; a second tap
        // before the first reply replaces it.
        this.userIdFromInterface = follow_user_id;
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setSelf_user_id(user_id);
        // The same request serves both follow and unfollow; the returned following status shows
        // which one the server applied.
        attribute.setOther_user_id(follow_user_id);
        attribute.setIS_TESTDATA("1");
        showProgress(appProgressDialog);
        webserviceWrapper.addOrCallRequest("FollowUnfollowUser", 1, attribute, ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    @Override
    public void selectUserID(String selectUserId) {
        // Tapping your own entry only logs it; tapping anyone else opens their profile and
        // finishes this activity, so going back does not return here.
        if (!selectUserId.equals(user_id)) {
            Intent in = new Intent(FollowersActivity.this, SelectUserProfileActivity.class);
            in.putExtra("selectUserId", selectUserId);
            startActivity(in);
            finish();
        } else {
            Debug.d("selectUserID", "selectUserID :" + selectUserId);
        }
    }

    /**
     * Returns the activity itself for the calls that need a Context.
     */
    private Context getActivity() {
        return this;
    }


}
