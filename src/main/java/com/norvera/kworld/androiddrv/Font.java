package com.norvera.kworld.androiddrv;

import android.app.Activity;
import android.graphics.Typeface;

/**
 * The game's default typeface, loaded from a font file in the assets.
 */
public class Font{
	protected Activity mActivity;
	protected Typeface mTypeface;
	
	public Font(Activity activity, String path){
		mActivity = activity;
		mTypeface = Typeface.createFromAsset(activity.getAssets(), path);
	}
}
