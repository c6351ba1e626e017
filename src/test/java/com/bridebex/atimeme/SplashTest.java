/*
 * Tests SplashActivity's routing. With no session it stores guest credentials and starts
 * WelcomeActivity, and with a signed-in session it starts MainActivity. Offline it shows a dialog:
 * the negative button closes Splash, the positive one opens the system Settings, and the start
 * goes on once the network is back and the activity resumes. Welcome is also checked to host
 * TopMemeFragment and to start LoginActivity and SignUpActivity from its two buttons.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bridebex.atimeme.activity.LoginActivity;
import com.bridebex.atimeme.activity.MainActivity;
import com.bridebex.atimeme.activity.SignUpActivity;
import com.bridebex.atimeme.activity.SplashActivity;
import com.bridebex.atimeme.activity.WelcomeActivity;
import com.galtetor.firebase.chat.activities.fragments.TopMemeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Start routing from SplashActivity, and the Welcome screen it leads a new user to. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void newUserGetsGuestTokenAndWelcomeLeadsToLogInAndSignUp() {
        AppTestSupport.server();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in a
        // one-element array for the checks and for building Welcome.
        AppTestSupport.waitFor("Welcome", () -> (next[0] = Shadows.shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(WelcomeActivity.class.getName(), next[0].getComponent().getClassName());
        // tempToken is the key RequestTestSupport.guest sends as SECRET_KEY, and globalPassword is
        // what Security.encrypt is given there; both must be stored before Welcome opens.
        assertNotNull(AppTestSupport.prefs().getString("tempToken", null));
        assertNotNull(AppTestSupport.prefs().getString("globalPassword", null));
        assertTrue(splash.isFinishing());

        // Welcome is built from the intent Splash started, so it gets whatever extras Splash put
        // on it.
        AppCompatActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next[0]).setup().get();
        assertTrue(welcome.getSupportFragmentManager().findFragmentById(R.id.frameTopMeme) instanceof TopMemeFragment);
        welcome.findViewById(R.id.btnWelcomeLogin).performClick();
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        welcome.findViewById(R.id.btnWelcomeSignUp).performClick();
        assertEquals(SignUpActivity.class.getName(), Shadows.shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInUserGoesStraightToMain() {
        AppTestSupport.signUpAndLogIn("Sam", "sam.splash@example.com", "secret1");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No wait is needed here: with a session already stored, the start of MainActivity is
        // recorded by the time setup returns.
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineShowsDialogAndCancelCloses() {
        AppTestSupport.server();
        // With the device offline, Splash shows the dialog during setup instead of asking for a
        // guest token.
        AppTestSupport.network(null);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No internet connection on your device. Would you like to enable it?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Cancel only finishes Splash: no activity is started and no guest token is stored.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.waitFor("Splash to close", splash::isFinishing);
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
        assertNull(AppTestSupport.prefs().getString("tempToken", null));
    }

    @Test
    public void enablingTheNetworkFromTheDialogLetsTheStartGoOn() {
        AppTestSupport.server();
        // The NetworkInfo returned here is kept so the same connection can be restored after the
        // Settings step.
        NetworkInfo online = AppTestSupport.network(null);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Activity splash = controller.get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity checks without removing, so the following getNextStartedActivity
        // still reads the Settings intent.
        AppTestSupport.waitFor("Settings", () -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(Settings.ACTION_SETTINGS, Shadows.shadowOf(splash).getNextStartedActivity().getAction());

        AppTestSupport.network(online);
        // Running the pause, stop, restart, start and resume steps acts like coming back from
        // Settings; with the network restored, Splash goes on to start Welcome.
        controller.pause().stop().restart().start().resume();
        Intent[] next = new Intent[1];
        AppTestSupport.waitFor("Welcome", () -> (next[0] = Shadows.shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(WelcomeActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
