/*
 * Gives activities premium status, ad-hiding rules and a purchase dialog. onCreate locks portrait,
 * calls setupLayout, then creates a PremiumManager and a BillingHelper fed by that manager's
 * updates listener. It then restores the "dialog" fragment after recreation and opens the default
 * shared preferences. The premium queries delegate to the PremiumManager. shouldHideAds adds a
 * date check against a string resource and stores the flags in prefs. refreshAll and
 * notifyPurchaseDialog pass billing and premium changes on to the UI and to the dialog.
 */
package com.renvovo.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.renvovo.main.billing.BillingHelper;
import com.renvovo.main.billing.BillingProvider;
import com.renvovo.main.premium.PremiumManager;
import com.renvovo.main.purchase.PurchaseDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BaseActivity2 extends AppCompatActivity 
	implements BillingProvider {
	
	/**
	 * Assigned at the end of onCreate. shouldHideAds uses it directly, so it must not be called
	 * before then.
	 */
	protected SharedPreferences prefs; 
	
	/**
	 * Keys under which shouldHideAds stores the latest premium flags.
	 */
	protected String premiumForeverKey = "premiumForever";
	protected String premiumSubscriptionKey = "premiumSubscription";

	protected BillingHelper billingHelper;
	protected PurchaseDialog purchaseDialog;
	private PremiumManager premiumManager;
    
	/**
	 * Must run on the main thread; otherwise it throws a RuntimeException.
	 */
	public void showMessageDialog(int messageId, final Object obj){
    	if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
    		throw new RuntimeException("Dialog could be shown only from the main thread");	    	
    	} else {
	    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setNeutralButton("OK", null);

			// A null obj shows the raw message. Otherwise obj is the single format argument for
			// the string resource.
			if(obj == null){
				alert.setMessage(messageId);
			}else{
				alert.setMessage(getResources().getString(messageId, obj));
			}			
	
			AlertDialog alertDialog = alert.create();
			alertDialog.show();
    	}
	}	
    
	/**
	 * False when no dialog exists yet or it is not visible.
	 */
	public boolean isPurchaseDialogShowing(){
        return purchaseDialog != null && purchaseDialog.isVisible();
	}
	
	/**
	 * Returns true only while now is not after midnight of the given yyyy-MM-dd date. For example,
	 * "2030-01-01" hides ads until the start of that day, so the day itself is not covered.
	 */
	protected boolean isPremiumDateActive(String dateText){	
	    Log.d("SAMPLEAPP_INAPP", "Today date is " + new Date());
	    
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date premiumDate;
        try {
            premiumDate = format.parse(dateText);
            Log.d("SAMPLEAPP_INAPP", "premiumDate from TEXT = " + premiumDate);
        }
        catch (ParseException e){
        	// Unparseable text falls back to a date in 1990, which is always past, so the method
        	// returns false.
        	Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, 1990);
            // Calendar.MONTH counts from zero, so 1 means February.
            calendar.set(Calendar.MONTH, 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            premiumDate = calendar.getTime();
            Log.d("SAMPLEAPP_INAPP", "premiumDate ParseException  = " + premiumDate);
            e.printStackTrace();
        }
        
        if(new Date().after(premiumDate)){
        	Log.d("SAMPLEAPP_INAPP", "Today is AFTER premiumDate. SHOW ADS");
        	return false;
        }
        
        Log.d("SAMPLEAPP_INAPP", "Today is BEFORE premiumDate. HIDE ADS");
        return true;
	}
	
	/**
	 * Each call also writes the purchase flags to prefs, so it has a side effect as well as
	 * answering.
	 */
	boolean shouldHideAds(){	
		
		// apply() saves asynchronously, so the values may not be on disk yet when the method
		// returns.
		prefs.edit().putBoolean(premiumForeverKey, hasPremiumForever()).apply();
		prefs.edit().putBoolean(premiumSubscriptionKey, hasSubscriptionPurchase() || hasMonthlySubscription()).apply();
		
		// The date check is evaluated only when no purchase flag is true.
		return hasPremiumForever() || hasSubscriptionPurchase() || hasMonthlySubscription() || isPremiumDateActive(getString(StringRes.premiumDate));
	}
	
	public void notifyPurchaseDialog(){
		if(purchaseDialog != null){
			purchaseDialog.onBillingReady(this);
		}
	}
	
	public void setEmptyContentView(){
		setContentView(0);
	}
	
	/** Lays the screen out; a subclass with a layout overrides it. */
	public void setupLayout(){
		setEmptyContentView();
	}
	
	/**
	 * Matches shouldHideAds without the date check and without the prefs writes.
	 */
	public boolean isPremium(){
		return hasPremiumForever() || hasSubscriptionPurchase() || hasMonthlySubscription();
	}
	
	/**
	 * Reuses one dialog instance and does not show it a second time while it is visible.
	 */
	public void onPurchaseButtonClicked() {
		Log.d("SAMPLEAPP_INAPP", "Purchase button clicked.");
		
		if (purchaseDialog == null) {
		     purchaseDialog = new PurchaseDialog();
	    } 
		if (!isPurchaseDialogShowing()) {
			// The "dialog" tag is the same tag onCreate uses to find the dialog after recreation.
			purchaseDialog.show(getSupportFragmentManager(), "dialog");	
	        // The dialog hears that billing is ready only once the helper reports a response code
	        // above -1.
	        if (billingHelper != null && billingHelper.getResponseCode() > -1) {
	        	purchaseDialog.onBillingReady(this);
	        }
	    }
	}
	
	/**
	 * Refreshes the activity first, then the purchase dialog if one exists.
	 */
	public void refreshAll(){ 
		updateAbstractUi();
		if(purchaseDialog != null){
			purchaseDialog.refreshUi();
		}		
	}

	/**
	 * Hook for subclasses; BaseActivity overrides it to hide the ad views.
	 */
	protected void updateAbstractUi() {
		Log.d("SAMPLEAPP_INAPP", "Updating the ABSTRACT UI. Thread: " + Thread.currentThread().getName());
	}

	/* Interface Realizations */
	@Override
	public BillingHelper getBillingHelper() {
		return billingHelper;
	}

	@Override
	public boolean hasSubscriptionPurchase() {
		return premiumManager.hasSubscriptionPurchase();
	}

	@Override
	public boolean hasPremiumForever() {
		return premiumManager.hasPremiumForever();
	}

	@Override
	public boolean hasMonthlySubscription() {
		return premiumManager.hasMonthlySubscription();
	}
	
	/**
	 * Orientation is set before super. setupLayout runs before premiumManager and prefs exist, so
	 * overrides must not query premium status. BillingHelper needs premiumManager's listener, so
	 * it is created after the manager.
	 */
	@SuppressLint("SourceLockedOrientationActivity")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);

		setupLayout();
		
		premiumManager = new PremiumManager(this);

        // After recreation the fragment manager already holds the shown dialog, so it is
        // reattached rather than rebuilt.
        if (savedInstanceState != null) {
        	purchaseDialog = (PurchaseDialog) getSupportFragmentManager().findFragmentByTag("dialog");
        }   
		
        billingHelper = new BillingHelper(this, premiumManager.getUpdatesListener());
        
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}	
	
	/**
	 * Releases the billing helper before the activity itself is torn down.
	 */
	@Override
	protected void onDestroy() {
	    Log.d("SAMPLEAPP_INAPP", "Destroying helper.");
	    if (billingHelper != null) {
	    	billingHelper.destroy();
	    }
	    
	    super.onDestroy();
	}	
}
