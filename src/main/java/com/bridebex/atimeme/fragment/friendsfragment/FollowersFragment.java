/*
 * Shows the signed-in user's followers in a paged list and lets a row's user be followed or
 * unfollowed. initView reads the session from the "Atimeme" preferences, builds the request
 * helpers and, when online, queues page zero; setUpData then attaches the adapter to the list.
 * Both the "ShowFollowers" page request and the "FollowUnfollowUser" request report back through
 * onResponse or onErrorResponse, which branch on the request name. A bottom pull asks for the next
 * offset until a page reports load_more as "false", and the adapter calls back into FollowerUserID
 * and selectUserID.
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
import com.bridebex.atimeme.ws.model.PostsData;
import com.bridebex.atimeme.ws.model.ResponseHandler;
import com.bridebex.atimeme.ws.model.UserListingFollower;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's row callback target, the web service listener and the pull-to-refresh
 * listener.
 */
public class FollowersFragment extends Fragment implements SelectUserDetails, UserFollowerDetails, WebserviceResponse, SwipyRefreshLayout.OnRefreshListener {
    View view;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private FollowersFragmentAdapter followersFragmentAdapter;
    private RecyclerView rvFollowers;

    private SharedPreferences sharedpreferences;
    private AppProgressDialog appProgressDialog;

    private WebserviceWrapper webserviceWrapper;
    private Context mContext;

    /**
     * userIdFromInterface holds the id sent in the latest follow request; onResponse finds the row
     * to update by this id.
     */
    private String user_id, SECRET_KEY, ACCESS_KEY, deviceToken, friendStatus, userIdFromInterface;

    /**
     * Rows in display order; pages are appended, and the list is cleared only in initView.
     */
    private ArrayList<UserListingFollower> userListingFollowers = new ArrayList<>();

    /**
     * Page index sent as "offset": 0 for the first page, then one more for each bottom pull that
     * actually sends a request.
     */
    private int intOffset = 0;
    /**
     * Becomes false once a page response says load_more is "false", blocking further page requests
     * until initView resets it.
     */
    private boolean loadMoreFlag = true;
    private ArrayList<PostsData> postsData = new ArrayList<>();
    private int recycPosition=-1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because initView looks up child views through it rather than through the
        // onViewCreated parameter.
        view = inflater.inflate(R.layout.fragment_followers, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setUpData();
    }

    /**
     * initView must run before setUpData, because it sets mContext, which the layout manager and
     * adapter use. When offline nothing is queued, and the list stays empty.
     */
    private void initView() {
        rvFollowers = view.findViewById(R.id.rvFollowers);
        mContext = getContext();
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // This fragment is passed as the listener, so every result of this wrapper arrives in
        // onResponse or onErrorResponse.
        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();
        sharedpreferences = mContext.getSharedPreferences("Atimeme", Context.MODE_PRIVATE);

        user_id = sharedpreferences.getString("user_id", null);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        String GUID = sharedpreferences.getString("guid", null);
        String globalPassword = sharedpreferences.getString("globalPassword", null);
        deviceToken = sharedpreferences.getString("Devicetoken", null);
        // ACCESS_KEY is derived from the stored guid and globalPassword, while SECRET_KEY is the
        // stored userToken used as it is.
        ACCESS_KEY = Security.encrypt(GUID, globalPassword);
        if (Utility.isConnected(mContext)) {
            userListingFollowers.clear();
            // The list is reloaded from the first page
            intOffset = 0;
            loadMoreFlag = true;
            showFollowerAPIService(intOffset);
        }
    }

    /**
     * Builds one page request: other_user_id is sent empty and self_user_id carries the signed-in
     * id. The progress dialog is shown here and hidden when the response or error arrives.
     */
    private void showFollowerAPIService(int intOffset) {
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

        // The tag getClass().getName() is the same one onDestroy passes to cancelRequestQueue.
        webserviceWrapper.addOrCallRequest("ShowFollowers", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);

    }

