/*
 * Checks the typed e-mail, and when the device is online sends it through WebserviceWrapper as a
 * ForgotPassword request, with the temporary token and the device token. The progress dialog opens
 * on submit and is closed in both onResponse and onErrorResponse. A transport error shows an alert
 * and leaves the screen open so the user can try again.
 */
package com.bridebex.atimeme.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bridebex.atimeme.R;
import com.bridebex.atimeme.helper.AppProgressDialog;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.ResponseHandler;

/**
 * Sends one ForgotPassword request for the entered e-mail, as a guest call, and shows the server's
 * answer. The screen closes only when the server reports success.
 */
public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener, WebserviceResponse {

    private EditText editEmailID;
    private Button btnSubmit;
    private SharedPreferences sharedpreferences;
    private WebserviceWrapper webserviceWrapper;
    private AppProgressDialog appProgressDialog;
    private String strEmailId, tempToken, Devicetoken;
    /**
     * Sent as the access key, with tempToken as the secret key, in place of the keys of a
     * signed-in user.
     */
    String ACCESS_KEY = "nousername";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        Toolbar toolbar = findViewById(R.id.toolbarForgotPassword);
        setSupportActionBar(toolbar);

        initView();
        btnSubmit.setOnClickListener(this);
    }

    private void initView() {
        editEmailID = findViewById(R.id.editEmailID);
        btnSubmit = findViewById(R.id.btnSubmit);
        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();
        sharedpreferences = getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        // Both tokens are read once here; a value saved to the preferences after this screen opens
        // is not seen until the screen is created again.
        tempToken = sharedpreferences.getString("tempToken", null);
        Devicetoken = sharedpreferences.getString("Devicetoken", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Validation runs before the connection check, so field errors show even when
                // offline. The progress dialog opens before the request is queued, so it covers
                // the whole wait.
                if (Validatioin()) {
                    if (Utility.isConnected(this)) {
                        showProgress(appProgressDialog);
                        forgotPasswordService(tempToken);
                    } else {
                        Toast.makeText(this, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    private void forgotPasswordService(String tempToken) {
        Attribute attribute = new Attribute();
        attribute.setDEVICE_TYPE("2");
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(tempToken);
        attribute.setEMAIL(strEmailId);
        attribute.setDEVICE_TOKEN(Devicetoken);
        attribute.setIS_TESTDATA("1");
        // The class name is the queue tag that onDestroy cancels.
        webserviceWrapper.addOrCallRequest("ForgotPassword", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    @Override
    public void onResponse(String requestCode, Object webserviceResponse) {
        // Only the ForgotPassword reply is handled; any other request code neither closes the
        // dialog nor shows anything.
        switch (requestCode) {
            case "ForgotPassword":
                hideProgress(appProgressDialog);
                ResponseHandler responseHandler = (ResponseHandler) webserviceResponse;
                // A null reply closes the dialog and leaves the screen open with no message.
                if (responseHandler != null) {
                    switch (responseHandler.getStatus()) {
                        case SUCCESS:
                            Toast.makeText(this, responseHandler.getMessage(), Toast.LENGTH_LONG).show();
                            finish();
                            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                            break;
                        case FAILED:
                            // For instance no account with this e-mail: the user may correct it.
                            Toast.makeText(this, responseHandler.getMessage(), Toast.LENGTH_LONG).show();
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorResponse(String requestCode, Exception ex, String errorMessage) {
        // Every transport failure ends here, with the wrapper's message in a cancelable alert; the
        // typed e-mail stays in the field.
        hideProgress(appProgressDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errorMessage)
                .setCancelable(true);
        AlertDialog alert = builder.create();
        alert.show();
    }

    public boolean Validatioin() {
        if (editEmailID.getText().toString().length() <= 0) {
            editEmailID.setError(getString(R.string.strEnterEmailAddress));
            return false;
        } else if (!isValidEmail(editEmailID.getText().toString())) {
            editEmailID.setError(getString(R.string.strPleaseEnterValidEmail));
            return false;
        } else {
            // Stored only once the address passes; forgotPasswordService reads it from here.
            strEmailId = editEmailID.getText().toString();
        }
        return true;
    }

    public boolean isValidEmail(CharSequence email) {
        // TextUtils.isEmpty covers both null and "", and matches() needs the whole text to fit the
        // pattern, not just part of it.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is set after finish so it applies to this screen closing.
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

    /**
     * Gives WebserviceWrapper this activity as its Context.
     */
    private Context getActivity() {
        return ForgotPasswordActivity.this;
    }

    private void showProgress(AppProgressDialog pd) {
        pd.setProgressColor(Color.WHITE);
        pd.setProgressText(getString(R.string.please_wait));
        pd.show(getSupportFragmentManager(), "TAG");
    }

    private void hideProgress(AppProgressDialog pd) {
        pd.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webserviceWrapper.cancelRequestQueue(getClass().getName());
    }
}
