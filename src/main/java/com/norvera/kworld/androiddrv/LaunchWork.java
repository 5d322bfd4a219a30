package com.norvera.kworld.androiddrv;

import android.app.Activity;

/**
 * The engine's launch-time work, kept by the activity.
 */
public class LaunchWork{
	protected Activity mActivity;
	
	public LaunchWork(Activity activity){
		mActivity = activity;
	}
}
