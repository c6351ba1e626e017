/*
 * Each test drives the account screens under Robolectric: it signs up or opens a screen, types
 * into fields by view id, clicks, and then polls with AppTestSupport.waitFor until the screen
 * finishes or the expected toast shows. Field checks are read from each EditText's error text, the
 * next screen from the activity's next started Intent, and chat records from the Firebase database
 * through read. Each test uses its own e-mail addresses.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bridebex.atimeme.activity.ForgotPasswordActivity;
import com.bridebex.atimeme.activity.LoginActivity;
import com.bridebex.atimeme.activity.MainActivity;
import com.bridebex.atimeme.activity.SignUpActivity;
import com.bridebex.atimeme.activity.SplashActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Sign up, log in, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Test
    public void logInStoresSessionAndChatUserThenRemembersTheFields() {
        String userId = AppTestSupport.signUpAndLogIn("Ada", "ada.accounts@example.com", "secret1");
        assertNotNull(userId);
        assertNotNull(AppTestSupport.prefs().getString("userToken", null));
        assertEquals("ada.accounts@example.com", AppTestSupport.prefs().getString("email", null));
        DataSnapshot record = read("Users/" + FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("Ada Tester", record.child("username").getValue(String.class));
        assertEquals("ada.accounts@example.com", record.child("email").getValue(String.class));

        // The server kept the chat uid (UpdateFirebaseId): this log in signs in to that chat account.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppTestSupport.type(login, R.id.editEmailID, "ada.accounts@example.com");
        AppTestSupport.type(login, R.id.editPassword, "secret1");
        // Ticking Remember before logging in is what makes the next LoginActivity fill in the
        // e-mail, the password and the checkbox.
        login.findViewById(R.id.chk_remember).performClick();
        login.findViewById(R.id.btnLogin).performClick();
        // The log in answers asynchronously, so the test polls until the screen finishes instead
        // of asserting right after the click.
        AppTestSupport.waitFor("Main", login::isFinishing);
        assertTrue(started(login, MainActivity.class));

        // Using a new instance rather than the finished one shows that the values were stored, not
        // just left in the old fields.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("ada.accounts@example.com", text(again, R.id.editEmailID));
        assertEquals("secret1", text(again, R.id.editPassword));
        assertTrue(((CheckBox) again.findViewById(R.id.chk_remember)).isChecked());
    }

    @Test
    public void logInChecksFieldsAndRefusesAWrongPassword() {
        AppTestSupport.signUpAndLogIn("Wes", "wes.accounts@example.com", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter email address", error(login, R.id.editEmailID));
        AppTestSupport.type(login, R.id.editEmailID, "wes.accounts");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter a valid email address", error(login, R.id.editEmailID));
        AppTestSupport.type(login, R.id.editEmailID, "wes.accounts@example.com");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter password", error(login, R.id.editPassword));

        AppTestSupport.type(login, R.id.editPassword, "wrong-one");
        login.findViewById(R.id.btnLogin).performClick();
        // A wrong password gets past the local checks and is refused in a toast, and the screen
        // stays open.
        AppTestSupport.waitFor("the server's answer", () -> "Invalid e-mail or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void signUpChecksFieldsOpensLogInAndRefusesATakenEmail() {
        // No account is logged in here; guest only waits until the splash screen stores a
        // tempToken.
        guest();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        AppTestSupport.type(signUp, R.id.editLastName, "Lee");
        AppTestSupport.type(signUp, R.id.editEmailID, "ann.accounts@example.com");
        AppTestSupport.type(signUp, R.id.editPassword, "12345");
        AppTestSupport.type(signUp, R.id.editTagName, "annaccounts");
        AppTestSupport.type(signUp, R.id.editPhoneNumber, "5550199");
        signUp.findViewById(R.id.btnSignUp).performClick();
        assertEquals("Please enter first name", error(signUp, R.id.editFirstName));
        AppTestSupport.type(signUp, R.id.editFirstName, "Ann");
        signUp.findViewById(R.id.btnSignUp).performClick();
        assertEquals("Password must be at least six characters", error(signUp, R.id.editPassword));

        AppTestSupport.type(signUp, R.id.editPassword, "secret1");
        signUp.findViewById(R.id.btnSignUp).performClick();
        AppTestSupport.waitFor("SignUp", signUp::isFinishing);
        assertTrue(started(signUp, LoginActivity.class));

        SignUpActivity twice = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // The second form copies every field of the first except the tag name, which is changed.
        // The e-mail therefore repeats, and the toast text says it is the e-mail that is refused.
        for (int id : new int[]{R.id.editFirstName, R.id.editLastName, R.id.editEmailID, R.id.editPassword, R.id.editPhoneNumber}) {
            AppTestSupport.type(twice, id, text(signUp, id));
        }
        AppTestSupport.type(twice, R.id.editTagName, "annother");
        twice.findViewById(R.id.btnSignUp).performClick();
        AppTestSupport.waitFor("the server's answer", () -> "An account with this e-mail already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(twice.isFinishing());
    }

    @Test
    public void forgotPasswordTellsWhetherTheAccountExists() {
        AppTestSupport.signUpAndLogIn("Fay", "fay.accounts@example.com", "secret1");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        AppTestSupport.type(forgot, R.id.editEmailID, "nobody.accounts@example.com");
        forgot.findViewById(R.id.btnSubmit).performClick();
        AppTestSupport.waitFor("the server's answer", () -> "No account uses this e-mail address".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forgot.isFinishing());

        AppTestSupport.type(forgot, R.id.editEmailID, "fay.accounts@example.com");
        forgot.findViewById(R.id.btnSubmit).performClick();
        AppTestSupport.waitFor("the server's answer", forgot::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Instructions to reset your password"));
    }

    /**
     * This starts AppTestSupport's server, runs SplashActivity, and polls prefs until a tempToken
     * is stored.
     */
    private static void guest() {
        AppTestSupport.server();
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppTestSupport.waitFor("RefreshToken", () -> AppTestSupport.prefs().getString("tempToken", null) != null);
    }

    /**
     * peekNextStartedActivity does not consume the Intent, so a later check on the same activity
     * still sees it. A null result means nothing was started.
     */
    private static boolean started(Activity from, Class<?> type) {
        Intent next = Shadows.shadowOf(from).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(type.getName());
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * This turns a one-shot read into a blocking call. The listener fills the one-element array,
     * which a lambda can write to, and waitFor polls until it is set.
     */
    private static DataSnapshot read(String path) {
        DataSnapshot[] found = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                found[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        AppTestSupport.waitFor(path, () -> found[0] != null);
        return found[0];
    }
}
