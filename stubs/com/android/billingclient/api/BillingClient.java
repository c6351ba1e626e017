/*
 * Stand-in for BillingClient of Google Play Billing (com.android.billingclient), which no registry serves
 * here in a version the app fits (the served 4.0.0 lacks Purchase.getSku()). Own code written
 * from the app's calls; part of a stand-in store that answers UNPAID (see BillingClient).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in store answers UNPAID: it owns no purchases, offers its products with no price, and
 * a purchase flow ends with ITEM_UNAVAILABLE and no purchase (it sells nothing). Answers reach the
 * app's listeners on the main thread, as the real library delivers them. Nothing here adds to
 * {@link #OWNED}; only code under src/test can.
 */
public final class BillingClient {

    public static final class SkuType {
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    // ---- the store, shared by every client of the process: it owns nothing ----
    static final List<Purchase> OWNED = new ArrayList<>();

    // ---- one client ----
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "connected"));
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> found = new ArrayList<>();
        synchronized (OWNED) {
            for (Purchase purchase : OWNED) {
                if (purchase.getSkuType().equals(skuType)) {
                    found.add(purchase);
                }
            }
        }
        return new Purchase.PurchasesResult(found);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkus()) {
            details.add(new SkuDetails(sku, params.getSkuType(), ""));
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult result = new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE,
                "The stand-in store sells nothing");
        main.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(result, null);
            }
        });
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (OWNED) {
            for (Purchase purchase : OWNED) {
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    purchase.acknowledge();
                    code = BillingResponseCode.OK;
                }
            }
        }
        final BillingResult result = new BillingResult(code, "");
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchases = true;
            return this;
        }

        /** Like the library, refuses a client without a listener or pending purchases. */
        public BillingClient build() {
            if (listener == null || !pendingPurchases) {
                throw new IllegalArgumentException("Set a PurchasesUpdatedListener and call enablePendingPurchases()");
            }
            return new BillingClient(listener);
        }
    }
}
