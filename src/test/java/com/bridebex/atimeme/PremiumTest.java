/*
 * Robolectric tests for buying a subscription through the billing flow and seeing it in the
 * subscription history. With an unpaid store, the purchase ends with premium_user stored as 0 and
 * an empty history. With a paid store, the test answers the purchase flow itself, waits for
 * premium_user to become 1, reads the plan in the history, and checks that a fresh log-in restores
 * the premium flag so the screen refuses a second purchase. storeUnpaidAgain runs after each test.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PaidStoreForTests;
import com.bridebex.atimeme.activity.AppSubScriptionsActivity;
import com.bridebex.atimeme.activity.SubscriptionHistoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** AppSubScriptionsActivity buys through billing and sends SubscribePlan; SubscriptionHistoryActivity lists it. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @After
    public void storeUnpaidAgain() {
        // Runs even after a failed test, so each test starts with an unpaid store.
        PaidStoreForTests.unpay();
    }

    @Test
    public void unpaidStoreEndsWithNoPurchaseAndNothingSent() {
        AppTestSupport.signUpAndLogIn("Ugo", "ugo@premium.example.com", "secret1");
        AppSubScriptionsActivity screen = Robolectric.buildActivity(AppSubScriptionsActivity.class).setup().get();
        screen.findViewById(R.id.btnSubScribe).performClick();
        ShadowLooper.idleMainLooper(); // the whole billing flow: connection, products, purchase flow
        // The default of -1 tells "written as 0" apart from "never written".
        assertEquals(0, AppTestSupport.prefs().getInt("premium_user", -1));

        SubscriptionHistoryActivity history = Robolectric.buildActivity(SubscriptionHistoryActivity.class).setup().get();
        // With nothing bought, the history shows its empty text.
        AppTestSupport.waitFor("HistorySubscription", () -> history.findViewById(R.id.tvNoSubscriptions).getVisibility() == View.VISIBLE);
    }

    @Test
    public void paidPurchaseIsRecordedListedAndMakesThePremiumUser() {
        AppTestSupport.signUpAndLogIn("Pam", "pam@premium.example.com", "secret1");
        AppSubScriptionsActivity screen = Robolectric.buildActivity(AppSubScriptionsActivity.class).setup().get();
        screen.findViewById(R.id.btnSubScribe).performClick();
        // Running the main looper advances billing up to the purchase flow, which the next line
        // answers with a paid purchase.
        ShadowLooper.idleMainLooper();
        PaidStoreForTests.answerPurchaseFlow(screen, PaidStoreForTests.pay("monthly_premium"));
        AppTestSupport.waitFor("SubscribePlan", () -> AppTestSupport.prefs().getInt("premium_user", 0) == 1);

        SubscriptionHistoryActivity history = Robolectric.buildActivity(SubscriptionHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.rvSubscriptionHistory);
        PeopleTestSupport.waitRows("HistorySubscription", list, 1);
        View row = PeopleTestSupport.shown(list, 0);
        assertEquals("monthly_premium", FeedTestSupport.text(row, R.id.tvSubscriptionPlanName));
        // The history row names the plan and reads "Activate".
        assertEquals("Activate", FeedTestSupport.text(row, R.id.tvPlanStatus));

        // The server now reports the user premium: a fresh log-in stores it, and the screen says so.
        AppTestSupport.prefs().edit().putInt("premium_user", 0).apply();
        RequestTestSupport.drainStartedActivities(screen);
        AppTestSupport.logIn("pam@premium.example.com", "secret1");
        assertEquals(1, AppTestSupport.prefs().getInt("premium_user", 0));
        // For a premium user, Subscribe opens a dialog with the already-premium text instead of
        // starting billing.
        AppSubScriptionsActivity again = Robolectric.buildActivity(AppSubScriptionsActivity.class).setup().get();
        again.findViewById(R.id.btnSubScribe).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(again.getString(R.string.already_premiumuser), ((TextView) dialog.findViewById(R.id.tvUnFollowDialog)).getText().toString());
    }
}
