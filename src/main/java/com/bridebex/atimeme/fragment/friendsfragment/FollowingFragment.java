/*
 * Shows the users the signed-in user follows in a paged list and lets a row be unfollowed, which
 * removes it from the list. The first page is not loaded when the view is built but when
 * setUserVisibleHint(true) runs; that call clears the list and restarts at offset 0. onViewCreated
 * replays the hint once, because a hint given before initView finds mContext null and sends
 * nothing. Results for "ShowFollowing" and "FollowUnfollowUser" reach onResponse by request name,
 * and recyclePostion, set by FollowingUserID, ties an unfollow result to its row.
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

import com.facebook.FacebookSdk;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.activity.SelectUserProfileActivity;
import com.bridebex.atimeme.adapter.friendsAdapter.FollowersFragmentAdapter;
import com.bridebex.atimeme.adapter.friendsAdapter.FollowingFragmentAdapter;
import com.bridebex.atimeme.helper.AppProgressDialog;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's row callback target, the web service listener and the pull-to-refresh
 * listener.
 */
public class FollowingFragment extends Fragment implements SelectUserDetails, UserFollowingDetails, WebserviceResponse, SwipyRefreshLayout.OnRefreshListener {
    View view;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private FollowingFragmentAdapter followingFragmentAdapter;
    private FollowersFragmentAdapter followersFragmentAdapter;
    private RecyclerView rvFollowings;

    private SharedPreferences sharedpreferences;
    private AppProgressDialog appProgressDialog;

    private WebserviceWrapper webserviceWrapper;
    private Context mContext;

    private String user_id, SECRET_KEY, ACCESS_KEY, deviceToken, GUID, globalPassword, friendStatus;

    /**
     * Rows in display order. The list is cleared on each visible hint, paged rows are appended,
     * and an unfollow removes a row by position.
     */
    private ArrayList<UserListingFollower> userListingFollowfing = new ArrayList<>();

    /**
     * Page index sent as "offset"; it returns to 0 whenever the fragment is shown again.
     */
    private int intOffset = 0;
    /**
     * Becomes false once a page reports load_more as "false", and is reset on each visible hint.
     */
    private boolean loadMoreFlag = true;

