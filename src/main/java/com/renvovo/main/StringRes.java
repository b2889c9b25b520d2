/*
 * Gathers string resource ids under constant names: four test device entries, the admob banner and
 * interstitial unit ids, and premium_date.
 */
package com.renvovo.main;

public final class StringRes {
  
  public final static int firstTestDevice = R.string.first_test_device;
  
  public final static int secondTestDevice = R.string.second_test_device;
  
  public final static int thirdTestDevice = R.string.third_test_device;
  
  public final static int fourthTestDevice = R.string.fourth_test_device;
  
  public final static int adMobBannerUnitId = R.string.admob_banner_unit_id;
  
  public final static int adMobInterstitialUnitId = R.string.admob_interstitial_unit_id;
  
  public final static int premiumDate = R.string.premium_date;
  
}
