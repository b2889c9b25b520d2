/*
 * Groups two constant integer identifiers named for color resources.
 */
package com.renvovo.main;

public final class ColorRes {
  
  public final static int firstColorId = 2131099769;
  
  public final static int secondColorId = 2131099771;
  
}
