// Stand-in for Google Play Billing's client, which no registry here serves. It stands for a store
// where this device owns nothing and no purchase goes through: it answers later on the main thread,
// never inside the call, and every purchase flow ends unpaid. Only a test's own call to
// setPurchasedForTest marks a product bought.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int ITEM_UNAVAILABLE = 4;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    // sku -> its type, for the products a test has marked bought
    private static final Map<String, String> testPurchases = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: marks a product bought, or takes the mark back. */
    public static void setPurchasedForTest(String skuType, String sku, boolean bought) {
        if (bought) {
            testPurchases.put(sku, skuType);
        } else {
            testPurchases.remove(sku);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * No check for a listener here, unlike Play Billing, whose build throws without one.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        handler.removeCallbacksAndMessages(null);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        handler.post(() -> {
            List<Purchase> owned = new ArrayList<>();
            for (Map.Entry<String, String> purchase : testPurchases.entrySet()) {
                if (purchase.getValue().equals(skuType)) {
                    owned.add(new Purchase(purchase.getKey()));
                }
            }
            responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned);
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Every flow ends ITEM_UNAVAILABLE with null purchases; Play Billing would show the
        // purchase screen.
        handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE), null));
        return new BillingResult(BillingResponseCode.OK);
    }
}
