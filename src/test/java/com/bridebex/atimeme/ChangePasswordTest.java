/*
 * Works ChangePasswordActivity through its three fields and its button, then reads toasts and
 * field errors. The result is proved by logging in through LoginActivity. fill clears every
 * field's error before typing, so error reads only what the latest click set. logIn waits until
 * MainActivity is started, so a password that was not stored makes it time out.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.bridebex.atimeme.activity.ChangePasswordActivity;
import com.bridebex.atimeme.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** ChangePasswordActivity checks its fields; ChangePassword checks the old password and stores the new one. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Test
    public void newPasswordReplacesTheOldOneForLogin() {
        AppTestSupport.signUpAndLogIn("Cora", "cora@password.example.com", "secret1");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // A wrong current password gets past the field checks, is refused by the server with a
        // toast, and leaves the screen open.
        fill(screen, "wrong-old", "better2", "better2");
        AppTestSupport.waitFor("the refusal", () -> "The current password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        fill(screen, "secret1", "better2", "better2");
        // With the right current password the screen finishes once the change is stored.
        AppTestSupport.waitFor("ChangePassword", screen::isFinishing);
        assertEquals("Your password has been changed", ShadowToast.getTextOfLatestToast());

        RequestTestSupport.drainStartedActivities(screen);
        // The old password must now be refused, with no screen started.
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppTestSupport.type(old, R.id.editEmailID, "cora@password.example.com");
        AppTestSupport.type(old, R.id.editPassword, "secret1");
        old.findViewById(R.id.btnLogin).performClick();
        AppTestSupport.waitFor("the refused login", () -> "Invalid e-mail or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Shadows.shadowOf(old).peekNextStartedActivity());
        RequestTestSupport.drainStartedActivities(old);

        // Logging in with the new password shows it was stored.
        AppTestSupport.logIn("cora@password.example.com", "better2");
    }

    @Test
    public void fieldChecksStopTheRequest() {
        AppTestSupport.signUpAndLogIn("Cid", "cid@password.example.com", "secret1");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();

        // Each fill trips one check, in order: empty current password, empty new password, "short"
        // with only five characters, then confirmation not matching.
        fill(screen, "", "better2", "better2");
        assertEquals(screen.getString(R.string.Enter_Password), error(screen, R.id.editCurrentPassword));
        fill(screen, "secret1", "", "");
        assertEquals("Please enter new password", error(screen, R.id.editNewPassword));
        fill(screen, "secret1", "short", "short");
        assertEquals(screen.getString(R.string.pass_minimum_six), error(screen, R.id.editNewPassword));
        fill(screen, "secret1", "better2", "better3");
        assertEquals(screen.getString(R.string.password_must_be_same), error(screen, R.id.editConfirmPassword));

        // None of these went out: the old password still logs in.
        AppTestSupport.waitFor("any reply", () -> true);
        assertFalse(screen.isFinishing());
        RequestTestSupport.drainStartedActivities(screen);
        // The old password still logs in, so no change reached the server.
        AppTestSupport.logIn("cid@password.example.com", "secret1");
    }

    private static void fill(ChangePasswordActivity screen, String current, String fresh, String confirm) {
        // Errors from the previous fill are cleared first, or an old error could be read as the
        // new one.
        for (int id : new int[]{R.id.editCurrentPassword, R.id.editNewPassword, R.id.editConfirmPassword}) {
            ((EditText) screen.findViewById(id)).setError(null);
        }
        AppTestSupport.type(screen, R.id.editCurrentPassword, current);
        AppTestSupport.type(screen, R.id.editNewPassword, fresh);
        AppTestSupport.type(screen, R.id.editConfirmPassword, confirm);
        screen.findViewById(R.id.btnChange).performClick();
    }

    private static String error(ChangePasswordActivity screen, int id) {
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        // Null means the field has no error set.
        return error == null ? null : error.toString();
    }
}
