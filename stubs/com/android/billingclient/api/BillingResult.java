/*
 * Stand-in for BillingResult of Google Play Billing (com.android.billingclient), which no registry serves
 * here in a version the app fits (the served 4.0.0 lacks Purchase.getSku()). Own code written
 * from the app's calls; part of a stand-in store that answers UNPAID (see BillingClient).
 */
package com.android.billingclient.api;

/** A response code with a message for people reading logs. */
public final class BillingResult {

    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return "BillingResult{responseCode=" + responseCode + ", debugMessage=" + debugMessage + "}";
    }
}
