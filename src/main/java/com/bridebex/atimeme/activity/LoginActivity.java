/*
 * Runs the email-and-password sign-in screen. It checks the typed email and password, queues a
 * Login request through WebserviceWrapper and handles each reply in onResponse by its request
 * code. A successful Login reply saves the user's profile fields in the Atimeme SharedPreferences.
 * It then either creates a Firebase Auth account plus a Users database node and reports the new
 * uid with an UpdateFirebaseId request, or signs in to the existing Firebase account; both paths
 * end by opening MainActivity in a new task. A remember-me checkbox, tracked in flag, decides
 * whether the typed credentials are saved to and restored from the same preferences. Those
 * preferences also hold the device token fetched at start-up and the tempToken sent as the secret
 * key.
 */
package com.bridebex.atimeme.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.galtetor.firebase.chat.activities.managers.Utils;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.helper.AppProgressDialog;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.ResponseHandler;
import com.bridebex.atimeme.ws.model.UserData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, WebserviceResponse {

    private EditText editEmailID, editPassword;
    private TextView tv_forgotpassword;
    private CheckBox chk_remember;
    private Button btnLogin;
    private LinearLayout linearCreateAccount;
    private ImageView imgBackButton;
    private SharedPreferences sharedpreferences;
    private WebserviceWrapper webserviceWrapper;
    private AppProgressDialog appProgressDialog;
    /**
     * Validatioin fills strEmailId and strPassword only after every check passes, and loginService
     * reads them, so validation must run first. Devicetoken stays null until the instance ID task
     * started in initView succeeds.
     */
    private String strEmailId, strPassword, Devicetoken;
    /**
     * Read once in initView from the preferences key tempToken, so it is null when nothing was
     * stored. It is sent as the secret key of both the Login and UpdateFirebaseId requests.
     */
    private String tempToken;
    /**
     * Holds 1 while remember-me is on, either because the box was ticked or because initView found
     * saved credentials, and 0 otherwise; the login tap stores the credentials only when it is 1.
     */
    private int flag = 0;
    /**
     * Cleared before each add, so index 0 holds the user from the latest successful Login reply.
     */
    private ArrayList<UserData> userData = new ArrayList<>();
    /**
     * Sent unchanged as the access key in both requests this class builds.
     */
    String ACCESS_KEY = "nousername";
    public FirebaseAuth auth;
    public FirebaseUser firebaseUser;
    /**
     * Points at the Users child for the current Firebase uid; both the create and the sign-in
     * callbacks reassign it.
     */
    public DatabaseReference reference;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is inflated into a
        // window that already has it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        // initView must run before setupClickListener, which uses the views that initView finds.
        initView();
        setupClickListener();
    }

    /**
     * Binds the views and creates the Firebase, webservice and progress helpers. It restores saved
     * remember-me values and starts the asynchronous device token fetch.
     */
    private void initView() {
        editEmailID = findViewById(R.id.editEmailID);
        editPassword = findViewById(R.id.editPassword);
        tv_forgotpassword = findViewById(R.id.tv_forgotpassword);
        chk_remember = findViewById(R.id.chk_remember);
        btnLogin = findViewById(R.id.btnLogin);
        linearCreateAccount = findViewById(R.id.linearCreateAccount);
        imgBackButton = findViewById(R.id.imgBackButton);
        auth = FirebaseAuth.getInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The wrapper delivers replies back to this activity through onResponse and
        // onErrorResponse.
        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();
        sharedpreferences = getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        tempToken = sharedpreferences.getString("tempToken", null);
        String strUserName = sharedpreferences.getString(getString(R.string.strRemember_username), null);
        String strPassword = sharedpreferences.getString(getString(R.string.strRemember_password), null);
        String strRemember = sharedpreferences.getString(getString(R.string.strRemember_check), null);
        // Credentials are restored only when all three keys exist. getString returns null for a
        // missing key, so the check key only needs to be present.
        if (strUserName != null && strPassword != null && strRemember != null) {
            editEmailID.setText(sharedpreferences.getString(getString(R.string.strRemember_username), null));
            editPassword.setText(sharedpreferences.getString(getString(R.string.strRemember_password), null));
            chk_remember.setChecked(true);
            // Marks remember-me as on, so the next login tap overwrites the stored values with
            // whatever is typed then.
            flag = 1;

        }
        // The token arrives asynchronously, so a login tapped before this completes sends a null
        // Devicetoken.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                // On failure the token is neither set nor saved, so Devicetoken stays null for
                // this activity instance.
                if (!task.isSuccessful()) {
                    return;
                }
                try {
                    Devicetoken = task.getResult().getToken();
                    Debug.d("DeviceTokenTest", "token : => " + Devicetoken);
                    // The token is also saved under the key Devicetoken, and apply writes it in
                    // the background.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("Devicetoken", Devicetoken);
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sends taps on the five clickable views to the single onClick handler.
     */
    private void setupClickListener() {
        btnLogin.setOnClickListener(this);
        linearCreateAccount.setOnClickListener(this);
        tv_forgotpassword.setOnClickListener(this);
        imgBackButton.setOnClickListener(this);
        chk_remember.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnLogin:
                // Credentials are written before validation runs, so with remember-me on, even
                // empty or malformed input replaces the stored values.
                if (flag == 1) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(getString(R.string.strRemember_username), "" + editEmailID.getText().toString());
                    editor.putString(getString(R.string.strRemember_password), "" + editPassword.getText().toString());
                    // initView only checks that this key exists; its value is never read.
                    editor.putString(getString(R.string.strRemember_check), "");
                    editor.apply();
                }
                // When isConnected returns false, this branch sends no request and shows no
                // progress dialog.
                if (Validatioin()) {
                    if (Utility.isConnected(this)) {
                        // The dialog is shown before the request is queued. It is hidden later by
                        // onResponse, onErrorResponse, onChatError or a Firebase callback.
                        showProgress(appProgressDialog);
                        loginService(tempToken);
                    }
                }
                break;
            case R.id.linearCreateAccount:
                startActivity(new Intent(this, SignUpActivity.class));
                overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
                break;
            case R.id.tv_forgotpassword:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
                break;
            case R.id.imgBackButton:
                // overridePendingTransition follows finish so that the given animations replace
                // the default close transition.
                finish();
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                break;
            case R.id.chk_remember:
                // Ticking the box only sets flag; nothing is stored until login is tapped.
                // Unticking removes all three keys, so initView restores nothing on the next
                // start.
                if (chk_remember.isChecked()) {
                    flag = 1;
                } else {
                    flag = 0;
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.remove(getString(R.string.strRemember_username));
                    editor.remove(getString(R.string.strRemember_password));
                    editor.remove(getString(R.string.strRemember_check));
                    editor.apply();
                }
                break;

        }
    }

    /**
     * Builds the Login request from the validated fields and the device token and queues it under
     * request code Login. Its reply arrives in onResponse, or in onErrorResponse, with that same
     * code.
     */
    private void loginService(String tempToken) {
        Attribute attribute = new Attribute();
        attribute.setDEVICE_TYPE("2");
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(tempToken);
        attribute.setEMAIL(strEmailId);
        attribute.setPASSWORD(strPassword);
        attribute.setDEVICE_TOKEN(Devicetoken);
        attribute.setIS_TESTDATA("1");
        // The class-name string passed here is the same one onDestroy hands to cancelRequestQueue.
        webserviceWrapper.addOrCallRequest("Login", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /**
     * Dispatches on the request code given when the request was queued: Login starts the profile
     * save and the Firebase step, and UpdateFirebaseId finishes the account-creation path.
     */
    @Override
    public void onResponse(String requestCode, Object webserviceResponse) {
        switch (requestCode) {
            case "Login":
                // The cast relies on the wrapper returning the ResponseHandler class that
                // loginService passed in.
                ResponseHandler responseHandler = (ResponseHandler) webserviceResponse;
                if (responseHandler != null) {
                    // Only SUCCESS and FAILED are handled here.
                    switch (responseHandler.getStatus()) {
                        case SUCCESS:
                            // If the reply has no data object or no user, nothing is stored and no
                            // Firebase step or analytics call runs.
                            if (responseHandler.getDataObjects() != null && responseHandler.getDataObjects().getUser() != null) {
                                // apply is the last step, so an exception thrown before it drops
                                // every pending edit and is only printed. The Firebase step still
                                // runs after it.
                                try {
                                    userData.clear();
                                    userData.add(responseHandler.getDataObjects().getUser());
                                    SharedPreferences.Editor editor = sharedpreferences.edit();
                                    editor.putString("guid", userData.get(0).getGuid());
                                    editor.putString("email", userData.get(0).getEmail());
                                    editor.putString("firstname", userData.get(0).getFirst_name());
                                    editor.putString("userlastname", userData.get(0).getLast_name());
                                    editor.putString("user_id", userData.get(0).getId());
                                    editor.putString("tag_name", userData.get(0).getTag_name());
                                    editor.putString("web_site", userData.get(0).getWeb_site());
                                    editor.putString("editPhoneNumber", userData.get(0).getPhone_number());
                                    editor.putString("profile_picture", userData.get(0).getProfile_picture());
                                    editor.putString("is_private", userData.get(0).getIs_private());
                                    editor.putString("userToken", responseHandler.getUserToken());
                                    editor.putInt("premium_user", userData.get(0).getPremium_user());
                                    editor.putInt("premium_user_admin", userData.get(0).getPremium_user_admin());
                                    // Records in preferences that this session came from the email
                                    // form.
                                    editor.putString("social_login", "no");

                                    editor.apply();
                                } catch (Exception exp) {
                                    exp.printStackTrace();
                                }

                                // A null Firebase uid in the reply takes the create path; any
                                // other value takes the sign-in path.
                                if (userData.get(0).getFirebase_uid() == null) {
                                    // Uses the same fixed password literal as the sign-in branch
                                    // and the password field written to the Users node below.
                                    auth.createUserWithEmailAndPassword(userData.get(0).getEmail(), "123456789")
                                            .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                                @Override
                                                public void onComplete(@NonNull Task<AuthResult> task) {
                                                    // An unsuccessful result does nothing here; the
                                                    // failure listener attached below hides the dialog
                                                    // and shows the message.
                                                    if (task.isSuccessful()) {
                                                        FirebaseUser firebaseUser = auth.getCurrentUser();
                                                        String userId = firebaseUser.getUid();
                                                        reference = FirebaseDatabase.getInstance().getReference("Users").child(userId);

                                                        HashMap<String, Object> hashMap = new HashMap<>();
                                                        hashMap.put("id", userId);
                                                        hashMap.put("email", userData.get(0).getEmail());
                                                        // username joins the first and last names with a
                                                        // space before passing them to Utils.getCapsWord.
                                                        // search is the first name lowercased and then
                                                        // trimmed: " Ann" becomes " ann" and then "ann".
                                                        hashMap.put("username", Utils.getCapsWord(userData.get(0).getFirst_name() + " " + userData.get(0).getLast_name()));
                                                        hashMap.put("password", "123456789");
                                                        hashMap.put("imageURL", userData.get(0).getProfile_picture());
                                                        hashMap.put("active", true);
                                                        hashMap.put("status", getString(R.string.strOnline));
                                                        hashMap.put("search", userData.get(0).getFirst_name().toLowerCase().trim());
                                                        hashMap.put("version", "");

                                                        // The dialog stays up through this write and the
                                                        // following UpdateFirebaseId request. It is hidden
                                                        // when that request replies, or by onChatError if
                                                        // the write fails.
                                                        reference.setValue(hashMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                            @Override
                                                            public void onComplete(@NonNull Task<Void> task) {

                                                                if (task.isSuccessful()) {
                                                                    // Reports the new Firebase uid with the server user
                                                                    // id; MainActivity opens only when that request's
                                                                    // reply is SUCCESS.
                                                                    updateFirebaseId(tempToken, userId, userData.get(0).getId());
                                                                } else {
                                                                    onChatError(task.getException());
                                                                }
                                                            }
                                                        });

                                                    }
                                                }
                                            }).addOnFailureListener(new OnFailureListener() {
                                        // Hides the dialog and shows the exception message if
                                        // account creation fails.
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            onChatError(e);
                                        }
                                    }).addOnCanceledListener(new OnCanceledListener() {
                                        // A cancelled creation only hides the dialog and shows no
                                        // message.
                                        @Override
                                        public void onCanceled() {
                                            hideProgress(appProgressDialog);
                                        }
                                    });
                                } else {
                                    auth.signInWithEmailAndPassword(userData.get(0).getEmail(), "123456789")
                                            .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                                @Override
                                                public void onComplete(@NonNull Task<AuthResult> task) {
                                                    // The dialog is hidden before the outcome is
                                                    // checked, so it closes whether or not sign-in
                                                    // worked.
                                                    hideProgress(appProgressDialog);
                                                    if (task.isSuccessful()) {
                                                        FirebaseUser firebaseUser = auth.getCurrentUser();
                                                        String userId = firebaseUser.getUid();
                                                        reference = FirebaseDatabase.getInstance().getReference("Users").child(userId);
                                                        HashMap<String, Object> hashMap = new HashMap<>();
                                                        // For an existing account only imageURL is
                                                        // refreshed, and the result of the write is not
                                                        // awaited before the next screen opens.
                                                        hashMap.put("imageURL", userData.get(0).getProfile_picture());
                                                        reference.updateChildren(hashMap);
                                                        Intent Main = new Intent(getApplicationContext(), MainActivity.class);
                                                        // CLEAR_TASK together with NEW_TASK starts
                                                        // MainActivity as the root of a new task, which
                                                        // removes this screen and everything below it from
                                                        // the back stack.
                                                        Main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        Main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                        Main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        startActivity(Main);
                                                        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
                                                        finish();
                                                    } else {
                                                        // Any unsuccessful completion, including
                                                        // cancellation, shows the same invalid email or
                                                        // password message.
                                                        Toast.makeText(getApplicationContext(), getString(R.string.strInvalidEmailPassword), Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            }).addOnFailureListener(new OnFailureListener() {
                                        // The complete listener above already runs on failure and
                                        // on cancellation, so these two listeners leave the
                                        // outcome to it.
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                        }
                                    }).addOnCanceledListener(new OnCanceledListener() {
                                        @Override
                                        public void onCanceled() {
                                        }
                                    });
                                }

                                // Runs right after the Firebase task starts, not after it
                                // completes, so these analytics are sent even if the Firebase step
                                // later fails.
                                try {
                                    String memberEmail = userData.get(0).getEmail();
                                    String firstName = userData.get(0).getFirst_name();
                                    String lastName = userData.get(0).getLast_name();
                                    String tagName = userData.get(0).getTag_name();
                                    String loginStatus = "Online";

                                    JSONObject user = new JSONObject();
                                    user.put("$email", memberEmail);
                                    user.put("first name", firstName);
                                    user.put("last name", lastName);
                                    user.put("$name", tagName);
                                    user.put("Login Status", loginStatus);

                                    MixpanelAPI mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
                                    // Both identify calls tie the tracked event and the people
                                    // properties set below to the server user id.
                                    mixpanel.identify(userData.get(0).getId());
                                    mixpanel.getPeople().identify(userData.get(0).getId());
                                    mixpanel.getPeople().set("$email", memberEmail);
                                    mixpanel.getPeople().set("last name", lastName);
                                    mixpanel.getPeople().set("first name", firstName);
                                    mixpanel.getPeople().set("$name", tagName);
                                    mixpanel.getPeople().set("Login Status", loginStatus);
                                    mixpanel.track("User Login", user);
                                    // Sends the queued Mixpanel data now instead of at the
                                    // library's next scheduled upload.
                                    mixpanel.flush();

                                    //Log Event For Firebase Login Session
                                    Bundle loginEvent = new Bundle();
                                    loginEvent.putString("email", memberEmail);
                                    loginEvent.putString("first_name", firstName);
                                    loginEvent.putString("last_name", lastName);
                                    loginEvent.putString("name", tagName);
                                    loginEvent.putString("Login_Status", loginStatus);
                                    // Logs a custom User_Login event with the profile fields, then
                                    // the standard LOGIN event with only a method parameter.
                                    mFirebaseAnalytics.logEvent("User_Login", loginEvent);
                                    Bundle loginParams = new Bundle();
                                    loginParams.putString("method","LOGIN_FIREBASE");
                                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN,loginParams);

                                } catch (JSONException e) {
                                    // Only JSONException from the put calls is caught here; other
                                    // exceptions from this block propagate out of onResponse.
                                    e.printStackTrace();
                                }

                                Debug.d("Login123", "Guid : " + userData.get(0).getGuid());
                            }
                            break;
                        // A FAILED status hides the dialog and shows the server's message, which
                        // leaves the user on this screen to try again.
                        case FAILED:
                            hideProgress(appProgressDialog);
                            Toast.makeText(this, responseHandler.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                break;
            case "UpdateFirebaseId":
                // The dialog is hidden before the reply is read, whatever its status; on FAILED
                // the user stays here with no message.
                hideProgress(appProgressDialog);
                ResponseHandler responseHandler11 = (ResponseHandler) webserviceResponse;
                // A null reply only hides the dialog and does nothing more.
                if (responseHandler11 != null) {
                    switch (responseHandler11.getStatus()) {
                        case SUCCESS:
                            Intent Main = new Intent(this, MainActivity.class);
                            Main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            Main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Main);
                            overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
                            finish();
                            break;
                        case FAILED:
                            hideProgress(appProgressDialog);
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the UpdateFirebaseId request with the same device type, keys, token and test-data
     * values as loginService, plus the Firebase uid and the server user id. It queues the request
     * in the same way.
     */
    private void updateFirebaseId(String tempToken, String firebase_id, String user_id) {

        Attribute attribute = new Attribute();
        attribute.setDEVICE_TYPE("2");
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(tempToken);
        attribute.setFirebase_id(firebase_id);
        attribute.setUSER_ID(user_id);
        attribute.setDEVICE_TOKEN(Devicetoken);

        attribute.setIS_TESTDATA("1");
        webserviceWrapper.addOrCallRequest("UpdateFirebaseId", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /**
     * Every request code falls into the default case: the dialog is hidden and the wrapper's
     * errorMessage is shown in a cancelable alert.
     */
    @Override
    public void onErrorResponse(String requestCode, Exception ex, String errorMessage) {
        switch (requestCode) {
            default:
                hideProgress(appProgressDialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(errorMessage)
                        .setCancelable(true);
                AlertDialog alert = builder.create();
                alert.show();
                break;
        }
    }

    /**
     * Checks in order that the email is not empty, that it matches Patterns.EMAIL_ADDRESS and that
     * the password is not empty. The first failing check sets an error on its field and returns
     * false. Text is not trimmed, so an address with a trailing space fails the pattern check.
     */
    public boolean Validatioin() {
        if (editEmailID.getText().toString().length() <= 0) {
            editEmailID.setError(getString(R.string.strEnterEmailAddress));
            return false;
        } else if (!isValidEmail(editEmailID.getText().toString())) {
            editEmailID.setError(getString(R.string.strPleaseEnterValidEmail));
            return false;
        } else if (editPassword.getText().toString().length() <= 0) {
            editPassword.setError(getString(R.string.Enter_Password));
            return false;
        } else {
            strEmailId = editEmailID.getText().toString();
            strPassword = editPassword.getText().toString();
        }
        return true;
    }

    /**
     * TextUtils.isEmpty returns true for null, so the matcher never receives null.
     */
    public boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Supplies this activity as the Context given to WebserviceWrapper.
     */
    private Context getActivity() {
        return LoginActivity.this;
    }

    /**
     * Sets white colour and the please-wait text, then shows the dialog fragment under the tag
     * TAG.
     */
    private void showProgress(AppProgressDialog pd) {
        pd.setProgressColor(Color.WHITE);
        pd.setProgressText(getString(R.string.please_wait));
        pd.show(getSupportFragmentManager(), "TAG");
    }

    private void hideProgress(AppProgressDialog pd) {
        pd.cancel();
    }

    /**
     * Hides the dialog and, when an exception is given, shows its message in a long toast; a null
     * exception only hides the dialog.
     */
    private void onChatError(Exception e) {
        hideProgress(appProgressDialog);
        if (e != null) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same class-name string that both requests were queued with.
        webserviceWrapper.cancelRequestQueue(getClass().getName());
    }
}
