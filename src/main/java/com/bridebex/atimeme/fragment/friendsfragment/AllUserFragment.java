/*
 * Lists every app user page by page and lets the signed-in user follow or unfollow any of them.
 * Each request is built by newAttribute from keys read from the "Atimeme" preferences. GetAllUsers
 * and FollowUnfollowUser are queued through one WebserviceWrapper, and both replies come back to
 * onResponse, which tells them apart by request name. intOffset and loadMoreFlag carry the paging
 * state from one reply to the next bottom pull.
 */
package com.bridebex.atimeme.fragment.friendsfragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.R;
import com.bridebex.atimeme.activity.SelectUserProfileActivity;
import com.bridebex.atimeme.adapter.friendsAdapter.AllUserFragmentAdapter;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.helper.AppProgressDialog;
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

/**
 * The "All" tab of the app users screen: every user of the app, one page at a time
 * (GetAllUsers), with a follow toggle on each row. It shares the followers tab's layout.
 */
public class AllUserFragment extends Fragment implements SelectUserDetails, UserFollowerDetails, WebserviceResponse, SwipyRefreshLayout.OnRefreshListener {
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private RecyclerView rvAllUsers;
    private AppProgressDialog appProgressDialog;
    private WebserviceWrapper webserviceWrapper;
    private Context mContext;
    /**
     * userIdFromInterface holds the user of the last follow request, so its reply can be matched
     * to a row.
     */
    private String user_id, SECRET_KEY, ACCESS_KEY, deviceToken, userIdFromInterface;
    /**
     * The adapter holds this same list, so rows are added or edited here in place and each change
     * is followed by a notify call.
     */
    private ArrayList<UserListingFollower> userListingAllUser = new ArrayList<>();
    /**
     * A page index, not a count of rows: it grows by one per non-empty page, so after two pages of
     * any size the next request asks for offset "2".
     */
    private int intOffset = 0;
    /**
     * Cleared when a page reply says load_more is "false"; after that, bottom pulls send no more
     * requests.
     */
    private boolean loadMoreFlag = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_followers, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        rvAllUsers = view.findViewById(R.id.rvFollowers);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();
        SharedPreferences sharedpreferences = mContext.getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", null);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        deviceToken = sharedpreferences.getString("Devicetoken", null);
        // Built once per view from the stored guid and global password, and sent unchanged with
        // every request.
        ACCESS_KEY = Security.encrypt(sharedpreferences.getString("guid", null), sharedpreferences.getString("globalPassword", null));
        rvAllUsers.setLayoutManager(new LinearLayoutManager(mContext));
        rvAllUsers.setAdapter(new AllUserFragmentAdapter(mContext, this, this, userListingAllUser));
        if (Utility.isConnected(mContext)) {
            // With no connection the list stays empty; a later bottom pull with a connection asks
            // for offset 0.
            allUserAPIService(intOffset);
        }
    }

    /**
     * A fresh request with the common keys is built for every call, so per-call values such as
     * offset or other_user_id never carry into the next request.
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

    private void allUserAPIService(int offset) {
        Attribute attribute = newAttribute();
        attribute.setOffset(String.valueOf(offset));
        showProgress();
        // Queued under this class name as tag, the same tag onDestroy uses to cancel what is still
        // pending.
        webserviceWrapper.addOrCallRequest("GetAllUsers", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    @Override
    public void FollowerUserID(int position, String userId) {
        if (Utility.isConnected(mContext)) {
            // Stored before the request goes out so that onResponse can find the row to update.
            userIdFromInterface = userId;
            Attribute attribute = newAttribute();
            attribute.setOther_user_id(userId);
            showProgress();
            webserviceWrapper.addOrCallRequest("FollowUnfollowUser", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
        }
    }

    @Override
    public void onResponse(String requestName, Object response) {
        // The dialog goes away first, so every return below, failure or not, leaves the screen
        // usable.
        appProgressDialog.cancel();
        ResponseHandler responseHandler = (ResponseHandler) response;
        if (responseHandler == null) {
            return;
        }
        if (responseHandler.getStatus() == WebConstants.ResponseStatus.FAILED) {
            Toast.makeText(mContext, responseHandler.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // Both replies carry users in the same list; an empty or missing one ends handling here,
        // so an empty page changes neither the offset nor loadMoreFlag.
        ArrayList<UserListingFollower> users = responseHandler.getDataObjects().getUserListingFollowers();
        if (users == null || users.isEmpty()) {
            return;
        }
        if ("GetAllUsers".equals(requestName)) {
            userListingAllUser.addAll(users);
            // Advanced only after rows were added, so a failed or empty reply asks for the same
            // page on the next pull.
            intOffset++;
            rvAllUsers.getAdapter().notifyDataSetChanged();
            if ("false".equals(responseHandler.getLoad_more())) {
                loadMoreFlag = false;
            }
        } else {
            // A follow reply carries the changed user first; its following_status is copied onto
            // the matching row, and only that row is redrawn.
            for (int i = 0; i < userListingAllUser.size(); i++) {
                if (userListingAllUser.get(i).getUser_id().equals(userIdFromInterface)) {
                    userListingAllUser.get(i).setFollowing_status(users.get(0).getFollowing_status());
                    rvAllUsers.getAdapter().notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onErrorResponse(String requestName, Exception exception, String errormsg) {
        // A transport error shows its message in a dialog the user can dismiss, and the paging
        // state is left as it was.
        appProgressDialog.cancel();
        new AlertDialog.Builder(mContext).setMessage(errormsg).setCancelable(true).create().show();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull at the bottom loads more; a pull at the top just ends the spinner.
        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            if (!Utility.isConnected(mContext)) {
                Toast.makeText(mContext, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            } else if (loadMoreFlag) {
                allUserAPIService(intOffset);
            }
        }
        // The swipe spinner is stopped at once in every case; the progress dialog stands in for it
        // while a page loads.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void selectUserID(String selectUserId) {
        // Tapping one's own row opens nothing; any other row opens that user's profile with the id
        // passed as "selectUserId".
        if (!selectUserId.equals(user_id)) {
            Intent in = new Intent(mContext, SelectUserProfileActivity.class);
            in.putExtra("selectUserId", selectUserId);
            startActivity(in);
        }
    }

    private void showProgress() {
        // -1 is the int form of opaque white.
        appProgressDialog.setProgressColor(-1);
        appProgressDialog.setProgressText(getString(R.string.please_wait));
        appProgressDialog.show(getChildFragmentManager(), "TAG");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The wrapper exists only after onViewCreated, so a fragment destroyed before its view was
        // made has nothing to cancel.
        if (webserviceWrapper != null) {
            webserviceWrapper.cancelRequestQueue(getClass().getName());
        }
    }
}
