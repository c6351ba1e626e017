/*
 * Stand-in for PurchasesUpdatedListener of Google Play Billing (com.android.billingclient), which no registry serves
 * here in a version the app fits (the served 4.0.0 lacks Purchase.getSku()). Own code written
 * from the app's calls; part of a stand-in store that answers UNPAID (see BillingClient).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
