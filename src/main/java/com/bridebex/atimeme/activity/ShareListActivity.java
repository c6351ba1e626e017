/*
 * Shows the list of shares for one post, whose id arrives in the "PostID" intent extra. onCreate
 * loads the user's credentials from the "Atimeme" preferences and queues a "LoadShared" request
 * tagged with the class name. It then binds a RecyclerView adapter to the sharedData list, and
 * onResponse later refills that same list and notifies the adapter. Tapping a user in the list
 * comes back through selectUserID, which either returns to the caller with a local broadcast or
 * opens that user's profile.
 */
package com.bridebex.atimeme.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.bridebex.atimeme.adapter.mainAdapter.HomeFragmentsAdapters.SharedListAdapter;
import com.bridebex.atimeme.helper.AppProgressDialog;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.security.Security;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.ResponseHandler;
import com.bridebex.atimeme.ws.model.SharedData;

import java.util.ArrayList;

public class ShareListActivity extends AppCompatActivity implements WebserviceResponse, SelectUserDetails {
    private RecyclerView rvSharedList;
    private SharedListAdapter sharedListAdapter;
    /**
     * Handed to SharedListAdapter by reference, so onResponse changes the rows by mutating this
     * list rather than replacing it.
     */
    private ArrayList<SharedData> sharedData = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    private AppProgressDialog appProgressDialog;
    private WebserviceWrapper webserviceWrapper;
    /**
     * DEVICE_TYPE is fixed at "2" for every request; the other values are read from preferences in
     * initView and stay null when their keys are missing.
     */
    private String SECRET_KEY, DEVICE_TYPE = "2", deviceToken, user_id, ACCESS_KEY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_list);
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);

        Toolbar toolbarShared = findViewById(R.id.toolbarShared);
        setSupportActionBar(toolbarShared);

        Intent intent = getIntent();
        String PostId = intent.getStringExtra("PostID");
        Debug.d("PostLikeListActivity", "PostID : " + PostId);

        // initView must run before ListOfDownload, since it creates webserviceWrapper and
        // appProgressDialog and fills the credential fields that the request copies.
        initView();
        if (Utility.isConnected(ShareListActivity.this)) {
            ListOfDownload(PostId);
        } else {
            Toast.makeText(ShareListActivity.this, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
        }
        // The adapter is bound whether or not the device is online, so an offline start shows an
        // empty list after the toast.
        setUpData();
    }

    /**
     * Builds the request from the credential fields and the post id, passing a null PostId through
     * unchanged. The progress dialog opened here is closed in either onResponse or
     * onErrorResponse.
     */
    private void ListOfDownload(String PostId) {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE(DEVICE_TYPE);
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(PostId);

        showProgress(appProgressDialog);
        // The class name is the queue tag, matching the tag that cancelRequestQueue uses in
        // onDestroy.
        webserviceWrapper.addOrCallRequest("LoadShared", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    private void initView() {
        rvSharedList = findViewById(R.id.rvSharedList);
        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();
        sharedPreferences = getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", null);
        String userToken = sharedPreferences.getString("userToken", null);
        String guid = sharedPreferences.getString("guid", null);
        String globalPassword = sharedPreferences.getString("globalPassword", null);
        deviceToken = sharedPreferences.getString("Devicetoken", null);
        // The access key is derived from the stored guid and globalPassword through
        // Security.encrypt, while the stored user token is sent unchanged as the secret key.
        ACCESS_KEY = Security.encrypt(guid, globalPassword);
        SECRET_KEY = userToken;
    }

    private void setUpData() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvSharedList.setLayoutManager(mLayoutManager);
        sharedListAdapter = new SharedListAdapter(this, sharedData, this);
        rvSharedList.setAdapter(sharedListAdapter);
    }

    @Override
    public void onResponse(String responseStatus, Object data) {
        // Hidden before the key is checked, so the dialog closes for a reply under any key, not
        // only "LoadShared".
        hideProgress(appProgressDialog);
        switch (responseStatus) {
            case "LoadShared":
                ResponseHandler response = (ResponseHandler) data;
                if (response != null) {
                    switch (response.getStatus()) {
                        case SUCCESS:
                            try {
                                // A null or empty result leaves the current rows in place; a
                                // non-empty one replaces them, and clear runs first so rows are
                                // not doubled.
                                if (response.getSharedData() != null && response.getSharedData().size() > 0) {
                                    sharedData.clear();
                                    sharedData.addAll(response.getSharedData());
                                    sharedListAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case FAILED:
                            // FAILED shows the server's message; any other status is ignored.
                            Toast.makeText(ShareListActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
        }
    }

    @Override
    public void onErrorResponse(String responseStatus, Exception exception, String errorMessage) {
        hideProgress(appProgressDialog);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(errorMessage).setCancelable(true);
        AlertDialog alert = dialogBuilder.create();
        alert.show();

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
        // Drops requests still queued under the tag used in ListOfDownload.
        webserviceWrapper.cancelRequestQueue(getClass().getName());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up button goes through onBackPressed, so it plays the same closing
        // animation as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void selectUserID(String mUserId) {
        // The user's own id closes this screen and sends a "send" local broadcast carrying the id.
        // Any other id opens SelectUserProfileActivity with it as "selectUserId" and closes this
        // screen. If user_id was never stored, every id takes the profile path.
        if (mUserId.equals(user_id)) {
            finish();
            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            Intent in = new Intent("send");
            in.putExtra("userId", mUserId);
            LocalBroadcastManager.getInstance(ShareListActivity.this).sendBroadcast(in);
        } else {
            Intent in = new Intent(ShareListActivity.this, SelectUserProfileActivity.class);
            in.putExtra("selectUserId", mUserId);
            startActivity(in);
            finish();
        }
    }

    private Context getActivity() {
        return ShareListActivity.this;
    }
}
