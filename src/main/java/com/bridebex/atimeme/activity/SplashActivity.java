/*
 * Decides where the app goes at launch. onCreate starts an asynchronous Firebase instance-id
 * lookup that saves the device token to the "Atimeme" preferences, logs signing-key hashes, then
 * calls isPreferencesSet. If no user id, email or Facebook id is stored, an online device requests
 * "RefreshToken"; on success it saves tempToken and globalPassword, then opens WelcomeActivity. An
 * online device with any of those keys stored opens MainActivity instead. Offline, a settings
 * prompt appears, and the awaitingSettings flag makes onResume rerun the check; dismissing a
 * request-error dialog also reruns it.
 */
package com.bridebex.atimeme.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.AdminConfig;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.ResponseHandler;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends AppCompatActivity implements WebserviceResponse {
    private SharedPreferences sharedpreferences;
    private WebserviceWrapper webserviceWrapper;
    private String Devicetoken;
    public static final int STARTUP_DELAY = 300;
    public static final int ANIM_ITEM_DURATION = 1000;
    public static final int ITEM_DELAY = 300;
    private boolean animationStarted = false;
    /**
     * Set only when the user opens system settings from the offline prompt, and cleared in
     * onResume before the recheck, so each trip to settings triggers one recheck.
     */
    private boolean awaitingSettings = false;
    /**
     * Package whose signatures generateHashkey hashes in its second pass, apart from the running
     * app's own package.
     */
    public static final String PACKAGE = "com.app.atimeme";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        setContentView(R.layout.activity_splash_main);
        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        sharedpreferences = getSharedPreferences("Atimeme", Context.MODE_PRIVATE);

        // The token lookup completes later and runs independently of the routing below;
        // isPreferencesSet does not wait for it, so the next screen can open before "Devicetoken"
        // is written.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                // On a failed lookup nothing is written, so any earlier "Devicetoken" value stays
                // as it was.
                if (!task.isSuccessful()) {
                    return;
                }
                try {
                    Devicetoken = task.getResult().getToken();
                    Debug.d("DeviceTokenTest", "token : => " + Devicetoken);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("Devicetoken", Devicetoken);
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        generateHashkey();
        isPreferencesSet();
    }

    /**
     * Logs a Base64 SHA digest of each signing certificate, first for the running package and then
     * for PACKAGE. Each pass has its own try block, so a lookup or digest failure in one is logged
     * and does not stop the other. The first pass encodes with DEFAULT, which adds a line break;
     * the second uses NO_WRAP for a single-line value.
     */
    public void generateHashkey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("MY KEY HASH:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("NameNotFoundException", "" + e);
        } catch (NoSuchAlgorithmException e) {
            Log.e("NoSuchAlgorithmExcept", "" + e);
        }
        Debug.d("hashkey", "generateHashkey");
        try {
            PackageInfo info;
            info = getPackageManager().getPackageInfo(PACKAGE, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Debug.d("hashkey", "newKey :  " + Base64.encodeToString(md.digest(), Base64.NO_WRAP));

            }
        } catch (PackageManager.NameNotFoundException e1) {
            Debug.d("Name not found", "" + e1.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Debug.d("Error", "" + e.getMessage());
        }
    }

    /**
     * Routing depends only on whether the three keys are present, and any one non-null value skips
     * the token refresh. Called from onCreate, from onResume after a return from settings, and
     * when a request-error dialog is dismissed.
     */
    public void isPreferencesSet() {
        final String user_id = sharedpreferences.getString("user_id", null);
        String Email = sharedpreferences.getString("email", null);
        String FbID = sharedpreferences.getString("facebook_id", null);
        Debug.d("sharePreference", "email : " + Email);
        // Example: with only facebook_id stored, this condition is false, so the else branch runs
        // and an online device goes straight to MainActivity.
        if (user_id == null && Email == null && FbID == null) {
            if (Utility.isConnected(getApplicationContext())) {
                callRefreshToken();
            } else {
                String title = "No Internet Connection";
                String message = "No internet connection on your device. Would you like to enable it?";
                String button1String = " Enable Internet ";
                String button2String = " Cancel ";
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

                // The dialog cannot be dismissed, so the user must pick a button. Cancel closes
                // the app screen. The check runs again on return from settings.
                dialogBuilder.setMessage(message).setTitle(title);
                dialogBuilder.setCancelable(false).setPositiveButton(button1String,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Set before startActivity so that the onResume following the
                                // return from Settings sees it and reruns the check.
                                awaitingSettings = true;
                                startActivity(intent);
                            }
                        });
                dialogBuilder.setNegativeButton(button2String,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
                AlertDialog alert11 = dialogBuilder.create();
                alert11.show();
            }
        } else {
            Debug.d("sharePreferenceId", "Facebook : " + FbID);
            if (Utility.isConnected(SplashActivity.this)) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // finish takes the splash off the back stack, so Back from MainActivity does not
                // return here.
                finish();
                overridePendingTransition(R.anim.slide_fade_in_out, R.anim.slide_fade_out);
            } else {
                String title = "No Internet Connection";
                String message = "No internet connection on your device. Would you like to enable it?";
                String button1String = " Enable Internet ";
                String button2String = " Cancel ";
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

                // Same prompt as in the signed-out branch; after a return from settings, the
                // recheck can now lead to MainActivity.
                dialogBuilder.setMessage(message).setTitle(title);
                dialogBuilder.setCancelable(false).setPositiveButton(button1String,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                awaitingSettings = true;
                                startActivity(intent);
                            }
                        });
                dialogBuilder.setNegativeButton(button2String,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
                AlertDialog alert11 = dialogBuilder.create();
                alert11.show();
            }
        }
    }

    /**
     * Sends a request with only the fixed access key set and no user credentials; it is reached
     * only when no user id, email or Facebook id is stored.
     */
    private void callRefreshToken() {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY("nousername");

        webserviceWrapper.addOrCallRequest("RefreshToken", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    @Override
    public void onResponse(String responseStatus, Object data) {
        switch (responseStatus) {
            case "RefreshToken":
                ResponseHandler response = (ResponseHandler) data;
                if (response != null) {
                    switch (response.getStatus()) {
                        case SUCCESS:
                            try {
                                // Both values must be present; if either is null, nothing is saved
                                // and the splash stays open with no message.
                                if (response.getTempToken() != null && response.getAdminConfig() != null) {
                                    SharedPreferences.Editor editor = sharedpreferences.edit();
                                    editor.putString("tempToken", response.getTempToken());
                                    // Only the first AdminConfig entry is read. An empty list
                                    // throws here, before apply, so the catch below logs it,
                                    // nothing is saved and no screen opens.
                                    editor.putString("globalPassword", ((AdminConfig) response.getAdminConfig().get(0)).getGlobalPassword());
                                    editor.apply();
                                    Debug.d("SplashActivity", "Token received");
                                    Debug.d("SplashActivity", "globalPassword received");
                                    startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
                                    finish();
                                    overridePendingTransition(R.anim.slide_fade_in_out, R.anim.slide_fade_out);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case FAILED:
                            // FAILED shows the server message and leaves the splash open; nothing
                            // on this path retries.
                            Toast.makeText(SplashActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(String responseStatus, Exception exception, String errorMessage) {
        Debug.d("SplashActivity", "Tester  3: ");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(errorMessage).setCancelable(true);
        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isPreferencesSet();
            }
        });
        AlertDialog alert = dialogBuilder.create();
        alert.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (awaitingSettings) {
            // Cleared before the recheck, so a later resume does not repeat it unless settings
            // were opened again.
            awaitingSettings = false;
            isPreferencesSet();
        }
    }

    private Context getActivity() {
        return SplashActivity.this;
    }
}
