/*
 * Exposes the two banner container view ids as plain int constants.
 */
package com.renvovo.main;

public final class IdRes {
  
  public final static int bannerContainer = R.id.banner_container;
  
  public final static int applovinContainer = R.id.applovin_container;
  
}
