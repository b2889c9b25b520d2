/*
 * Holds one constant integer identifier.
 */
package com.renvovo.main;

public final class MenuRes {
  
  public final static int layoutResourceId = 2131558401;
  
}
