package com.renvovo.main.billing;

/**
 * What the purchase dialog needs from its activity: the billing connection and what the user owns.
 */
public interface BillingProvider {

	BillingHelper getBillingHelper();

	/**
	 * PurchaseDialog reads these three in product order: forever, subscription, monthly.
	 */
	boolean hasSubscriptionPurchase();

	boolean hasPremiumForever();

	boolean hasMonthlySubscription();
}