    /**
     * Position of the row in the latest unfollow request, -1 until the first one; onResponse
     * removes this index.
     */
    private int recyclePostion=-1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_following, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setUpData();
        // Fragments start with the hint set to true, so a fragment shown directly loads its first
        // page here now that mContext exists.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The mContext check covers calls that come before initView. When offline, the current
        // rows stay and nothing is sent.
        if (isVisibleToUser && mContext != null && Utility.isConnected(mContext)) {
            userListingFollowfing.clear();
            // The list is reloaded from the first page
            intOffset = 0;
            loadMoreFlag = true;
            showFollowingsAPIService(intOffset);
        }
    }

    /**
     * Same page request as on the followers screen, under the name "ShowFollowing": other_user_id
     * is empty and self_user_id carries the signed-in id.
     */
    private void showFollowingsAPIService(int intOffset) {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setSelf_user_id(user_id);
        attribute.setOther_user_id("");
        attribute.setOffset(String.valueOf(intOffset));
        attribute.setIS_TESTDATA("1");

        showProgress(appProgressDialog);

        webserviceWrapper.addOrCallRequest("ShowFollowing", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);

    }

    /**
     * Only reads the session and builds the helpers. The first page request comes from
     * setUserVisibleHint, not from here.
     */
    private void initView() {
        rvFollowings = view.findViewById(R.id.rvFollowings);
        mContext = getContext();
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();
        sharedpreferences = mContext.getSharedPreferences("Atimeme", Context.MODE_PRIVATE);

        user_id = sharedpreferences.getString("user_id", null);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        GUID = sharedpreferences.getString("guid", null);
        globalPassword = sharedpreferences.getString("globalPassword", null);
        deviceToken = sharedpreferences.getString("Devicetoken", null);
        ACCESS_KEY = Security.encrypt(GUID, globalPassword);

    }

    private void setUpData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvFollowings.setLayoutManager(layoutManager);
        // This adapter takes the list first and then the two callbacks.
        followingFragmentAdapter = new FollowingFragmentAdapter(mContext, userListingFollowfing, this, this);
        rvFollowings.setAdapter(followingFragmentAdapter);
    }

    @Override
    public void onResponse(String requestName, Object response) {

        switch (requestName) {
            case "FollowUnfollowUser":
                hideProgress(appProgressDialog);
                ResponseHandler responseHandler = (ResponseHandler) response;
                if (responseHandler != null) {
                    switch (responseHandler.getStatus()) {
                        case SUCCESS:
                            try {
                                // A successful result with a non-empty list is always treated as
                                // an unfollow. The status inside it is not read, and the server
                                // message is shown as a toast.
                                if (responseHandler.getDataObjects().getUserListingFollowers() != null && responseHandler.getDataObjects().getUserListingFollowers().size() > 0) {

                                    Toast.makeText(mContext, "" + responseHandler.getMessage(), Toast.LENGTH_SHORT).show();
                                    // An index outside the list throws; the exception is caught
                                    // below and logged, and the list stays as it was.
                                    userListingFollowfing.remove(recyclePostion);
                                    // Redraws only the removed position; rows after it move up by
                                    // one.
                                    followingFragmentAdapter.notifyItemRemoved(recyclePostion);
                                    friendStatus = "unfollow";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //Mixpanel
                        if (Utility.isConnected(FacebookSdk.getApplicationContext())) {
                            // Sent even when the returned list was empty; friendStatus then keeps
                            // its previous value, which is null before the first removal. Unlike
                            // the followers event, this one has no other user id.
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("user id", sharedpreferences.getString("user_id", null));
                                jsonObject.put("$email", sharedpreferences.getString("email", null));
                                jsonObject.put("first name", sharedpreferences.getString("firstname", null));
                                jsonObject.put("last name", sharedpreferences.getString("userlastname", null));
                                jsonObject.put("friend status", friendStatus);
                                MixpanelAPI mixpanelAPI = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                mixpanelAPI.track("Friend Status Event", jsonObject);
                                mixpanelAPI.flush();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                            break;
                        case FAILED:
                            Toast.makeText(mContext, "Failed" + responseHandler.getMessage(), Toast.LENGTH_LONG).show();
                            break;
                    }
                }
                break;
            case "ShowFollowing":
                hideProgress(appProgressDialog);
                ResponseHandler responseHandler2 = (ResponseHandler) response;
                if (responseHandler2 != null) {
                    switch (responseHandler2.getStatus()) {
                        case SUCCESS:
                            try {
                                if (responseHandler2.getDataObjects().getUserListingFollowers() != null && responseHandler2.getDataObjects().getUserListingFollowers().size() > 0) {
                                    // Appends the page after the existing rows and redraws the
                                    // whole list.
                                    userListingFollowfing.addAll(responseHandler2.getDataObjects().getUserListingFollowers());
                                    followingFragmentAdapter.notifyDataSetChanged();
                                    // Only a load_more of exactly "false" stops paging; an empty
                                    // page leaves loadMoreFlag true.
                                    if (responseHandler2.getLoad_more().equals("false")){
                                        loadMoreFlag = false ;
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case FAILED:
                            Toast.makeText(mContext, "Failed" + responseHandler2.getMessage(), Toast.LENGTH_LONG).show();
                            break;
                    }
                }
                break;
        }

    }

    @Override
    public void onErrorResponse(String requestName, Exception exception, String errormsg) {
        hideProgress(appProgressDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(errormsg).setCancelable(true);
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        switch (direction) {
            case TOP:
                break;
            case BOTTOM:
                // The offset grows only when a request for the next page is sent.
                mSwipeRefreshLayout.setRefreshing(true);
                if (Utility.isConnected(getActivity())) {
                    if (userListingFollowfing.size() != 0 && loadMoreFlag){
                        // The pre-increment sends the new value: from 0, offset 1 is both
                        // requested and stored.
                        showFollowingsAPIService(++intOffset);
                    }

                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                break;
        }
    }

    /**
     * Shows the shared dialog through the child fragment manager before each request.
     */
    private void showProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.setProgressColor(-1);
        appProgressDialog.setProgressText(getString(R.string.please_wait));
        appProgressDialog.show(getChildFragmentManager(), "TAG");
    }

    private void hideProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the queued requests tagged with this class name when the fragment is destroyed.
        webserviceWrapper.cancelRequestQueue(getClass().getName());
    }


    @Override
    public void FollowingUserID(int position, String userId) {
        // The position is stored even when offline, but no request is sent then and onResponse
        // never uses it.
        recyclePostion = position ;
        if (Utility.isConnected(mContext)) {
            Debug.d("FollowersFragment", "FromAapter");
            FollowingUserAPIService(userId);
        }
    }

    /**
     * Unlike the followers screen, the user id is not kept; the response is applied by position
     * alone.
     */
    private void FollowingUserAPIService(String userId) {

        Debug.d("FollowersFragment", "In-fucntion");
        Attribute attribute = new Attribute();

        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setSelf_user_id(user_id);
        attribute.setOther_user_id(userId);
        attribute.setIS_TESTDATA("1");

        showProgress(appProgressDialog);

        webserviceWrapper.addOrCallRequest("FollowUnfollowUser", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);

    }

    @Override
    public void selectUserID(String selectUserId) {
        // Opens the profile only for a user other than the signed-in one.
        if (!selectUserId.equals(user_id)) {
            Intent intent = new Intent(mContext, SelectUserProfileActivity.class);
            intent.putExtra("selectUserId", selectUserId);
            mContext.startActivity(intent);
        }
    }


}
