/*
 * Shows the user's block list page by page and lets them unblock entries. initView reads
 * credentials from the "Atimeme" preferences and, when online, requests page 0 of "BlocklistUser";
 * each reply is appended to blockUserListingData, which the adapter displays. Pulling up from the
 * bottom requests the next page while loadMoreFlag holds. The adapter reports a tapped row through
 * BlockUserID, and a successful "BlockUnBlockUser" reply removes that row and logs an unblock
 * event to Mixpanel and Firebase Analytics. recycPosition and unblockUserId carry the tapped row's
 * details from the request to its reply.
 */
package com.bridebex.atimeme.activity;

import android.content.Context;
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
import com.bridebex.atimeme.adapter.BlockUserAdapter;
import com.bridebex.atimeme.helper.AppProgressDialog;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.interfaces.BlockUserDetails;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayout;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayoutDirection;
import com.bridebex.atimeme.security.Security;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.BlockUserListingData;
import com.bridebex.atimeme.ws.model.ResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockUserActivity extends AppCompatActivity implements BlockUserDetails,
        WebserviceResponse, SwipyRefreshLayout.OnRefreshListener {

    private RecyclerView rvBlockUser;
    /**
     * The same list object is handed to the adapter, so appending or removing here followed by a
     * notify call updates the screen; pages are only appended, never cleared.
     */
    private ArrayList<BlockUserListingData> blockUserListingData = new ArrayList<>();
    private BlockUserAdapter blockUserAdapter;
    private WebserviceWrapper webserviceWrapper;
    private AppProgressDialog appProgressDialog;
    /**
     * A page index, not an item count: the first request sends 0 and each bottom pull adds 1, so
     * the second page is requested with offset 1.
     */
    private int intOffset = 0;
    private String user_id;
    private String SECRET_KEY;
    private String ACCESS_KEY;
    private String deviceToken;
    private SharedPreferences sharedpreferences;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    /**
     * Turned off when the server's load_more is "false" and never turned back on, so paging stops
     * for the life of the activity.
     */
    private boolean loadMoreFlag = true;
    /**
     * Stays -1 until the adapter reports a row through BlockUserID.
     */
    private int recycPosition = -1;
    private TextView tvblockList;
    private String unblockUserId;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_user);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbarBlockUser));
        // setUpData binds the adapter to the same list that the first page is appended to.
        initView();
        setUpData();
    }

    private void initView() {
        rvBlockUser = findViewById(R.id.rvBlockUser);
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        tvblockList = findViewById(R.id.tvblockList);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();
        sharedpreferences = getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", null);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        String guid = sharedpreferences.getString("guid", null);
        String globalPassword = sharedpreferences.getString("globalPassword", null);
        deviceToken = sharedpreferences.getString("Devicetoken", null);
        // Built from two stored values, so a missing guid or globalPassword feeds null into the
        // key.
        ACCESS_KEY = Security.encrypt(guid, globalPassword);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // When offline at start no request is made and the list stays empty.
        if (Utility.isConnected(this)) {
            blockUserListAPIService(intOffset);
        }
    }

    private void blockUserListAPIService(int offset) {

        String operation = "BlocklistUser";
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setUSER_ID(user_id);
        // The offset is sent as a string holding the page index.
        attribute.setOffset(String.valueOf(offset));
        attribute.setIS_TESTDATA("1");
        // The progress dialog is hidden again in onResponse or onErrorResponse.
        showProgress(appProgressDialog);
        webserviceWrapper.addOrCallRequest(operation, 1, attribute, ResponseHandler.class,
                getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    private void setUpData() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rvBlockUser.setLayoutManager(layoutManager);
        // The activity is passed as the BlockUserDetails callback, so unblock taps come back to
        // BlockUserID.
        blockUserAdapter = new BlockUserAdapter(this, blockUserListingData, this);
        rvBlockUser.setAdapter(blockUserAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(String requestTag, Object response) {
        switch (requestTag) {
            case "BlocklistUser":
                hideProgress(appProgressDialog);
                ResponseHandler responseHandler = (ResponseHandler) response;
                if (responseHandler != null) {
                    switch (responseHandler.getStatus()) {
                        case SUCCESS:
                            try {
                                // A non-empty page is appended and shown; for example, a first
                                // page of 10 rows fills positions 0 to 9 and the next page
                                // continues from 10.
                                if (responseHandler.getDataObjects().getBlockUserListingData() != null
                                        && responseHandler.getDataObjects().getBlockUserListingData().size() > 0) {
                                    tvblockList.setVisibility(View.GONE);
                                    rvBlockUser.setVisibility(View.VISIBLE);
                                    blockUserListingData.addAll(responseHandler.getDataObjects().getBlockUserListingData());
                                    blockUserAdapter.notifyDataSetChanged();
                                    if (responseHandler.getLoad_more().equals("false")) {
                                        loadMoreFlag = false;
                                    }
                                }
                                else if (blockUserListingData.isEmpty()) {
                                    tvblockList.setVisibility(View.VISIBLE);
                                    rvBlockUser.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case FAILED:
                            Toast.makeText(this, responseHandler.getMessage(), Toast.LENGTH_LONG)
                                    .show();
                            break;
                    }
                }
                break;
            case "BlockUnBlockUser":
                hideProgress(appProgressDialog);
                ResponseHandler responseHandler2 = (ResponseHandler) response;
                if (responseHandler2 != null) {
                    switch (responseHandler2.getStatus()) {
                        case SUCCESS:
                            // Removes the row whose position was stored by BlockUserID, so the
                            // list must not have shifted between the tap and this reply.
                            blockUserListingData.remove(recycPosition);
                            blockUserAdapter.notifyItemRemoved(recycPosition);

                            // The unblock event is logged only while online, and the same fields
                            // go to both analytics services.
                            if (Utility.isConnected(getApplicationContext())) {
                                try {
                                    JSONObject props = new JSONObject();
                                    props.put("user id", user_id);
                                    props.put("$email", sharedpreferences.getString("email", null));
                                    props.put("first name", sharedpreferences.getString("firstname", null));
                                    props.put("last name", sharedpreferences.getString("userlastname", null));
                                    props.put("block status", "UNBLOCK");
                                    props.put("other user id", unblockUserId);
                                    MixpanelAPI mixpanel = MixpanelAPI.getInstance(getApplicationContext(), "YOUR_MIXPANEL_TOKEN");
                                    mixpanel.track("Block Unblock User Event", props);
                                    mixpanel.flush();

                                    Bundle bundle = new Bundle();
                                    bundle.putString("user_id", user_id);
                                    bundle.putString("email", sharedpreferences.getString("email", null));
                                    bundle.putString("first_name", sharedpreferences.getString("firstname", null));
                                    bundle.putString("last_name", sharedpreferences.getString("userlastname", null));
                                    bundle.putString("block_status", "UNBLOCK");
                                    bundle.putString("other_user_id", unblockUserId);
                                    // Firebase gets underscored parameter names because its event
                                    // parameter names cannot contain spaces.
                                    mFirebaseAnalytics.logEvent("Block_Unblock_User_Event", bundle);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            break;
                        case FAILED:
                            Toast.makeText(getActivity(), responseHandler2.getMessage(), Toast.LENGTH_SHORT)
                                    .show();
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(String tag, Exception errorCause, String errorMessage) {
        hideProgress(appProgressDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(errorMessage).setCancelable(true);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Only a pull from the bottom loads more; other directions are ignored.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        switch (direction) {
            case BOTTOM:
                mSwipeRefreshLayout.setRefreshing(true);
                if (Utility.isConnected(getActivity())) {
                    // A next page is asked for only when at least one row is loaded and the server
                    // has not reported the end.
                    if (blockUserListingData.size() != 0 && loadMoreFlag) {
                        intOffset++;
                        blockUserListAPIService(intOffset);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT)
                            .show();
                }
                // The spinner is turned off right after the request is queued, not when the reply
                // arrives; the progress dialog covers the wait.
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            default:
                break;
        }
    }

    private void showProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.setProgressColor(Color.WHITE);
        appProgressDialog.setProgressText(getString(R.string.please_wait));
        appProgressDialog.show(getSupportFragmentManager(), "TAG");
    }

    private void hideProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.cancel();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests queued under this class name, the tag used by both request methods.
        webserviceWrapper.cancelRequestQueue(getClass().getName());
    }

    /**
     * Called by the adapter for a row tap; when offline nothing is sent and no message is shown.
     */
    @Override
    public void BlockUserID(int recycPosition, String otherUserId) {
        this.recycPosition = recycPosition;
        if (Utility.isConnected(this)) {
            BlockUnblockUser(otherUserId);
        }
    }


    private void BlockUnblockUser(String other_user_id) {

        // Kept so the reply handler can log which user was unblocked.
        this.unblockUserId = other_user_id;
        String operation = "BlockUnBlockUser";
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setSelf_user_id(user_id);
        attribute.setOther_user_id(other_user_id);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        showProgress(appProgressDialog);
        webserviceWrapper.addOrCallRequest(operation, 1, attribute, ResponseHandler.class,
                getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }


    /**
     * Gives the activity as a Context for the wrapper, toasts and dialogs.
     */
    private Context getActivity() {
        return BlockUserActivity.this;
    }
}
