/*
 * Robolectric tests of SettingActivity. Each of four rows is clicked, the intent it starts is
 * built into a real activity, and that screen's toolbar title and up arrow are checked. The
 * log-out row is confirmed through its dialog's positive button, after which the started intent,
 * the finishing state and the stored session keys are checked.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bridebex.atimeme.activity.AppSubScriptionsActivity;
import com.bridebex.atimeme.activity.BlockUserActivity;
import com.bridebex.atimeme.activity.ChangePasswordActivity;
import com.bridebex.atimeme.activity.FriendsActivity;
import com.bridebex.atimeme.activity.LoginActivity;
import com.bridebex.atimeme.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** SettingActivity's rows open their screens, each named on its toolbar and left by its up arrow; log out clears the session and opens LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void rowsOpenTheirScreensThatNameThemselvesAndLeaveByTheUpArrow() {
        AppTestSupport.signUpAndLogIn("Sam", "sam@settings.example.com", "secret1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // rows, screens and titles are parallel arrays: index i pairs a row id with the activity
        // it must start and the title that screen shows.
        int[] rows = {R.id.linearChangePassword, R.id.linearBlockedUsers, R.id.linearFriendRequests, R.id.linearPremium};
        Class<?>[] screens = {ChangePasswordActivity.class, BlockUserActivity.class, FriendsActivity.class, AppSubScriptionsActivity.class};
        String[] titles = {"Change password", "Blocked users", "Friend requests", "Premium"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // asSubclass turns the Class<?> into a type buildActivity accepts, and the started
            // intent is passed on so the screen gets the same extras.
            AppCompatActivity screen = Robolectric.buildActivity(screens[i].asSubclass(AppCompatActivity.class), next).setup().get();
            assertEquals(titles[i], screen.getSupportActionBar().getTitle());
            ArrayList<View> up = new ArrayList<>();
            // The up arrow is found by its "Navigate up" content description; if the toolbar had
            // no up button, up.get(0) would throw.
            screen.getWindow().getDecorView().findViewsWithText(up, "Navigate up", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            assertTrue(up.get(0).isShown());
            up.get(0).performClick();
            // isFinishing proves that the up arrow closed the screen.
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void logOutClearsSessionAndOpensLogin() {
        AppTestSupport.signUpAndLogIn("Lou", "lou@settings.example.com", "secret1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        while (shadowOf(settings).getNextStartedActivity() != null) ;
        // The loop above discards starts recorded earlier, so the intent read below is the one the
        // log-out starts.
        settings.findViewById(R.id.linearLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor("the answer", () -> true);

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flag is tested with a bit mask because other flags may be set alongside it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
        // These are the three keys RequestTestSupport.signedIn reads to rebuild the account, so
        // all of them must be gone.
        assertNull(AppTestSupport.prefs().getString("user_id", null));
        assertNull(AppTestSupport.prefs().getString("userToken", null));
        assertNull(AppTestSupport.prefs().getString("guid", null));
    }
}
