/*
 * Robolectric tests that sign a user up through AppTestSupport, build MainActivity and then wait
 * on shared preferences, shown dialogs or the view pager for the outcome of the requests the
 * activity sends as it starts. signedInMain and withLatestVersion set up the user (and, for the
 * latter, the server's latest version) before the activity is built. showing picks a still-open
 * dialog out of Robolectric's record of shown dialogs. session and call let a test register or
 * query a subscription on the server directly, outside the activity. session reads the credentials
 * that log-in stored in preferences, so it only works after signUpAndLogIn.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.PaidStoreForTests;
import com.android.billingclient.api.Purchase;
import com.bridebex.atimeme.activity.LoginActivity;
import com.bridebex.atimeme.activity.MainActivity;
import com.bridebex.atimeme.adapter.TabsAdapter.MainTabAdapter;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.fragment.mainfragment.AnonymousFragment;
import com.bridebex.atimeme.fragment.mainfragment.AnonymousSwearingFragment;
import com.bridebex.atimeme.fragment.mainfragment.CreatePostFragment;
import com.bridebex.atimeme.fragment.mainfragment.GIFPostFragment;
import com.bridebex.atimeme.fragment.mainfragment.HomeFragment;
import com.bridebex.atimeme.fragment.mainfragment.MainChatFragment;
import com.bridebex.atimeme.fragment.mainfragment.ProfileFragment;
import com.bridebex.atimeme.security.Security;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.ResponseHandler;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The main shell: its tabs (icon and word), the start checks (CheckLogin, CheckUpdateVersion, CheckSubscription, billing), the 18+ gate and the "send" broadcast. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Test
    public void sevenTabsWithIconsAndWordsAndTheStartChecksPass() {
        MainActivity main = signedInMain("Tim", "tim.main@example.com");
        ViewPager pager = main.findViewById(R.id.myViewPager);
        MainTabAdapter adapter = (MainTabAdapter) pager.getAdapter();
        // pages, icons and words are parallel arrays: index i in each describes tab i, from Home
        // at 0 to Profile at 6.
        Class<?>[] pages = {HomeFragment.class, GIFPostFragment.class, AnonymousFragment.class, CreatePostFragment.class,
                AnonymousSwearingFragment.class, MainChatFragment.class, ProfileFragment.class};
        int[] icons = {R.drawable.ic_white_home, R.drawable.ic_gif, R.drawable.ic_anonymous_tab, R.drawable.ic_white_add_post,
                R.drawable.disclamer, R.drawable.ic_chat_green, R.drawable.ic_white_profile};
        String[] words = {"Home", "GIF", "Anonymous", "Create", "Swearing", "Chat", "Profile"};
        // The adapter and the tab layout must both report 7, so that the loop's indexes 0 to 6 are
        // valid for each of them.
        assertEquals(7, adapter.getCount());
        assertEquals(7, main.tablayout.getTabCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(pages[i], adapter.getItem(i).getClass());
            // getCreatedFromResId compares the resource id the icon drawable was built from, not
            // its pixels.
            assertEquals(icons[i], Shadows.shadowOf(main.tablayout.getTabAt(i).getIcon()).getCreatedFromResId());
            assertEquals(words[i], main.tablayout.getTabAt(i).getText().toString());
        }
        // The Anonymous tab shares the swearing tab's layout but names itself.
        assertEquals("Anonymous", ((Toolbar) adapter.getItem(2).getView().findViewById(R.id.toolbarHome)).getTitle().toString());
        assertEquals("Anonymous Swearing", ((Toolbar) adapter.getItem(4).getView().findViewById(R.id.toolbarHome)).getTitle().toString());

        // CheckLogin passes, so CheckUpdateVersion follows: the app is up to date; the unpaid user is not premium.
        AppTestSupport.waitFor("CheckUpdateVersion and CheckSubscription", () -> AppTestSupport.prefs().getString("latest_version", null) != null
                && !AppTestSupport.prefs().contains("premium_user"));
        // Once the wait ends, the stored latest version is 4.4, so no update is offered.
        assertEquals("4.4", AppTestSupport.prefs().getString("latest_version", null));
        // showing(0) null means no AlertDialog (such as the log-out notice) is open;
        // showing(R.id.tvMessage) null means no update dialog is open.
        assertNull(showing(0));
        assertNull(showing(R.id.tvMessage));
        assertFalse(main.isFinishing());
    }

    @Test
    public void unpaidStoreCancelsThePlanTheServerHeld() {
        AppTestSupport.signUpAndLogIn("Pia", "pia.main@example.com", "secret1");
        // The plan is registered on the server directly, with a token the test store never issued,
        // so the server and the store disagree.
        Attribute plan = session();
        plan.setSub_scribe_plan_name("monthly_premium");
        plan.setPurchase_token("token-bought-elsewhere");
        assertEquals(WebConstants.ResponseStatus.SUCCESS, call("SubscribePlan", plan));

        // setup runs the activity through create, start and resume; the instance is not kept
        // because only server state is checked afterwards.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The store lists no purchase, so MainActivity sends CancelSubscription and the server drops the plan.
        // (Volley may hand back CheckSubscription's and CancelSubscription's replies in either order, so premium_user is not checked.)
        AppTestSupport.waitFor("CancelSubscription", () -> call("CheckSubscription", session()) == WebConstants.ResponseStatus.FAILED);
    }

    @Test
    public void paidStoreRenewsThePlanAndMainStaysOpen() {
        AppTestSupport.signUpAndLogIn("Ray", "ray.main@example.com", "secret1");
        // try/finally returns the store to unpaid even when an assertion fails, so the next test
        // starts from an unpaid store.
        try {
            Purchase bought = PaidStoreForTests.pay("monthly_premium");
            Attribute plan = session();
            // Name, token and time are copied from the purchase the store now lists, so the
            // server's plan matches the store.
            plan.setSub_scribe_plan_name(bought.getSku());
            plan.setPurchase_token(bought.getPurchaseToken());
            plan.setPurchase_time(bought.getPurchaseTime());
            assertEquals(WebConstants.ResponseStatus.SUCCESS, call("SubscribePlan", plan));

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // plan_active_status reads 0 while absent and becomes 1 once RenewSubscription's reply
            // is handled.
            AppTestSupport.waitFor("RenewSubscription", () -> AppTestSupport.prefs().getInt("plan_active_status", 0) == 1);
            assertFalse(main.isFinishing());
        } finally {
            PaidStoreForTests.unpay();
        }
    }

    @Test
    public void userTheServerNoLongerKnowsIsLoggedOut() {
        AppTestSupport.signUpAndLogIn("Uma", "uma.main@example.com", "secret1");
        // The user id still exists on the server, but this token was never issued, so CheckLogin
        // fails for a known user.
        AppTestSupport.prefs().edit().putString("userToken", "a-session-the-server-lost").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // showing(0) matches any open AlertDialog, which here is the log-out notice.
        AppTestSupport.waitFor("CheckLogin", () -> showing(0) != null);
        AlertDialog dialog = (AlertDialog) showing(0);
        assertEquals("Your account logout from admin", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The positive button starts the log-out; finishing may happen later, hence the wait.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor("the log out", main::isFinishing);
        // getNextStartedActivity returns the intent that main started, which must target
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After log-out, user_id and userToken are no longer in preferences.
        assertNull(AppTestSupport.prefs().getString("user_id", null));
        assertNull(AppTestSupport.prefs().getString("userToken", null));
    }

    @Test
    public void newerVersionOffersAnUpdateThatCanBeDeclined() {
        // A force value of 0 makes the update optional, so declining leaves the app open.
        MainActivity main = withLatestVersion("9.0", 0, "Vic", "vic.main@example.com");
        Dialog dialog = showing(R.id.tvMessage);
        assertEquals("A new version of the app is available.", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        dialog.findViewById(R.id.dialog_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        // dismiss_dialog becomes 1 when the update is declined, and latest_version keeps the
        // server's 9.0 rather than the app's own version.
        assertEquals(1, AppTestSupport.prefs().getInt("dismiss_dialog", 0));
        assertEquals("9.0", AppTestSupport.prefs().getString("latest_version", null));
    }

    @Test
    public void forcedUpdateClosesTheAppOnNo() {
        // With force 1, declining the update finishes the activity.
        MainActivity main = withLatestVersion("9.0", 1, "Flo", "flo.main@example.com");
        showing(R.id.tvMessage).findViewById(R.id.dialog_no).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void swearingTabAsksForEighteenPlusFirst() {
        MainActivity main = signedInMain("Eve", "eve.main@example.com");
        ViewPager pager = main.findViewById(R.id.myViewPager);
        // Tab 1 is selected first, so declining the gate leaves a known page (1) in the pager.
        main.tablayout.getTabAt(1).select();
        main.tablayout.getTabAt(4).select();
        // The 18+ gate is found by its dialog_yes view, which sets it apart from the tabs'
        // progress dialogs.
        Dialog gate = showing(R.id.dialog_yes);
        gate.findViewById(R.id.dialog_no).performClick();
        assertEquals(1, pager.getCurrentItem());

        main.tablayout.getTabAt(4).select();
        Dialog again = showing(R.id.dialog_yes);
        // A second visit builds a new gate rather than reusing the declined one, and the earlier
        // No is not remembered.
        assertTrue(again != null && again != gate);
        again.findViewById(R.id.dialog_yes).performClick();
        assertFalse(again.isShowing());
        // Only Yes lets the pager move to the swearing tab at index 4.
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void sendBroadcastOpensTheProfileTab() {
        MainActivity main = signedInMain("Sid", "sid.main@example.com");
        // A local broadcast with action "send" makes MainActivity move the pager to index 6, the
        // Profile tab.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("send"));
        ViewPager pager = main.findViewById(R.id.myViewPager);
        AppTestSupport.waitFor("the Profile tab", () -> pager.getCurrentItem() == 6);
        // The tab layout follows the pager, so position 6 is selected there too.
        assertEquals(6, main.tablayout.getSelectedTabPosition());
    }

    private static MainActivity signedInMain(String first, String email) {
        // The activity is returned right after setup, before its start-up requests have answered;
        // callers wait for what they check.
        AppTestSupport.signUpAndLogIn(first, email, "secret1");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static MainActivity withLatestVersion(String version, int force, String first, String email) {
        try {
            // The version is set before the activity is built, so CheckUpdateVersion sees it; the
            // finally block resets it to null and 0 even if the wait fails.
            AppTestSupport.server().setLatestVersion(version, force);
            MainActivity main = signedInMain(first, email);
            // The wait sits inside try, so the dialog is already showing before the server's
            // version is reset.
            AppTestSupport.waitFor("the update dialog", () -> showing(R.id.tvMessage) != null);
            return main;
        } finally {
            AppTestSupport.server().setLatestVersion(null, 0);
        }
    }

    /** The latest dialog still showing that holds the given view (0: the latest AlertDialog); the tabs' progress dialogs show too. */
    private static Dialog showing(int viewId) {
        // getShownDialogs keeps every dialog in the order it was shown, dismissed ones included.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scanning from the end returns the newest match; for example, a progress dialog shown
        // after the update dialog is skipped because it holds no tvMessage.
        for (int k = shown.size() - 1; k >= 0; k--) {
            Dialog d = shown.get(k);
            // viewId 0 matches by type (AlertDialog); any other id matches by the view the dialog
            // contains; isShowing drops dismissed dialogs.
            if (d.isShowing() && (viewId == 0 ? d instanceof AlertDialog : d.findViewById(viewId) != null)) {
                return d;
            }
        }
        // null when no open dialog matches.
        return null;
    }

    /** The signed-in user's credentials, as MainActivity sends them. */
    private static Attribute session() {
        Attribute attribute = new Attribute();
        // ACCESS_KEY is the stored guid encrypted with the stored globalPassword; SECRET_KEY is
        // the session token.
        attribute.setACCESS_KEY(Security.encrypt(AppTestSupport.prefs().getString("guid", null), AppTestSupport.prefs().getString("globalPassword", null)));
        attribute.setSECRET_KEY(AppTestSupport.prefs().getString("userToken", null));
        attribute.setUSER_ID(AppTestSupport.prefs().getString("user_id", null));
        // DEVICE_TYPE "2" is the same value PeopleTestSupport.addPost sends as device_type.
        attribute.setDEVICE_TYPE("2");
        return attribute;
    }

    /** Sends one request through the app's web layer and returns the reply's status. */
    private static WebConstants.ResponseStatus call(String name, Attribute attribute) {
        // A one-element array lets the anonymous callback hand its reply back, since captured
        // locals must be effectively final.
        ResponseHandler[] reply = new ResponseHandler[1];
        new WebserviceWrapper(RuntimeEnvironment.getApplication(), new WebserviceResponse() {
            @Override
            public void onResponse(String requestName, Object data) {
                reply[0] = (ResponseHandler) data;
            }

            @Override
            public void onErrorResponse(String requestName, Exception error, String message) {
                // A failed request raises an AssertionError carrying the request name and message,
                // instead of a status.
                throw new AssertionError(requestName + ": " + message);
            }
        }).addOrCallRequest(name, 1, attribute, ResponseHandler.class, "MainShellTest", null, WebserviceWrapper.WebserviceCallType.QUEUE);
        // The QUEUE call returns at once; the reply arrives later through onResponse, so the test
        // waits until reply[0] is set.
        AppTestSupport.waitFor(name, () -> reply[0] != null);
        return reply[0].getStatus();
    }
}
