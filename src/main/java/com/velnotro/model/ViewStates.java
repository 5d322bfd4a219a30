/*
 * Holds public static int values named after view visibility states.
 */
package com.velnotro.model;

public class ViewStates {
  public static int visible = 0;

  public static int invisible = 0;

  public static int gone = 8;
  public static int unspecified = 0;
}
