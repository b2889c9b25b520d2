/*
 * Holds the boolean resource id that BaseActivity reads to set AppLovin muting.
 */
package com.renvovo.main;

public final class BoolResourceIds {
	
  public final static int applovinMuted = 2131034119;
  
}
