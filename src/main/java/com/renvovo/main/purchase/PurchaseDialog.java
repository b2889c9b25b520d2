/*
 * Fills an ArrayAdapter with the product titles, each marked through product_owned when the
 * provider reports it owned. The adapter is rebuilt by refreshUi whenever the view is created, the
 * provider arrives, or the activity calls it. Row order matches R.array.product_skus, so the
 * tapped row picks the SKU that is bought.
 */
package com.renvovo.main.purchase;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingClient.SkuType;
import com.renvovo.main.R;
import com.renvovo.main.billing.BillingProvider;

/**
 * Lists the three products and whether each is owned. A tap buys one through the provider's
 * BillingHelper, once onBillingReady has handed the provider in; before that a tap does nothing.
 */
public class PurchaseDialog extends DialogFragment {

	/**
	 * Null until onBillingReady. While null, every row shows as unowned and taps are ignored.
	 */
	private BillingProvider provider;
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().setTitle(R.string.purchase_dialog_title);
		// The adapter must exist before refreshUi, which returns early without it.
		adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
		refreshUi();
		ListView products = new ListView(inflater.getContext());
		products.setAdapter(adapter);
		products.setOnItemClickListener((parent, view, which, id) -> buy(which));
		return products;
	}

	public void onBillingReady(BillingProvider provider) {
		this.provider = provider;
		refreshUi();
	}

	public void refreshUi() {
		// onBillingReady can come before the view exists. The list is then filled later, when
		// onCreateView calls refreshUi.
		if (adapter == null) {
			return;
		}
		Context context = adapter.getContext();
		String[] titles = context.getResources().getStringArray(R.array.product_titles);
		// Without a provider this is all false, sized to the titles. With one it has exactly three
		// entries read by owned[i], so product_titles must then hold no more than three titles.
		boolean[] owned = provider == null ? new boolean[titles.length] : new boolean[] {
				provider.hasPremiumForever(), provider.hasSubscriptionPurchase(), provider.hasMonthlySubscription()};
		adapter.clear();
		for (int i = 0; i < titles.length; i++) {
			adapter.add(owned[i] ? context.getString(R.string.product_owned, titles[i]) : titles[i]);
		}
	}

	private void buy(int which) {
		if (provider != null) {
			String sku = adapter.getContext().getResources().getStringArray(R.array.product_skus)[which];
			// Row 0 is bought as an in-app product, and every other row as a subscription.
			provider.getBillingHelper().initiatePurchaseFlow(sku, which == 0 ? SkuType.INAPP : SkuType.SUBS);
		}
	}
}
