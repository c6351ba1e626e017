/*
 * Lists the accounts one user follows and lets the viewer follow or unfollow each row or open its
 * profile. onCreate reads the session from the "Atimeme" preferences, binds
 * ShowFollowingUserAdapter to the userListingFollowings list and asks for page 0; each bottom pull
 * asks for the next page. Both the ShowFollowing and FollowUnfollowUser requests go through the
 * one WebserviceWrapper queue tagged with the class name, and both answers come back to
 * onResponse, which tells them apart by service type. intOffset, loadMoreFlag and
 * userIdFromInterface carry state between a request and its reply.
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

import com.bridebex.atimeme.R;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.adapter.friendsAdapter.ShowFollowingUserAdapter;
import com.bridebex.atimeme.helper.AppProgressDialog;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.interfaces.UserFollowerDetails;
import com.bridebex.atimeme.interfaces.UserFollowingDetails;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayout;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayoutDirection;
import com.bridebex.atimeme.security.Security;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.ResponseHandler;
import com.bridebex.atimeme.ws.model.UserListingFollower;

import java.util.ArrayList;

/**
 * The users that "selectUserId" follows (ShowFollowing), paged by a bottom pull, with follow and
 * unfollow on each row. It shares the followers screen's layout.
 */
public class FollowingsActivity extends AppCompatActivity implements SelectUserDetails, UserFollowerDetails, UserFollowingDetails, WebserviceResponse, SwipyRefreshLayout.OnRefreshListener {

