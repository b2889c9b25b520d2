package com.renvovo.main.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects to the store's billing client, loads what the user owns and starts purchase flows. Both
 * answers reach the listener: the owned purchases as a whole list, a failed flow as its code.
 */
public class BillingHelper implements PurchasesUpdatedListener {

	public interface BillingUpdatesListener {

		void onBillingClientSetupFinished();

		void onPurchasesUpdated(List<Purchase> purchases);

		void onPurchaseFailed(int responseCode);
	}

	private final Activity activity;
	private final BillingUpdatesListener listener;
	private final BillingClient billingClient;
	// -1 until the connection has answered
	private int responseCode = -1;

	public BillingHelper(Activity activity, BillingUpdatesListener listener) {
		this.activity = activity;
		this.listener = listener;
		billingClient = BillingClient.newBuilder(activity).setListener(this).build();
		// The connection answers later. On a code other than OK the listener hears nothing and
		// getResponseCode returns that code.
		billingClient.startConnection(result -> {
			responseCode = result.getResponseCode();
			if (responseCode == BillingResponseCode.OK) {
				listener.onBillingClientSetupFinished();
				queryPurchases();
			}
		});
	}

	/** Loads the products and the subscriptions that the user owns, and hands them on together. */
	private void queryPurchases() {
		// One list is filled by both queries. Subscriptions are asked only after products answer,
		// so the listener gets a single combined list.
		List<Purchase> owned = new ArrayList<>();
		billingClient.queryPurchasesAsync(SkuType.INAPP, (inappResult, products) -> {
			// A failed query adds nothing, yet the listener is still called, so an empty list can
			// mean a failed query.
			if (inappResult.getResponseCode() == BillingResponseCode.OK) {
				owned.addAll(products);
			}
			billingClient.queryPurchasesAsync(SkuType.SUBS, (subsResult, subscriptions) -> {
				if (subsResult.getResponseCode() == BillingResponseCode.OK) {
					owned.addAll(subscriptions);
				}
				listener.onPurchasesUpdated(owned);
			});
		});
	}

	public void initiatePurchaseFlow(String sku, String skuType) {
		billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(sku).setType(skuType).build());
	}

	@Override
	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
		// A successful flow reloads everything owned rather than passing on this list. OK with a
		// null list counts as a failure with code OK.
		if (result.getResponseCode() == BillingResponseCode.OK && purchases != null) {
			queryPurchases();
		} else {
			// Every other code, user cancel included, reaches the listener as a failure.
			listener.onPurchaseFailed(result.getResponseCode());
		}
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void destroy() {
		billingClient.endConnection();
	}
}
