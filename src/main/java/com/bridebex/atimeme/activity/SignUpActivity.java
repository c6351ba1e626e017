/*
 * Checks six sign-up fields in a fixed order. When all pass and the device is online, it sends
 * them through WebserviceWrapper as one SignUp request, with the temporary token and the device
 * token. Validatioin copies the checked values into the str fields, which signUpService then
 * reads, so the request must follow a true result. The progress dialog opens on submit and closes
 * in both callbacks; a FAILED status or a transport error keeps the screen open with the entered
 * values. tvAlreadyAccount goes straight to openLogin without any request.
 */
package com.bridebex.atimeme.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
 * Creates an account with one SignUp request, sent as a guest call with the temporary token, and
 * on success hands over to LoginActivity.
 */
public class SignUpActivity extends AppCompatActivity implements View.OnClickListener, WebserviceResponse {

    private EditText editFirstName, editLastName, editEmailID, editPassword, editTagName, editPhoneNumber;
    private Button btnSignUp;
    private TextView tvAlreadyAccount;
    private SharedPreferences sharedpreferences;
    private WebserviceWrapper webserviceWrapper;
    private AppProgressDialog appProgressDialog;
    /**
     * Filled only by a passing Validatioin; signUpService reads them.
     */
    private String strFirstName, strLastName, strEmailId, strPassword, strTagName, strPhoneNumber;
    private String tempToken, Devicetoken;
    /**
     * Sent as the access key, with tempToken as the secret key, because no user is signed in yet.
     */
    String ACCESS_KEY = "nousername";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        Toolbar toolbar = findViewById(R.id.toolbarSignUp);
        setSupportActionBar(toolbar);

        initView();
        setupClickListener();
    }

    private void initView() {
        editFirstName = findViewById(R.id.editFirstName);
        editLastName = findViewById(R.id.editLastName);
        editEmailID = findViewById(R.id.editEmailID);
        editPassword = findViewById(R.id.editPassword);
        editTagName = findViewById(R.id.editTagName);
        editPhoneNumber = findViewById(R.id.editPhoneNumber);
        btnSignUp = findViewById(R.id.btnSignUp);
        tvAlreadyAccount = findViewById(R.id.tvAlreadyAccount);

        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();
        sharedpreferences = getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        // Read once here; the tokens are not read again before each submit.
        tempToken = sharedpreferences.getString("tempToken", null);
        Devicetoken = sharedpreferences.getString("Devicetoken", null);
    }

    private void setupClickListener() {
        btnSignUp.setOnClickListener(this);
        tvAlreadyAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSignUp:
                // Field errors show even when offline, because validation runs before the
                // connection check.
                if (Validatioin()) {
                    if (Utility.isConnected(this)) {
                        showProgress(appProgressDialog);
                        signUpService(tempToken);
                    } else {
                        Toast.makeText(this, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tvAlreadyAccount:
                openLogin();
                break;
        }
    }

    private void signUpService(String tempToken) {
        Attribute attribute = new Attribute();
        attribute.setDEVICE_TYPE("2");
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(tempToken);
        attribute.setFIRSTNAME(strFirstName);
        attribute.setLASTNAME(strLastName);
        attribute.setEMAIL(strEmailId);
        attribute.setPASSWORD(strPassword);
        attribute.setTag_name(strTagName);
        attribute.setPHONE_NUMBER(strPhoneNumber);
        attribute.setDEVICE_TOKEN(Devicetoken);
        attribute.setIS_TESTDATA("1");
        // Tagged with the class name, so onDestroy can cancel it if the screen closes before the
        // reply.
        webserviceWrapper.addOrCallRequest("SignUp", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    @Override
    public void onResponse(String requestCode, Object webserviceResponse) {
        switch (requestCode) {
            // Only the SignUp reply is handled; other request codes are ignored, and the dialog is
            // not closed for them.
            case "SignUp":
                hideProgress(appProgressDialog);
                ResponseHandler responseHandler = (ResponseHandler) webserviceResponse;
                // A null reply only closes the dialog and leaves the form as typed.
                if (responseHandler != null) {
                    switch (responseHandler.getStatus()) {
                        case SUCCESS:
                            Toast.makeText(this, responseHandler.getMessage(), Toast.LENGTH_SHORT).show();
                            // The server's message is shown as a toast before leaving the screen,
                            // and it stays visible over the login screen.
                            openLogin();
                            break;
                        case FAILED:
                            Toast.makeText(this, responseHandler.getMessage(), Toast.LENGTH_SHORT).show();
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
        // A transport failure shows the wrapper's message in an alert, and nothing typed is lost.
        hideProgress(appProgressDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errorMessage)
                .setCancelable(true);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Goes to the login screen already in the task when there is one (sign up opened from it),
     * else opens it; this screen closes either way.
     */
    private void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
        finish();
    }

    public boolean Validatioin() {
        // The first failing field gets the error and the rest are not checked, so one tap flags at
        // most one field. Names, tag and phone need more than spaces: "  " fails here.
        if (editFirstName.getText().toString().trim().length() <= 0) {
            editFirstName.setError("Please enter first name");
            return false;
        } else if (editLastName.getText().toString().trim().length() <= 0) {
            editLastName.setError("Please enter last name");
            return false;
        } else if (editEmailID.getText().toString().length() <= 0) {
            editEmailID.setError(getString(R.string.strEnterEmailAddress));
            return false;
        } else if (!isValidEmail(editEmailID.getText().toString())) {
            editEmailID.setError(getString(R.string.strPleaseEnterValidEmail));
            return false;
        } else if (editPassword.getText().toString().length() <= 0) {
            editPassword.setError(getString(R.string.Enter_Password));
            return false;
        } else if (editPassword.getText().toString().trim().length() <= 5) {
            editPassword.setError(getString(R.string.pass_minimum_six));
            return false;
        } else if (editTagName.getText().toString().trim().length() <= 0) {
            editTagName.setError("Please enter tag name");
            return false;
        } else if (editPhoneNumber.getText().toString().trim().length() <= 0) {
            editPhoneNumber.setError("Please enter phone number");
            return false;
        } else {
            // Values are stored only after every check passes, so a failed attempt leaves the
            // values stored earlier unchanged.
            strFirstName = editFirstName.getText().toString().trim();
            strLastName = editLastName.getText().toString().trim();
            strEmailId = editEmailID.getText().toString();
            strPassword = editPassword.getText().toString();
            strTagName = editTagName.getText().toString().trim();
            strPhoneNumber = editPhoneNumber.getText().toString().trim();
        }
        return true;
    }

    public boolean isValidEmail(CharSequence email) {
        // TextUtils.isEmpty covers null and "", and matches() needs the whole text to fit the
        // pattern.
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
        return SignUpActivity.this;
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
        // Drops any request still queued under this screen's tag.
        webserviceWrapper.cancelRequestQueue(getClass().getName());
    }
}
