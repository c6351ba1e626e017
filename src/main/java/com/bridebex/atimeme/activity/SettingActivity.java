/*
 * Handles taps on five rows of the settings layout, with this activity as the single click
 * listener for all of them and onClick choosing by view id. Four rows open another screen on top
 * of this one. The log-out row first asks for confirmation, and only on Yes does it clear the
 * session and restart at the login screen.
 */
package com.bridebex.atimeme.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.login.LoginManager;
import com.bridebex.atimeme.R;


/**
 * Settings reached from the profile tab and from the home menu sheet: change password, blocked
 * users, friend requests, premium, and log out.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Found in initView, which must run before setupClickListener attaches the listeners.
     */
    private LinearLayout linearChangePassword, linearBlockedUsers, linearFriendRequests, linearPremium, linearLogout;
    private SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Toolbar toolbar = findViewById(R.id.toolbarSetting);
        setSupportActionBar(toolbar);

        initView();
        setupClickListener();
    }

    private void initView() {
        linearChangePassword = findViewById(R.id.linearChangePassword);
        linearBlockedUsers = findViewById(R.id.linearBlockedUsers);
        linearFriendRequests = findViewById(R.id.linearFriendRequests);
        linearPremium = findViewById(R.id.linearPremium);
        linearLogout = findViewById(R.id.linearLogout);
        // The same preferences file the other screens read the session from; logout edits it.
        sharedpreferences = getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
    }

    private void setupClickListener() {
        linearChangePassword.setOnClickListener(this);
        linearBlockedUsers.setOnClickListener(this);
        linearFriendRequests.setOnClickListener(this);
        linearPremium.setOnClickListener(this);
        linearLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearChangePassword:
                openScreen(ChangePasswordActivity.class);
                break;
            case R.id.linearBlockedUsers:
                openScreen(BlockUserActivity.class);
                break;
            case R.id.linearFriendRequests:
                openScreen(FriendsActivity.class);
                break;
            case R.id.linearPremium:
                openScreen(AppSubScriptionsActivity.class);
                break;
            // The dialog is cancelable, so tapping outside it or pressing Back acts like No and
            // keeps the session.
            case R.id.linearLogout:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to log out?")
                        .setCancelable(true)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                logout();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                break;
        }
    }

    /**
     * Settings stays in the back stack, so Back from the opened screen returns here. The
     * left-to-right slide is used for moving forward, and the right-to-left slide for going back.
     */
    private void openScreen(Class<?> screen) {
        startActivity(new Intent(this, screen));
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }

    /**
     * Clears the stored session the same way MainActivity does when the admin logs the account
     * out, then opens LoginActivity in a fresh task so Back cannot return to the signed-in screens.
     */
    private void logout() {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // Only the listed keys are removed. Others in the file stay for the next login, such as
        // tempToken and Devicetoken, which the sign-up and forgot-password screens read.
        editor.remove("email");
        editor.remove("user_id");
        editor.remove("firstname");
        editor.remove("userlastname");
        editor.remove("editPhoneNumber");
        editor.remove("tagName");
        // Also signs out of the Facebook SDK login, along with the stored session.
        LoginManager.getInstance().logOut();
        editor.remove("guid");
        editor.remove("premium_user");
        editor.remove("facebook_id");
        editor.remove("facebook_url");
        editor.remove("userToken");
        editor.remove("is_private");
        editor.remove("tag_name");
        // apply writes the removals to disk in the background, but the in-memory preferences
        // already lack these keys when LoginActivity reads them.
        editor.apply();
        MainActivity.deleteCache(getApplicationContext());
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
        finish();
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
            // The toolbar arrow takes the same path as the Back key, animation included.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
