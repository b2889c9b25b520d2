/*
 * Adds banner and interstitial ads to an activity, with AdMob tried first and AppLovin used when
 * AdMob fails to load. onCreate makes the window full screen, sizes the banner container to the
 * adaptive banner height, and posts initAds one second later. initAds sets up both SDKs when
 * adLibsEnabled is true, then creates the AdMob views and the AppLovin views. A failed AdMob
 * banner makes the AppLovin banner load and show. A failed AdMob interstitial requests an AppLovin
 * one, which is stored for showInterstitial. Every load and show checks the parent's
 * shouldHideAds, and updateAbstractUi hides the ad views when it returns true.
 */
package com.renvovo.main;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinErrorCodes;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.List;

/**
 * Subclass layouts must contain the views found through IdRes.bannerContainer and
 * IdRes.applovinContainer, because adjustBannerHeight and createAppLovinAds use the found views
 * directly.
 */
public abstract class BaseActivity extends BaseActivity2 {
	
	private static String TAG = "SAMPLEAPP_ADS";
	
	private LinearLayout applovinContainer;
	/**
	 * Defaults to false, so initializeAdLibs does nothing unless a subclass sets this before the
	 * delayed initAds runs.
	 */
	protected boolean adLibsEnabled = false;
	/**
	 * Bound to the looper of the thread that builds the activity, so the delayed initAds runs on
	 * that thread.
	 */
	protected Handler handler = new Handler();
	/**
	 * Kept in a field so onDestroy can cancel the init if it has not run yet.
	 */
	private Runnable initRunnable;

	private AppLovinAdView applovinBannerView;	
	private RelativeLayout bannerContainer;	
	protected AdView adView;
	protected InterstitialAd interstitialAd;
	private AdRequest adRequest;

	private AppLovinInterstitialAdDialog applovinInterstitialDialog;
	/**
	 * Stays null until applovinInterstitialLoadListener receives an ad.
	 */
	private AppLovinAd applovinInterstitialAd;
	
