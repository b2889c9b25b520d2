/*
 * Groups two constant integer identifiers named for array resources.
 */
package com.renvovo.main;

public final class ArrayRes {
  
  public final static int firstArrayId = 2130903040;
  
  public final static int secondArrayId = 2130903041;
  
}
