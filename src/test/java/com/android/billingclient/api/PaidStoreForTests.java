package com.android.billingclient.api;

/** Lets a test make the billing stand-in paid (its switch is package-private) and read what it owns. */
public final class PaidStoreForTests {

    private PaidStoreForTests() {
    }

    /** The store owns an auto-renewing subscription to sku; returns that purchase. */
    public static Purchase pay(String sku) {
        BillingClient.setPaidForTests(sku, "$1.99");
        BillingClient client = BillingClient.newBuilder(null).setListener((result, purchases) -> { }).enablePendingPurchases().build();
        return client.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList().get(0);
    }

    /** Back to the unpaid store. */
    public static void unpay() {
        BillingClient.setPaidForTests(null, null);
    }
}
