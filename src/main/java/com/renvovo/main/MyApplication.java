/*
 * Sets the app up at start-up: starts the Mobile Ads SDK with an empty completion callback, then
 * builds an AppOpenManager for this application.
 */
package com.renvovo.main;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.helper.admob.aoa.AppOpenManager;

public class MyApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    MobileAds.initialize(this, initializationStatus -> {
    });

    // Create an AppOpenManager just like that.
    AppOpenManager appOpenManager = new AppOpenManager(this);
  }


}
