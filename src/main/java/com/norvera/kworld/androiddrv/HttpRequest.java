package com.norvera.kworld.androiddrv;

import android.app.Activity;

/**
 * The engine's HTTP helper, kept by the activity for the engine's requests.
 */
public class HttpRequest{
	protected Activity mActivity;
	
	public HttpRequest(Activity activity){
		mActivity = activity;
	}
}
