package com.android.billingclient.api;

import java.util.Collections;
import java.util.UUID;

/**
 * Test code alone makes the billing stand-in paid: it puts a purchase where queryPurchases looks,
 * and hands a screen the answer a paid store gives to its purchase flow.
 */
public final class PaidStoreForTests {

    private PaidStoreForTests() {
    }

    /** The store owns an auto-renewing subscription to sku; returns that purchase. */
    public static Purchase pay(String sku) {
        String token = UUID.randomUUID().toString();
        Purchase bought = new Purchase(sku, BillingClient.SkuType.SUBS, "GPA.TEST-" + token, token, System.currentTimeMillis(), true, "test-signature");
        synchronized (BillingClient.OWNED) {
            BillingClient.OWNED.add(bought);
        }
        return bought;
    }

    /** The answer of a paid store to a purchase flow: OK, with the purchase. */
    public static void answerPurchaseFlow(PurchasesUpdatedListener screen, Purchase bought) {
        screen.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""), Collections.singletonList(bought));
    }

    /** Back to the unpaid store. */
    public static void unpay() {
        synchronized (BillingClient.OWNED) {
            BillingClient.OWNED.clear();
        }
    }
}
