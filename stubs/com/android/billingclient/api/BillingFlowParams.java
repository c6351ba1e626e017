/*
 * Stand-in for BillingFlowParams of Google Play Billing (com.android.billingclient), which no registry serves
 * here in a version the app fits (the served 4.0.0 lacks Purchase.getSku()). Own code written
 * from the app's calls; part of a stand-in store that answers UNPAID (see BillingClient).
 */
package com.android.billingclient.api;

public final class BillingFlowParams {

    private final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails skuDetails;

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails);
        }
    }
}
