/*
 * Groups two constant integer identifiers named for dimension resources.
 */
package com.renvovo.main;

public final class DimenResourceIds {
  
  public final static int firstDimenId = 2131165346;
  
  public final static int secondDimenId = 2131165543;
  
}
