/*
 * Covers buying from MainScreen. A locked pack opens PurchaseDialog, where a purchase attempt
 * fails and leaves everything locked. A purchase preset on the billing client unlocks the packs,
 * hides the ads, and marks the product owned in the dialog. The preset purchase is cleared after
 * each test.
 */
package com.renvovo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.renvovo.main.purchase.PurchaseDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Index 0 of product_skus is the product PremiumManager reads as premium forever.
     */
    private final String premiumForever = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.product_skus)[0];

    @After
    public void forgetTheTestPurchase() {
        // setPurchasedForTest is a static call on BillingClient, so the flag is cleared to keep it
        // out of later tests.
        BillingClient.setPurchasedForTest(BillingClient.SkuType.INAPP, premiumForever, false);
    }

    private static ListView purchaseList(MainScreen activity) {
        // Idling commits the dialog fragment, which is added under the tag "dialog".
        shadowOf(Looper.getMainLooper()).idle();
        PurchaseDialog dialog = (PurchaseDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        // PurchaseDialog's view is the ListView returned by onCreateView.
        return (ListView) dialog.getView();
    }

    private static View padlock(GridView grid, int position) {
        return grid.getChildAt(position).findViewById(R.id.padlock);
    }

    @Test
    public void aLockedPackOpensThePurchaseDialogWhereABuyEndsUnpaid() {
        MainScreen activity = MainScreenTest.start();
        GridView grid = activity.findViewById(R.id.thumbnailsgrid);

        // Cell 2 is the locked pack, so the click opens the purchase dialog instead of a
        // flashcard.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        ListView products = purchaseList(activity);
        assertEquals(3, products.getAdapter().getCount());
        // Row 0 starts an in-app purchase. The failure code from the billing client travels
        // through BillingHelper.onPurchasesUpdated and PremiumManager's onPurchaseFailed into the
        // purchase_failed message checked below.
        products.performItemClick(products.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.purchase_failed, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isPremium());
        assertEquals(View.VISIBLE, padlock(grid, 2).getVisibility());
        // Nothing was started, so no pack opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPurchaseMadeByTheTestUnlocksThePacksAndHidesTheAds() {
        // Set before start, so the purchase query run when the billing connection succeeds already
        // lists this SKU as owned.
        BillingClient.setPurchasedForTest(BillingClient.SkuType.INAPP, premiumForever, true);
        MainScreen activity = MainScreenTest.start();
        GridView grid = activity.findViewById(R.id.thumbnailsgrid);

        assertEquals(View.GONE, padlock(grid, 2).getVisibility());
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlashcardActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra(MainScreen.packSoundNumberKey, -1));
        // The unlocked pack opens with its index 2 and mute off.
        assertFalse(opened.getBooleanExtra(MainScreen.muteModeKey, true));

        // The AdView is kept in the banner container but made invisible, while the second
        // container is removed from layout.
        assertEquals(View.INVISIBLE, ((ViewGroup) activity.findViewById(R.id.banner_container)).getChildAt(0).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.applovin_container).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.menu_resettings);
        // Row 0 now shows the premium-forever title wrapped in product_owned.
        assertEquals(activity.getString(R.string.product_owned, activity.getResources().getStringArray(R.array.product_titles)[0]),
                purchaseList(activity).getAdapter().getItem(0));
    }
}
