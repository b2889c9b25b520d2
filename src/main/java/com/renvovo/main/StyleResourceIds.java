/*
 * Holds one constant integer identifier named for a style resource.
 */
package com.renvovo.main;

public final class StyleResourceIds {
  
  public final static int styleResourceId = 2131886088;
  
}
