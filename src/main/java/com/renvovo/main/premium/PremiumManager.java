/*
 * Keeps the set of SKUs the user owns and answers each ownership question by looking up one fixed
 * index of R.array.product_skus. The listener it hands out is meant for BillingHelper. Setup
 * finishing tells the activity to notify its purchase dialog. Each delivered purchase list
 * rebuilds the set and refreshes the activity. A failed purchase shows purchase_failed with the
 * response code.
 */
package com.renvovo.main.premium;

import com.android.billingclient.api.Purchase;
import com.renvovo.main.BaseActivity2;
import com.renvovo.main.R;
import com.renvovo.main.billing.BillingHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tracks which of the three products (R.array.product_skus: premium forever, the subscription, the
 * monthly subscription) the user owns, from what BillingHelper reports.
 */
public class PremiumManager {

	private final BaseActivity2 activity;
	private final String[] skus;
	private final Set<String> ownedSkus = new HashSet<>();

	private final BillingHelper.BillingUpdatesListener updatesListener = new BillingHelper.BillingUpdatesListener() {
		@Override
		public void onBillingClientSetupFinished() {
			activity.notifyPurchaseDialog();
		}

		@Override
		public void onPurchasesUpdated(List<Purchase> purchases) {
			// The set is emptied first because each call brings the whole owned list, so a SKU
			// that is missing from it stops counting as owned.
			ownedSkus.clear();
			for (Purchase purchase : purchases) {
				ownedSkus.add(purchase.getSku());
			}
			activity.refreshAll();
		}

		@Override
		public void onPurchaseFailed(int responseCode) {
			activity.showMessageDialog(R.string.purchase_failed, responseCode);
		}
	};

	public PremiumManager(BaseActivity2 activity) {
		this.activity = activity;
		// Indexes 0, 1 and 2 are read below, so this array needs at least three entries, in that
		// product order.
		skus = activity.getResources().getStringArray(R.array.product_skus);
	}

	public BillingHelper.BillingUpdatesListener getUpdatesListener() {
		return updatesListener;
	}

	public boolean hasPremiumForever() {
		return ownedSkus.contains(skus[0]);
	}

	public boolean hasSubscriptionPurchase() {
		return ownedSkus.contains(skus[1]);
	}

	public boolean hasMonthlySubscription() {
		return ownedSkus.contains(skus[2]);
	}
}
