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

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stand-in store answers UNPAID: it owns no purchases, and a purchase flow ends with
 * ITEM_UNAVAILABLE and no purchase (it sells nothing). Answers reach the app's listeners on the
 * main thread, as the real library delivers them.
 *
 * FOR TESTS ONLY: {@link #setPaidForTests(String, String)} is package-visible, so only a test
 * class placed in package com.android.billingclient.api can call it; no app code, start-up path
 * or setting can switch the store to paid.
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

    // ---- the store, shared by every client of the process ----
    private static final Object STORE = new Object();
    private static final List<Purchase> OWNED = new ArrayList<>();
    private static final AtomicLong ORDERS = new AtomicLong();
    /** Non-null only while a test has made the store paid. */
    private static String paidSku;
    private static String paidPrice = "";

    /**
     * FOR TESTS ONLY. With a product id, the store owns an auto-renewing subscription to it,
     * offers it at {@code price}, and purchase flows succeed; with null, the store is unpaid again
     * (owns nothing, sells nothing).
     */
    static void setPaidForTests(String sku, String price) {
        synchronized (STORE) {
            OWNED.clear();
            paidSku = sku;
            paidPrice = price == null ? "" : price;
            if (sku != null) {
                OWNED.add(newPurchase(sku, SkuType.SUBS));
            }
        }
    }

    private static Purchase newPurchase(String sku, String type) {
        long time = System.currentTimeMillis();
        String orderId = "GPA.STANDIN-" + ORDERS.incrementAndGet();
        String token = UUID.randomUUID().toString();
        return new Purchase(sku, type, orderId, token, time, true, digest(orderId + "|" + token));
    }

    /** The stand-in cannot sign with a store key; it gives a SHA-256 digest of the order. */
    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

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
        synchronized (STORE) {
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
        synchronized (STORE) {
            for (String sku : params.getSkus()) {
                details.add(new SkuDetails(sku, params.getSkuType(), paidPrice));
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails wanted = params.getSkuDetails();
        final BillingResult result;
        final List<Purchase> bought;
        synchronized (STORE) {
            if (paidSku != null && wanted != null) {
                Purchase purchase = newPurchase(wanted.getSku(), wanted.getType());
                OWNED.add(purchase);
                bought = new ArrayList<>();
                bought.add(purchase);
                result = new BillingResult(BillingResponseCode.OK, "");
            } else {
                bought = null;
                result = new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE,
                        "The stand-in store sells nothing");
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(result, bought);
            }
        });
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (STORE) {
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