    private void setUpData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvFollowers.setLayoutManager(layoutManager);
        // The adapter receives this fragment twice, once for each row callback interface, together
        // with the list that onResponse appends to.
        followersFragmentAdapter = new FollowersFragmentAdapter(mContext, this, userListingFollowers, this);
        rvFollowers.setAdapter(followersFragmentAdapter);
    }

    /**
     * The adapter calls this with a row position and user id. When offline, nothing is sent and no
     * message is shown.
     */
    @Override
    public void FollowerUserID(int position, String userId) {

        recycPosition=position;
        if (Utility.isConnected(mContext)) {
            Debug.d("FollowersFragment", "FromAapter");
            FollowUserAPIService(userId);
        }
    }

    private void FollowUserAPIService(String userId) {
        Debug.d("FollowersFragment", "In-fucntion");
        // Set before sending because the response is matched to a row by this id. A second tap
        // before the first response arrives replaces it.
        this.userIdFromInterface = userId;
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
    public void onResponse(String requestName, Object response) {

        switch (requestName) {
            case "FollowUnfollowUser":
                hideProgress(appProgressDialog);
                ResponseHandler responseHandler = (ResponseHandler) response;
                if (responseHandler != null) {
                    switch (responseHandler.getStatus()) {
                        case SUCCESS:
                            // The new status is read from the first returned element. A null or
                            // empty list leaves every row unchanged and sends no analytics event.
                            if (responseHandler.getDataObjects().getUserListingFollowers() != null && responseHandler.getDataObjects().getUserListingFollowers().size() > 0) {
                                try {
                                    Debug.d("FollowersFragment", "In-Response");
                                    // Linear search by user id. Only the first match is updated
                                    // and redrawn, and the loop then stops.
                                    for (int i = 0; i < userListingFollowers.size(); i++) {

                                        if (userListingFollowers.get(i).getUser_id().equals(userIdFromInterface)) {
                                            userListingFollowers.get(i).setFollowing_status(responseHandler.getDataObjects().getUserListingFollowers().get(0).getFollowing_status());
                                            rvFollowers.getAdapter().notifyItemChanged(i);
                                            // Maps the status to an analytics label: 0 gives
                                            // "unfollow", 1 "following" and 3 "sent request". Any
                                            // other value keeps the previous friendStatus, which
                                            // is null before the first match.
                                            if (responseHandler.getDataObjects().getUserListingFollowers().get(0).getFollowing_status() == 0){
                                                friendStatus = "unfollow";
                                            }else if (responseHandler.getDataObjects().getUserListingFollowers().get(0).getFollowing_status() == 1){
                                                friendStatus = "following";
                                            }else if (responseHandler.getDataObjects().getUserListingFollowers().get(0).getFollowing_status() == 3){
                                                friendStatus = "sent request";
                                            }
                                            break;
                                        }

                                    }
                                } catch (Exception e) {
                                    // An exception while updating is only logged; the analytics
                                    // event below is still sent.
                                    e.printStackTrace();
                                }
                                //Mixpanel
                                if (Utility.isConnected(FacebookSdk.getApplicationContext())) {
                                    // The event combines profile fields from preferences with
                                    // friendStatus and the other user's id. flush sends the queued
                                    // events at once instead of waiting.
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("user id", sharedpreferences.getString("user_id", null));
                                        jsonObject.put("$email", sharedpreferences.getString("email", null));
                                        jsonObject.put("first name", sharedpreferences.getString("firstname", null));
                                        jsonObject.put("last name", sharedpreferences.getString("userlastname", null));
                                        jsonObject.put("friend status", friendStatus);
                                        jsonObject.put("other user id",userIdFromInterface);
                                        MixpanelAPI mixpanelAPI = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                        mixpanelAPI.track("Friend Status Event", jsonObject);
                                        mixpanelAPI.flush();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                        case FAILED:
                            Toast.makeText(mContext, "Failed" + responseHandler.getMessage(), Toast.LENGTH_LONG).show();
                            break;
                    }
                }
                break;
            case "ShowFollowers":
                hideProgress(appProgressDialog);
                ResponseHandler responseHandler2 = (ResponseHandler) response;
                if (responseHandler2 != null) {
                    switch (responseHandler2.getStatus()) {
                        case SUCCESS:
                            try {
                                if (responseHandler2.getDataObjects().getUserListingFollowers() != null && responseHandler2.getDataObjects().getUserListingFollowers().size() > 0) {
                                    // New rows go after the existing ones. For example, the 10
                                    // rows of offset 1 follow the rows of offset 0, and the whole
                                    // list is redrawn.
                                    userListingFollowers.addAll(responseHandler2.getDataObjects().getUserListingFollowers());
                                    followersFragmentAdapter.notifyDataSetChanged();
                                    // Only a load_more of exactly "false" stops paging. An empty
                                    // page leaves loadMoreFlag true, so later pulls keep
                                    // requesting higher offsets.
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
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        switch (direction) {
            case TOP:
                break;
            case BOTTOM:
                mSwipeRefreshLayout.setRefreshing(true);
                if (Utility.isConnected(getActivity())) {
                    // With 3 rows, loadMoreFlag true and intOffset 0, a pull raises intOffset to 1
                    // and requests that page. An empty list never pages.
                    if (userListingFollowers.size() != 0 && loadMoreFlag){
                        intOffset++;
                        showFollowerAPIService(intOffset);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                break;
        }
    }

    @Override
    public void selectUserID(String selectUserId) {
        // Opens the profile of any other user; a tap on the signed-in user's own id does nothing.
        if (!selectUserId.equals(user_id)) {
            Intent intent = new Intent(mContext, SelectUserProfileActivity.class);
            intent.putExtra("selectUserId", selectUserId);
            mContext.startActivity(intent);
        }
    }

}
