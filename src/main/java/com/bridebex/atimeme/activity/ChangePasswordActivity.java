/*
 * Shows a change-password form, checks its three fields and sends the change to the web service.
 * initView reads the stored user id, tokens and keys once, and a tap on the change button runs the
 * checks and a connectivity test before the request is queued. The reply comes back through
 * onResponse or onErrorResponse, matched by the "ChangePassword" tag. The progress dialog opens
 * before the request and closes in whichever callback answers. Requests queued under this class
 * name are cancelled when the activity is destroyed.
 */
package com.bridebex.atimeme.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.helper.AppProgressDialog;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.security.Security;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the button listener and the web service callback, so the wrapper can hand replies
 * straight back to this activity.
 */
public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener, WebserviceResponse {

    private Button btnChange;
    private EditText editCurrentPassword, editNewPassword, editConfirmPassword;
    private AppProgressDialog appProgressDialog;
    private WebserviceWrapper webserviceWrapper;
    private String user_id;
    private String deviceToken;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Read from the "userToken" preference; null if that key was never stored.
     */
    private String SECRET_KEY;
    /**
     * Assigned only when validation passes, then read when the request is built.
     */
    private String strCurrentPassword, strNewPassword;
    /**
     * Derived once in initView by encrypting the stored guid with the stored global password.
     */
    private String ACCESS_KEY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        Toolbar toolbar = findViewById(R.id.toolbarChangePassword);
        setSupportActionBar(toolbar);

        // Must run before setupClickListener, because btnChange is only assigned inside initView.
        initView();
        setupClickListener();
    }

    private void setupClickListener() {
        btnChange.setOnClickListener(this);
    }

    private void initView() {
        btnChange = findViewById(R.id.btnChange);
        editCurrentPassword = findViewById(R.id.editCurrentPassword);
        editNewPassword = findViewById(R.id.editNewPassword);
        editConfirmPassword = findViewById(R.id.editConfirmPassword);

        // Passing this activity as the callback target is what routes replies into onResponse and
        // onErrorResponse.
        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();

        SharedPreferences preferences = getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        user_id = preferences.getString("user_id", null);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        SECRET_KEY = preferences.getString("userToken", null);
        String uid = preferences.getString("guid", null);
        String globalPass = preferences.getString("globalPassword", null);
        deviceToken = preferences.getString("Devicetoken", null);
        ACCESS_KEY = Security.encrypt(uid, globalPass);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChange:
                // Validation runs before the connectivity test. When offline, only a toast
                // appears: no progress dialog and no request.
                if (Validatioin()) {
                    if (Utility.isConnected(this)) {
                        ChangePasswordAPIService();
                    } else {
                        Toast.makeText(ChangePasswordActivity.this, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    //***********************To Change Password*************************//

    private void ChangePasswordAPIService() {
        // Shown before queuing; both onResponse and onErrorResponse hide it.
        showProgress(appProgressDialog);

        Attribute entity = new Attribute();
        entity.setACCESS_KEY(ACCESS_KEY);
        entity.setSECRET_KEY(SECRET_KEY);
        entity.setDEVICE_TYPE("2");
        entity.setDEVICE_TOKEN(deviceToken);
        entity.setUSER_ID(user_id);
        entity.setOLD_PASSWORD(strCurrentPassword);
        entity.setNEW_PASSWORD(strNewPassword);
        entity.setIS_TESTDATA("1");

        // The "ChangePassword" tag must match the case in onResponse. The class name is the queue
        // tag that onDestroy later cancels.
        webserviceWrapper.addOrCallRequest("ChangePassword", 1, entity, ResponseHandler.class,
                getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    //***********************Validation*************************//
    private boolean Validatioin() {

        // Checks run in order and stop at the first failure, which puts the error on that field.
        // The length check trims the input: "abc12" (5 characters) fails, "abcdef" passes, and "
        // abcde " also fails because it trims to 5. The confirm field must match the new password
        // exactly, without trimming.
        if (editCurrentPassword.getText().toString().length() <= 0) {
            editCurrentPassword.setError(getString(R.string.Enter_Password));
            return false;
        } else if (editNewPassword.getText().toString().length() <= 0) {
            editNewPassword.setError("Please enter new password");
            return false;
        } else if (editNewPassword.getText().toString().trim().length() <= 5) {
            editNewPassword.setError(getString(R.string.pass_minimum_six));
            return false;
        } else if (!editNewPassword.getText().toString().equals(editConfirmPassword.getText().toString())) {
            editConfirmPassword.setError(getString(R.string.password_must_be_same));
            return false;
        } else {
            // Stores the untrimmed text, so surrounding spaces are sent as typed.
            strCurrentPassword = editCurrentPassword.getText().toString();
            strNewPassword = editNewPassword.getText().toString();
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sends the toolbar home button through the same back handling, then still returns the
        // superclass result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(String tag, Object response) {

        switch (tag) {

            case "ChangePassword":
                // Hidden before the null check, so a null reply still dismisses the dialog.
                hideProgress(appProgressDialog);

                if (response != null) {
                    ResponseHandler responseHandler = (ResponseHandler) response;

                    // Any status other than SUCCESS or FAILED shows nothing and leaves the screen
                    // open.
                    switch (responseHandler.getStatus()) {
                        case SUCCESS:
                            //For Mixpanel
                            try {
                                // If put throws, the Firebase event below is skipped too, but the
                                // toast and finish after the try still run.
                                JSONObject message = new JSONObject();
                                message.put("user id", user_id);
                                MixpanelAPI mixpanel = MixpanelAPI.getInstance(getApplicationContext(), "YOUR_MIXPANEL_TOKEN");
                                mixpanel.track("ChangePassword Event", message);
                                mixpanel.flush();

                                // For Firebase
                                Bundle bundle = new Bundle();
                                bundle.putString("user_id", user_id);
                                mFirebaseAnalytics.logEvent("ChangePassword_Event", bundle);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Toast.makeText(this, responseHandler.getMessage(), Toast.LENGTH_SHORT).show();

                            // Only success closes the screen; on failure it stays open so the user
                            // can edit the fields and retry.
                            finish();
                            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);

                            break;

                        case FAILED:
                            Toast.makeText(this, responseHandler.getMessage(), Toast.LENGTH_SHORT).show();

                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(String tag, Exception error, String errorMessage) {
        // Runs for any tag and shows the supplied message in a dialog the user can cancel.
        hideProgress(appProgressDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errorMessage)
                .setCancelable(true);

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests queued under this class name, the same tag used when the request
        // was added.
        webserviceWrapper.cancelRequestQueue(getClass().getName());
    }

    private void showProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.setProgressColor(Color.WHITE);
        appProgressDialog.setProgressText(getString(R.string.please_wait));
        // Shown through the support fragment manager under the fragment tag "TAG".
        appProgressDialog.show(getSupportFragmentManager(), "TAG");
    }

    private void hideProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.cancel();
    }

    /**
     * Gives the wrapper constructor this activity as its Context.
     */
    private Context getActivity() {
        return this;
    }
}
