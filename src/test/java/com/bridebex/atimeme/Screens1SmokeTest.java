package com.bridebex.atimeme;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.bridebex.atimeme.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Screens1SmokeTest {
    @Test
    public void signUpLoginEdit() throws Exception {
        AppTestSupport.server();
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("atimeme.server") + "api/RefreshToken").openConnection();
        c.setRequestMethod("POST"); c.setDoOutput(true); c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write("{\"access_key\":\"nousername\"}".getBytes());
        org.json.JSONObject r = new org.json.JSONObject(new String(c.getInputStream().readAllBytes()));
        AppTestSupport.prefs().edit().putString("tempToken", r.getString("tempToken"))
                .putString("globalPassword", r.getJSONArray("adminConfig").getJSONObject(0).getString("globalPassword")).commit();
        Intent[] next = new Intent[1];
        Robolectric.buildActivity(WelcomeActivity.class).setup();

        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.editEmailID)).setText("nobody@example.com");
        forgot.findViewById(R.id.btnSubmit).performClick();
        AppTestSupport.waitFor("forgot reply", () -> ShadowToast.getLatestToast() != null);
        System.out.println("Forgot: " + ShadowToast.getTextOfLatestToast() + " finishing=" + forgot.isFinishing());

        Activity su = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) su.findViewById(R.id.editFirstName)).setText("Ann");
        ((EditText) su.findViewById(R.id.editLastName)).setText("Lee");
        ((EditText) su.findViewById(R.id.editEmailID)).setText("ann@example.com");
        ((EditText) su.findViewById(R.id.editPassword)).setText("secret1");
        ((EditText) su.findViewById(R.id.editTagName)).setText("annlee");
        ((EditText) su.findViewById(R.id.editPhoneNumber)).setText("123");
        su.findViewById(R.id.btnSignUp).performClick();
        AppTestSupport.waitFor("login opened", () -> (next[0] = Shadows.shadowOf(su).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        System.out.println("SignUp: " + ShadowToast.getTextOfLatestToast());

        Activity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        ((EditText) login.findViewById(R.id.editEmailID)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.editPassword)).setText("secret1");
        login.findViewById(R.id.btnLogin).performClick();
        AppTestSupport.waitFor("main opened", () -> AppTestSupport.prefs().getString("userToken", null) != null);

        Activity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        assertEquals("Ann", ((EditText) edit.findViewById(R.id.editFirstName)).getText().toString());
        ((EditText) edit.findViewById(R.id.editBio)).setText("Hello \uD83D\uDE0E");
        ((SwitchCompat) edit.findViewById(R.id.switchPrivateAccount)).setChecked(true);
        edit.findViewById(R.id.btnSaveProfile).performClick();
        AppTestSupport.waitFor("edit done", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
        System.out.println("Edit: " + ShadowToast.getTextOfLatestToast() + " bio=" + AppTestSupport.prefs().getString("bio", null) + " private=" + AppTestSupport.prefs().getString("is_private", null));

        Activity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
        set.findViewById(R.id.linearLogout).performClick();
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println("DBG showing=" + d.isShowing() + " uid=" + AppTestSupport.prefs().getString("user_id", null) + " fin=" + set.isFinishing());
        for (Intent i; (i = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) next[0] = i;
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertNull(AppTestSupport.prefs().getString("user_id", null));
    }
}