    private WebserviceWrapper webserviceWrapper;
    private AppProgressDialog appProgressDialog;
    private RecyclerView rvShowFollowings;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    /**
     * The adapter is handed this same list instance, so rows appear by adding to this list and
     * calling notify rather than by building a new adapter.
     */
    private ArrayList<UserListingFollower> userListingFollowings = new ArrayList<>();
    private String user_id;
    private String ACCESS_KEY;
    private String SECRET_KEY;
    private String deviceToken;
    private String selectUserId;
    /**
     * Id sent in the most recent follow or unfollow request; onResponse finds the row to update by
     * this id.
     */
    private String userIdFromInterface;
    /**
     * Page number, not an item count: it rises by one per bottom pull and falls by one when that
     * page's request fails, so the next pull asks for the same page again.
     */
    private int intOffset = 0;
    /**
     * Cleared when the server answers load_more "false"; after that, bottom pulls send nothing.
     */
    private boolean loadMoreFlag = true;
    /**
     * 1 when the caller passed "Test" as 1, and 0 when the extra is absent.
     */
    private int checkData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers);
        selectUserId = getIntent().getStringExtra("selectUserId");
        checkData = getIntent().getIntExtra("Test", 0);
        Toolbar toolbar = findViewById(R.id.toolbarFollowers);
        toolbar.setTitle("Following");
        setSupportActionBar(toolbar);
        rvShowFollowings = findViewById(R.id.rvShowFollowers);
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        webserviceWrapper = new WebserviceWrapper(this, this);
        appProgressDialog = new AppProgressDialog();
        SharedPreferences sharedpreferences = getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", null);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        deviceToken = sharedpreferences.getString("Devicetoken", null);
        ACCESS_KEY = Security.encrypt(sharedpreferences.getString("guid", null), sharedpreferences.getString("globalPassword", null));
        rvShowFollowings.setLayoutManager(new LinearLayoutManager(this));
        rvShowFollowings.setAdapter(new ShowFollowingUserAdapter(this, userListingFollowings, this, this, this));
        // Without a connection the first page is not requested and no message is shown. The list
        // stays empty, and onRefresh only pages a non-empty list, so bottom pulls then do nothing
        // either.
        if (Utility.isConnected(this)) {
            showFollowingAPIService(intOffset);
        }
    }

    /**
     * Builds the request fields both calls share: the keys and device token read in onCreate and
     * the signed-in user's own id.
     */
    private Attribute newAttribute() {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setSelf_user_id(user_id);
        attribute.setIS_TESTDATA("1");
        return attribute;
    }

    private void showFollowingAPIService(int mOffSet) {
        Attribute attribute = newAttribute();
        attribute.setOther_user_id(selectUserId);
        // Sent as text, so for the third page intOffset is 2 and the value is "2".
        attribute.setOffset("" + mOffSet);
        showProgress();
        webserviceWrapper.addOrCallRequest("ShowFollowing", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /* Follow and unfollow are the same toggle request; the reply's status updates the row. */
    private void followUnfollowAPIService(String otherUserId) {
        userIdFromInterface = otherUserId;
        Attribute attribute = newAttribute();
        attribute.setOther_user_id(otherUserId);
        showProgress();
        webserviceWrapper.addOrCallRequest("FollowUnfollowUser", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    @Override
    public void onResponse(String serviceType, Object data) {
        // Closed first so the dialog goes away on every path, including the early returns below.
        appProgressDialog.cancel();
        ResponseHandler responseHandler = (ResponseHandler) data;
        if (responseHandler == null) {
            return;
        }
        if (responseHandler.getStatus() == WebConstants.ResponseStatus.FAILED) {
            // Example: on the second pull intOffset went from 1 to 2; if that page fails it drops
            // back to 1, and the next pull asks for 2 again. A failed follow toggle leaves the
            // offset alone.
            if ("ShowFollowing".equals(serviceType) && intOffset > 0) {
                intOffset = intOffset - 1;
            }
            Toast.makeText(this, responseHandler.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        ArrayList<UserListingFollower> users = responseHandler.getDataObjects().getUserListingFollowers();
        // An empty page returns here without clearing loadMoreFlag, so later pulls keep asking; an
        // empty toggle reply leaves the row as it was.
        if (users == null || users.isEmpty()) {
            return;
        }
        if ("ShowFollowing".equals(serviceType)) {
            userListingFollowings.addAll(users);
            rvShowFollowings.getAdapter().notifyDataSetChanged();
            if ("false".equals(responseHandler.getLoad_more())) {
                loadMoreFlag = false;
            }
        } else {
            // Any reply other than ShowFollowing is treated as the toggle. Only the first row
            // whose user id matches is changed and redrawn, and it takes its new status from the
            // first user in the reply.
            for (int i = 0; i < userListingFollowings.size(); i++) {
                if (userListingFollowings.get(i).getUser_id().equals(userIdFromInterface)) {
                    userListingFollowings.get(i).setFollowing_status(users.get(0).getFollowing_status());
                    rvShowFollowings.getAdapter().notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onErrorResponse(String serviceType, Exception error, String message) {
        appProgressDialog.cancel();
        // Same rollback as for a FAILED status, so a transport error on a page does not skip that
        // page.
        if ("ShowFollowing".equals(serviceType) && intOffset > 0) {
            intOffset = intOffset - 1;
        }
        new AlertDialog.Builder(this).setMessage(message).setCancelable(true).create().show();
    }

    private void showProgress() {
        appProgressDialog.setProgressColor(-1);
        appProgressDialog.setProgressText(getString(R.string.please_wait));
        appProgressDialog.show(getSupportFragmentManager(), "TAG");
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull from the top only stops the spinner. A bottom pull asks for a page only when at
        // least one row is loaded and the server has not said there are no more.
        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            if (!Utility.isConnected(this)) {
                Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            } else if (userListingFollowings.size() != 0 && loadMoreFlag) {
                intOffset = intOffset + 1;
                showFollowingAPIService(intOffset);
            }
        }
        // Always stopped at once; the progress dialog from showProgress shows the wait while a
        // page loads.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void FollowerUserID(int position, String selectUserId) {
        if (Utility.isConnected(this)) {
            followUnfollowAPIService(selectUserId);
        }
    }

    @Override
    public void FollowingUserID(int position, String userId) {
        if (Utility.isConnected(this)) {
            followUnfollowAPIService(userId);
        }
    }

    @Override
    public void selectUserID(String selectUserId) {
        // Tapping one's own row does nothing. Any other user's profile opens and this list closes,
        // so Back from that profile does not return here.
        if (!selectUserId.equals(user_id)) {
            Intent in = new Intent(this, SelectUserProfileActivity.class);
            in.putExtra("selectUserId", selectUserId);
            startActivity(in);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Opened from the own profile ("Test" 1), the Profile tab is told to refresh its counts.
        if (checkData == 1) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("post2"));
        }
        finish();
        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar arrow goes through onBackPressed, so it also sends the refresh broadcast
            // and plays the same animation.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops requests still queued under this class's tag, the same tag that every
        // addOrCallRequest here passes.
        webserviceWrapper.cancelRequestQueue(getClass().getName());
    }
}
