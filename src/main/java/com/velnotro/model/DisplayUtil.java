/*
 * Converts between dp, sp and pixels and reads screen size from the context's display metrics,
 * fetched again on each call through getDisplayMetrics2.
 */
package com.velnotro.model;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayUtil {


  public static float dpToPx(Context context, float dp) {
    // The product is rounded to a whole pixel: 10 dp at density 1.5 gives 15, and 10.3 dp gives
    // round(15.45) = 15.
    return Math.round(dp * getDisplayMetrics2(context).density);
  }

  public static DisplayMetrics getDisplayMetrics2(Context context) {
    Resources resources = context.getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    return metrics;
  }

  public static float pxToDp(Context context, float px) {
    return Math.round(px / getDisplayMetrics2(context).density);
  }

  public static int getScreenWidth(Context context) {
    return getDisplayMetrics2(context).widthPixels;
  }

  public static float spToPx(Context context, float scaledPixels) {
    // scaledDensity includes the user's font scale, so sp results change with it while dp results
    // do not.
    final float fontScale = getDisplayMetrics2(context).scaledDensity;
    return Math.round(scaledPixels * fontScale);
  }

  public static int getScreenHeight(Context context) {
    return getDisplayMetrics2(context).heightPixels;
  }

  public static float pxToSp(Context context, float pixels) {
    final float fontScale = getDisplayMetrics2(context).scaledDensity;
    return Math.round(pixels / fontScale);
  }

}
