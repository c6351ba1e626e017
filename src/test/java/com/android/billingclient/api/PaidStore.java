package com.android.billingclient.api;

/** Test-only switch of the billing stand-in: paid (sells the subscription at this price) or unpaid again. */
public final class PaidStore {
    private PaidStore() {
    }

    public static void paid(String sku, String price) {
        BillingClient.setPaidForTests(sku, price);
    }

    public static void unpaid() {
        BillingClient.setPaidForTests(null, null);
    }
}
