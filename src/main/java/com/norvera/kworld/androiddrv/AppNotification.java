package com.norvera.kworld.androiddrv;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The app's notifications. Those that are showing are cleared when the game comes to the front.
 */
public class AppNotification{
	protected Activity mActivity;
	
	public AppNotification(Activity activity){
		mActivity = activity;
	}
	
	public void onStart(){
		clearNotifications();
	}
	
	public void onResume(){
		clearNotifications();
	}
	
	public void onPause(){
	}
	
	protected void clearNotifications(){
		NotificationManager manager = (NotificationManager)mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		if(manager != null){
			manager.cancelAll();
		}
	}
}