	/**
	 * Converts the screen width from pixels to dp for the adaptive banner, e.g. 1080 px at density
	 * 2.625 gives 411.43, which the int cast truncates to 411.
	 */
	private AdSize getAdSize() {
	    Display display = getWindowManager().getDefaultDisplay();
	    DisplayMetrics outMetrics = new DisplayMetrics();
	    display.getMetrics(outMetrics);

	    float widthPixels = outMetrics.widthPixels;
	    float density = outMetrics.density;

	    int adWidth = (int) (widthPixels / density);
	    
	    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);	   
	}
	
	/**
	 * Runs once, from the runnable posted in onCreate. The AdMob banner listener uses the AppLovin
	 * view and container that createAppLovinAds sets here.
	 */
	private void initAds() {
		initializeAdLibs();
		createAdMobAds();
		createAppLovinAds();
	}
	
	/**
	 * The size is applied before loadAd because an AdView needs a size before it can load.
	 */
	private void loadAdMobBanner() {		
		AdSize adSize = getAdSize();
		adView.setAdSize(adSize);
		
		adView.loadAd(adRequest);	
	}
	
	/**
	 * Only hides the views. INVISIBLE keeps the banner's space, while GONE drops the AppLovin
	 * container from the layout.
	 */
	@Override
	protected void updateAbstractUi() {
		super.updateAbstractUi();
		if (shouldHideAds()) {
			if (adView != null) {
				adView.setVisibility(View.INVISIBLE);
			}
			if (applovinContainer != null) {
				applovinContainer.setVisibility(View.GONE);
			}		
		}
	}
	
	/**
	 * Keeps exactly one banner source showing: an AdMob success hides the AppLovin container, and
	 * an AdMob failure brings it in.
	 */
	AdListener bannerAdListener = new AdListener() {
		@Override
		public void onAdFailedToLoad(int errorCode) {
			Log.d(TAG, "AdMob banner onAdFailedToLoad, errorCode = " + errorCode);
			// A new AppLovin banner is requested on each AdMob failure, and its container is shown
			// only while ads are not hidden.
			applovinBannerView.loadNextAd();
			applovinContainer.setVisibility(shouldHideAds() ? View.GONE : View.VISIBLE);
		}

		@Override
		public void onAdLoaded() {
			Log.d(TAG, "AdMob banner onAdLoaded");
			applovinContainer.setVisibility(View.GONE);
		}

	};

	/**
	 * An AdMob interstitial failure requests an AppLovin interstitial unless ads are hidden. That
	 * ad arrives in applovinInterstitialLoadListener.
	 */
	AdListener interstitialAdListener = new AdListener() { 
		@Override
		public void onAdFailedToLoad(int errorCode) {
			Log.d(TAG, "AdMob interstitial onAdFailedToLoad, errorCode = " + errorCode);
			if (!shouldHideAds()) {
				AppLovinSdk.getInstance(BaseActivity.this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, applovinInterstitialLoadListener);	
			}
		}
	    @Override
	    public void onAdLoaded() {
	        Log.d(TAG, "AdMob interstitial onAdLoaded");
	    }
	    @Override
	    public void onAdClosed() {
	        Log.d(TAG, "AdMob interstitial onAdClosed");
	    }
	};
	/**
	 * Prefers a loaded AdMob interstitial, then a ready AppLovin dialog. It does nothing when ads
	 * are hidden or when neither is ready.
	 */
	public void showInterstitial() {
		if (!shouldHideAds()) {
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else if (applovinInterstitialDialog != null && applovinInterstitialDialog.isAdReadyToDisplay()) {
		        // Renders the ad saved by applovinInterstitialLoadListener, not whatever the
		        // dialog loaded itself.
		        applovinInterstitialDialog.showAndRender(applovinInterstitialAd);
		        Log.d(TAG, "AppLoving Interstitial show");
		    } 
		}
	}
	
	AppLovinAdLoadListener applovinBannerLoadListener = new AppLovinAdLoadListener() {	
		@Override
		public void adReceived(AppLovinAd ad) {
	        Log.d(TAG, "Applovin banner load");
		}	
		@Override
		public void failedToReceiveAd(int errorCode) {
			if (errorCode == AppLovinErrorCodes.NO_FILL) {
				Log.d(TAG, "Applovin banner no-fill: No ads are currently available for this device/country");
			} else {
				Log.d(TAG, "Applovin banner error load code = " + errorCode);
			}
		}
	};
		
	AppLovinAdLoadListener applovinInterstitialLoadListener = new AppLovinAdLoadListener() { 	
		@Override
		public void adReceived(AppLovinAd ad) {
			Log.d(TAG, "Applovin Interstitial adReceived");
			// The stored ad is what showInterstitial later renders.
			applovinInterstitialAd = ad;
		}	
		@Override
		public void failedToReceiveAd(int errorCode) {
			if (errorCode == AppLovinErrorCodes.NO_FILL) {
				Log.d(TAG, "Applovin Interstitial no-fill: No ads are currently available for this device/country");
			} else {
				Log.d(TAG, "Applovin Interstitial error load code = " + errorCode);
			}
		}
	};
	
	public AppLovinAdVideoPlaybackListener videoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd ad) {
        	Log.d(TAG, "Applovin Interstitial video play start");
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
        	Log.d(TAG, "Applovin Interstitial video play end");
        }
    };
	
	/**
	 * Registers the first, third and fourth test device ids from string resources in the global
	 * request configuration. It also sets AppLovin muting from a boolean resource.
	 */
	protected void initializeAdLibs(){
		Log.d(TAG, "inside initializeAdLibs");
		if (adLibsEnabled) {
			Log.d(TAG, "START initializeAdLibs");
			
			// The completion status is ignored, so ad creation in initAds goes ahead whatever it
			// reports.
			MobileAds.initialize(this, status -> { });
			List<String> testDeviceIds = Arrays.asList(getString(StringRes.firstTestDevice), getString(StringRes.thirdTestDevice), getString(StringRes.fourthTestDevice));
		    RequestConfiguration.Builder configurationBuilder =
		            new RequestConfiguration.Builder();
		    configurationBuilder.setTestDeviceIds(testDeviceIds);
		    MobileAds.setRequestConfiguration(configurationBuilder.build());
		    
		    AppLovinSdk.initializeSdk(this);
			AppLovinSdk.getInstance(this).getSettings().setMuted(getResources().getBoolean(BoolResourceIds.applovinMuted));
		}
	}
	
	/**
	 * Called from onCreate after the parent's setupLayout has set the layout, so the container can
	 * be found. The container gets the adaptive banner's pixel height before any ad loads.
	 */
	protected void adjustBannerHeight() {	
		bannerContainer = findViewById(IdRes.bannerContainer);
	    ViewGroup.LayoutParams layoutParameters = bannerContainer.getLayoutParams();
	    
	    // getAdSize is computed again on each call, so the logged height is a fresh calculation.
	    layoutParameters.height = getAdSize().getHeightInPixels(this);
	    bannerContainer.requestLayout();
	    Log.d(TAG, "SMART_BANNER height = " + getAdSize().getHeightInPixels(this));
	}
	
	/**
	 * One AdRequest is shared by the banner and the interstitial. The banner is always added to
	 * the container, but loads are skipped while ads are hidden.
	 */
	protected void createAdMobAds() {
		adRequest = new AdRequest.Builder().build();
		
		adView = new AdView(BaseActivity.this);
		adView.setAdUnitId(getString(StringRes.adMobBannerUnitId));
		bannerContainer.addView(adView);		
		adView.setVisibility(shouldHideAds() ? View.INVISIBLE : View.VISIBLE);
		
		adView.setAdListener(bannerAdListener);
		if (!shouldHideAds()) {
			loadAdMobBanner();
		}

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(StringRes.adMobInterstitialUnitId));
		interstitialAd.setAdListener(interstitialAdListener);
		if (!shouldHideAds()) {
			interstitialAd.loadAd(adRequest);
		}
	}
	
	/**
	 * The AppLovin banner is only attached here. It is loaded only from bannerAdListener when the
	 * AdMob banner fails.
	 */
	protected void createAppLovinAds() {
  		applovinBannerView = new AppLovinAdView(AppLovinAdSize.BANNER, BaseActivity.this);
  		applovinBannerView.setAdLoadListener(applovinBannerLoadListener);

  		applovinContainer = findViewById(IdRes.applovinContainer);
  		applovinContainer.addView(applovinBannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
  		      
  		// The dialog is built from the shared SDK instance that initializeAdLibs set up.
  		applovinInterstitialDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
  		applovinInterstitialDialog.setAdVideoPlaybackListener(videoPlaybackListener);	    
	}
	
	/**
	 * super runs BaseActivity2.onCreate first, which sets the layout and prefs that
	 * adjustBannerHeight and shouldHideAds need. Ad setup waits 1000 ms on the handler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		adjustBannerHeight();
		initRunnable = () -> { initAds(); };
		handler.postDelayed(initRunnable, 1000);
	}

	/**
	 * Removing the pending runnable stops initAds from running on a destroyed activity when it is
	 * closed within the first second.
	 */
	@Override
	public void onDestroy() {
		handler.removeCallbacks(initRunnable);
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * On the first resume adView is still null, because initAds has not run yet. Later resumes
	 * reload the banner with a request that lists four test devices, and that request replaces the
	 * shared adRequest.
	 */
	@Override
	public void onResume() {
		super.onResume();	
		if (adView != null) {
			if (!shouldHideAds()) {
			    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			    adRequestBuilder.addTestDevice(getString(StringRes.firstTestDevice));
			    adRequestBuilder.addTestDevice(getString(StringRes.secondTestDevice));
			    adRequestBuilder.addTestDevice(getString(StringRes.thirdTestDevice));
			    adRequestBuilder.addTestDevice(getString(StringRes.fourthTestDevice));
				adRequest = adRequestBuilder.build();
				adView.loadAd(adRequest);
			}			
		}
		// Runs even when adView is null, so the ad views are hidden on resume whenever
		// shouldHideAds is true.
		updateAbstractUi();	
	}

}
