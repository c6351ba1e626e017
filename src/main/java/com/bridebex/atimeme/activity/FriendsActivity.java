/*
 * Shows the signed-in user's pending friend requests in a list and lets them accept or reject each
 * one. On creation it reads credentials from shared preferences, queues a PendingRequest web call
 * and binds an adapter to the shared pendingRequests list; the wrapper later calls onResponse,
 * which fills that list or shows the empty message. An accept or reject from a row comes back
 * through FriendUserID, which stores the row position and ids in fields before queuing
 * AcceptRejectRequest, so onResponse can remove that row and log the outcome to Mixpanel and
 * Firebase Analytics. Every queued call is tagged with the class name and cancelled in onDestroy.
 */
package com.bridebex.atimeme.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.adapter.FriendRequestsAdapter;
import com.bridebex.atimeme.helper.AppProgressDialog;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.interfaces.FriendRequestDetails;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.security.Security;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.PendingRequests;
import com.bridebex.atimeme.ws.model.ResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own web response listener and its adapter's callback target, so both the
 * wrapper and the adapter are handed this.
 */
public class FriendsActivity extends AppCompatActivity implements WebserviceResponse, FriendRequestDetails, SelectUserDetails{

    private WebserviceWrapper webserviceWrapper;
    private AppProgressDialog appProgressDialog;
    private RecyclerView rvFriendsRequest;
    private FriendRequestsAdapter friendRequestsAdapter;
    /**
     * Read or derived in initView and sent with every web call; each stays null when its
     * preference key is missing.
     */
    private String SECRET_KEY, ACCESS_KEY,user_id;
    /**
     * The adapter holds this same list object, so every addAll or remove on it must be followed by
     * a notify call for the rows to update.
     */
    private ArrayList<PendingRequests> pendingRequests = new ArrayList<>();
    private TextView no_request_found;
    /**
     * Set by FriendUserID and read back when the AcceptRejectRequest response arrives; it holds
     * only the position from the most recent call.
     */
    private int recyclePostion;
    private SharedPreferences sharedpreferences;
    /**
     * Kept from the latest FriendUserID call only so the analytics events in onResponse can report
     * them.
     */
    private String request_status;
    private String other_user_id,deviceToken;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        Toolbar toolbar = findViewById(R.id.toolbarFriends);
        setSupportActionBar(toolbar);
        // Runs before setUpData because setUpData needs the RecyclerView that initView looks up.
        initView();
        setUpData();
    }

    /**
     * initView
     */
    private void initView() {
        rvFriendsRequest = findViewById(R.id.rvFriendsRequest);
        no_request_found = findViewById(R.id.no_request_found);
        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();
        sharedpreferences = getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        // All credentials come from the private preferences file; a key that was never written
        // yields null.
        user_id = sharedpreferences.getString("user_id", null);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        String GUID = sharedpreferences.getString("guid", null);
        String gp = sharedpreferences.getString("globalPassword", null);
        deviceToken = sharedpreferences.getString("Devicetoken", null);
        // The access key is computed once here from the stored guid and global password and reused
        // for both web calls.
        ACCESS_KEY = Security.encrypt(GUID, gp);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // When offline no request is queued and no progress dialog appears, so the list simply
        // stays empty.
        if (Utility.isConnected(FriendsActivity.this)) {
            ListOfPendingRequestAPIService();
        }
    }

    /**
     * API_CALLS the list of pending request
     */
    private void ListOfPendingRequestAPIService() {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        // These fixed values are sent as they stand on both calls.
        attribute.setDEVICE_TYPE("2");
        attribute.setUSER_ID(user_id);
        attribute.setIS_TESTDATA("1");
        // The progress dialog is shown before queuing and is hidden again by onResponse or
        // onErrorResponse.
        showProgress(appProgressDialog);
        // The class name passed here is the tag that onDestroy uses to cancel the queue.
        webserviceWrapper.addOrCallRequest("PendingRequest", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /**
     * setUpData for pending request adapter
     */
    private void setUpData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvFriendsRequest.setLayoutManager(layoutManager);
        // The adapter receives the field's list object itself, so later changes to pendingRequests
        // are what it displays once notified.
        friendRequestsAdapter = new FriendRequestsAdapter(this, pendingRequests, this,this);
        rvFriendsRequest.setAdapter(friendRequestsAdapter);
    }

    /**
     * showProgress dialog
     *
     * @param appProgressDialog progress dialog
     */
    private void showProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.setProgressColor(Color.WHITE);
        appProgressDialog.setProgressText(getString(R.string.please_wait));
        // The dialog is shown as a fragment under the tag "TAG".
        appProgressDialog.show(getSupportFragmentManager(), "TAG");
    }

    /**
     * hideProgress dialog
     *
     * @param appProgressDialog progress dialog
     */
    private void hideProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the entries tagged with this class's name, which is the same tag that both
        // addOrCallRequest calls use.
        webserviceWrapper.cancelRequestQueue(getClass().getName());
    }

    @Override
    public void onResponse(final String webServiceType, Object responseObject) {
        // Dispatches on the service name given when the request was queued; any other name is
        // ignored.
        switch (webServiceType) {
            case "PendingRequest":
                hideProgress(appProgressDialog);
                ResponseHandler responseHandler = (ResponseHandler) responseObject;
                if (responseHandler != null) {
                    switch (responseHandler.getStatus()) {
                        case SUCCESS:
                            try {
                                // A null or empty list leaves the views as they are; a null data
                                // object throws here and is only printed by the catch below.
                                if (responseHandler.getDataObjects().getPendingRequests() != null
                                        && responseHandler.getDataObjects().getPendingRequests().size() > 0) {
                                    rvFriendsRequest.setVisibility(View.VISIBLE);
                                    no_request_found.setVisibility(View.GONE);
                                    // Rows are appended to what the list already holds, and the
                                    // whole list is refreshed because many rows may arrive at
                                    // once.
                                    pendingRequests.addAll(responseHandler.getDataObjects().getPendingRequests());
                                    friendRequestsAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception Ex) {
                                Ex.printStackTrace();
                            }
                            break;
                        // FAILED swaps the list for the empty message; any other status only hides
                        // the progress dialog.
                        case FAILED:
                            rvFriendsRequest.setVisibility(View.GONE);
                            no_request_found.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                break;
            case "AcceptRejectRequest":
                hideProgress(appProgressDialog);
                responseHandler = (ResponseHandler) responseObject;
                if (responseHandler != null) {
                    switch (responseHandler.getStatus()) {
                        case SUCCESS:
                            try {
                                // Status "1" and status "0" both remove the row at the saved
                                // position; any other value leaves the list untouched. For
                                // example, acting on the third row stores 2, so index 2 is removed
                                // and notifyItemRemoved(2) moves the later rows up by one.
                                if (responseHandler.getDataObjects().getFollowing_status().equals("1")) {
                                    pendingRequests.remove(recyclePostion);
                                    friendRequestsAdapter.notifyItemRemoved(recyclePostion);
                                } else if (responseHandler.getDataObjects().getFollowing_status().equals("0")){
                                    pendingRequests.remove(recyclePostion);
                                    friendRequestsAdapter.notifyItemRemoved(recyclePostion);
                                }
                            } catch (Exception Ex) {
                                Ex.printStackTrace();
                            }
                            // The event is sent only while connected, even if the row was not
                            // removed above. The same six values go to Mixpanel and Firebase under
                            // differently written keys, and any preference that is missing is sent
                            // as null.
                            if(Utility.isConnected(getApplicationContext())) {
                                try {
                                    JSONObject props = new JSONObject();
                                    props.put("user id", user_id);
                                    props.put("$email", sharedpreferences.getString("email", null));
                                    props.put("first name", sharedpreferences.getString("firstname", null));
                                    props.put("last name", sharedpreferences.getString("userlastname", null));
                                    props.put("friend status", request_status);
                                    props.put("other user id", other_user_id);
                                    MixpanelAPI mixpanelAPI = MixpanelAPI.getInstance(getApplicationContext(), "YOUR_MIXPANEL_TOKEN");
                                    mixpanelAPI.track("Request Status Event", props);
                                    // Flushing pushes the queued Mixpanel events right away
                                    // instead of waiting for a later batch.
                                    mixpanelAPI.flush();

                                    Bundle firebaseBundle = new Bundle();
                                    firebaseBundle.putString("user_id", user_id);
                                    firebaseBundle.putString("email", sharedpreferences.getString("email", null));
                                    firebaseBundle.putString("first_name", sharedpreferences.getString("firstname", null));
                                    firebaseBundle.putString("last_name", sharedpreferences.getString("userlastname", null));
                                    firebaseBundle.putString("friend_status", request_status);
                                    firebaseBundle.putString("other_user_id", other_user_id);
                                    mFirebaseAnalytics.logEvent("Request_Status_Event", firebaseBundle);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case FAILED:
                            // The server message is appended directly after "Failed" with no
                            // separator.
                            Toast.makeText(this, "Failed" + responseHandler.getMessage(), Toast.LENGTH_LONG).show();
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(String webServiceType, Exception exception, String errorMessage) {
        // Every error hides the progress dialog and shows the message in a cancelable dialog,
        // whichever service failed; the list is left unchanged.
        hideProgress(appProgressDialog);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setMessage(errorMessage).setCancelable(true);
        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The slide animation replaces the default transition for the screen that is closing.
        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow goes through onBackPressed, so it gets the same finish and
        // animation.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the accept/reject status for a friend request.
     *
     * @param recyclePostion postion
     * @param other_user_id other_user_id
     * @param request_status new status for the request
     */
    @Override
    public void FriendUserID(int recyclePostion, String other_user_id, String request_status) {
        // The response handler receives only the response object, so the position and ids must be
        // stored in fields before the request is queued.
        this.request_status = request_status;
        this.other_user_id = other_user_id;
        this.recyclePostion = recyclePostion;
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setSelf_user_id(user_id);
        attribute.setOther_user_id(other_user_id);
        attribute.setRequest_status(request_status);
        attribute.setIS_TESTDATA("1");
        // A new progress dialog is shown for each request, using the same dialog instance.
        showProgress(appProgressDialog);
        webserviceWrapper.addOrCallRequest("AcceptRejectRequest", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    @Override
    public void selectUserID(String select_user_id) {
        // Tapping the user's own id only writes a debug log; any other id opens that user's
        // profile, passed as the "selectUserId" extra.
        if (select_user_id.equals(user_id)){
            Debug.d("selectUserID", "selectUserID" + select_user_id);
        } else{
            Intent intent = new Intent(FriendsActivity.this, SelectUserProfileActivity.class);
            intent.putExtra("selectUserId", select_user_id);
            startActivity(intent);
        }
    }

    /**
     * Returns this activity as a context
     *
     * @return context
     */
    private Context getActivity() {
        // Gives the wrapper and the alert builder a Context that is this activity.
        return this;
    }
}
