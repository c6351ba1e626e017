/*
 * Shows the users who liked a post, fetched from the "LoadLikes" webservice, in a RecyclerView,
 * and handles taps on a listed user. onCreate logs the post id, runs initView for credentials,
 * wrapper and progress dialog, queues the request only when online, then binds the adapter.
 * onResponse appends results to the shared likesData list that the adapter wraps, and onDestroy
 * cancels queued requests by the same class-name tag used when queuing. Tapping a user either
 * closes this screen and broadcasts the id or opens that user's profile.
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
import com.bridebex.atimeme.adapter.mainAdapter.HomeFragmentsAdapters.LikesListAdapter;
import com.bridebex.atimeme.helper.AppProgressDialog;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.security.Security;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.LikesData;
import com.bridebex.atimeme.ws.model.ResponseHandler;

import java.util.ArrayList;

public class PostLikerListActivity extends AppCompatActivity implements WebserviceResponse, SelectUserDetails {

    private AppProgressDialog appProgressDialog;
    private WebserviceWrapper webserviceWrapper;
    private String ACCESS_KEY, SECRET_KEY, user_id, deviceToken;
    /**
     * Shared by reference with the adapter, so rows added in onResponse appear after
     * notifyDataSetChanged.
     */
    private ArrayList<LikesData> likesData = new ArrayList<>();
    private RecyclerView rvLikesList;
    private LikesListAdapter likesListAdapter;

    //todo : Initialize activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liker_list);
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
        Toolbar toolbar = findViewById(R.id.toolbarLikes);
        setSupportActionBar(toolbar);
        // May be null if the launching intent lacks a "PostID" extra; it is logged and sent
        // unchanged.
        String PostID = getIntent().getStringExtra("PostID");
        Debug.d("PostLikeListActivity", "PostID : " + PostID);

        // Must precede ListOfLiker, which needs the credentials, wrapper and dialog created here.
        initView();
        // When offline nothing is requested and no message is shown, leaving an empty list.
        if (Utility.isConnected(this)) {
            ListOfLiker(PostID);
        }

        // Binds the adapter to likesData after the request is queued.
        setUpData();
    }

    //todo : Apply parameters to list of liker people in webservice.
    private void ListOfLiker(String PostID) {
        Attribute userData = new Attribute();
        userData.setACCESS_KEY(ACCESS_KEY);
        userData.setSECRET_KEY(SECRET_KEY);
        userData.setDEVICE_TOKEN(deviceToken);
        userData.setDEVICE_TYPE("2");
        userData.setIS_TESTDATA("1");
        userData.setUSER_ID(user_id);
        userData.setPost_id(PostID);
        // Either onResponse or onErrorResponse cancels this dialog.
        showProgress(appProgressDialog);
        // The class name tags the request so onDestroy can cancel it by the same value.
        webserviceWrapper.addOrCallRequest("LoadLikes", 1, userData, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    //todo : Initialize view
    private void initView() {
        rvLikesList = findViewById(R.id.rvLikesList);
        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();
        // Keys absent from preferences come back null and are passed into the request unchanged.
        SharedPreferences pref = getSharedPreferences("Atimeme", MODE_PRIVATE);
        user_id = pref.getString("user_id", null);
        SECRET_KEY = pref.getString("userToken", null);
        String guid = pref.getString("guid", null);
        String globalPass = pref.getString("globalPassword", null);
        deviceToken = pref.getString("Devicetoken", null);
        // Derived on each start from the stored guid and global password rather than read from
        // storage.
        ACCESS_KEY = Security.encrypt(guid, globalPass);
    }

    //todo : Method to set liker list to recyclerview.
    private void setUpData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvLikesList.setLayoutManager(linearLayoutManager);
        likesListAdapter = new LikesListAdapter(this, likesData, this);
        rvLikesList.setAdapter(likesListAdapter);
    }

    //todo : Manage response of webservice in this method.
    @Override
    public void onResponse(String webserviceName, Object response) {
        // Runs before the name switch, so the dialog closes for any response name.
        hideProgress(appProgressDialog);
        // A switch on a String throws if webserviceName is null; names other than "LoadLikes" are
        // ignored.
        switch (webserviceName) {
            case "LoadLikes":
                ResponseHandler responseHandler = (ResponseHandler) response;
                if (responseHandler != null) {
                    switch (responseHandler.getStatus()) {
                        case SUCCESS:
                            try {
                                // Null or empty results leave the list as it is.
                                if (responseHandler.getLikesData() != null && responseHandler.getLikesData().size() > 0) {
                                    // Results are appended without clearing, so each successful
                                    // response adds to the rows already shown.
                                    likesData.addAll(responseHandler.getLikesData());
                                    likesListAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case FAILED:
                            Toast.makeText(PostLikerListActivity.this, responseHandler.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    //todo : manage error response of webservice in this method.
    @Override
    public void onErrorResponse(String webserviceName, Exception error, String message) {
        hideProgress(appProgressDialog);
        // Shows the wrapper's message in a cancelable dialog; the exception argument is not used.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(true);
        AlertDialog alert = builder.create();
        alert.show();
    }

    private Context getActivity() {
        return PostLikerListActivity.this;
    }

    //todo : Method to show app progress dialog.
    private void showProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.setProgressColor(Color.WHITE);
        appProgressDialog.setProgressText(getString(R.string.please_wait));
        appProgressDialog.show(getSupportFragmentManager(), "TAG");
    }

    //todo : Method to hide app progress dialog
    private void hideProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests queued under this class's tag in ListOfLiker.
        webserviceWrapper.cancelRequestQueue(this.getClass().getName());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish after super.onBackPressed makes the reverse slide animation apply to this exit.
        finish();
        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up button takes the same path as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    //todo : get user details to open his profile
    @Override
    public void selectUserID(String UserID) {

        // UserID must be non-null; a null stored user_id sends every tap to the else branch.
        if (UserID.equals(user_id)) {
            finish();
            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            // For the viewer's own id, this screen closes and a local "send" broadcast carries the
            // id to whichever receiver is listening.
            Intent intent = new Intent("send");
            intent.putExtra("userId", UserID);
            LocalBroadcastManager.getInstance(PostLikerListActivity.this).sendBroadcast(intent);
        } else {
            // Other users open SelectUserProfileActivity, and this screen finishes so back skips
            // it.
            Intent intent = new Intent(this, SelectUserProfileActivity.class);
            intent.putExtra("selectUserId", UserID);
            startActivity(intent);
            finish();
        }
    }
}
