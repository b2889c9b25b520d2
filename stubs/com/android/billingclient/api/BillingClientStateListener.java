// Stand-in for Google Play Billing's connection listener, which no registry here serves.
package com.android.billingclient.api;

/**
 * Lacks Play Billing's onBillingServiceDisconnected, so it is never called.
 */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);
}
