/*
 * Holds one process-wide listener per callback type in static fields. Each setter replaces the
 * previous listener, and passing null clears it. Every field starts as null, so callers must check
 * for null before invoking a listener.
 */
package com.velnotro.model;

import com.facebook.Session;
import com.facebook.SessionState;

public class CallbackListener {
	
	public interface OnBackClickListener{
		public abstract void onClick();
	}
	
	public interface OnSessionStateChange {
	    public abstract void call( Session session , SessionState state , Exception exception);
	}
	
	public interface OnWayiBillingState {

		public abstract boolean shouldOverrideUrlLoading(String URL);

		public abstract void call(int state);
	}
	
	/**
	 * LoginTask invokes this after a successful task when finishOnSuccess is set, and only if the
	 * field is non-null.
	 */
	public static OnBackClickListener onBackClickListener = null;
	public static OnSessionStateChange onSessionStateChange = null;
	public static OnWayiBillingState onWayiBillingState = null;
	
	
	public static void setOnBackClickListener( OnBackClickListener onBackClickListener ){
		CallbackListener.onBackClickListener = onBackClickListener;
	}
	
	public static void setOnSessionStateChange( OnSessionStateChange onSessionStateChange ){
		CallbackListener.onSessionStateChange = onSessionStateChange;
	}
	
	public static void setOnWayiBillingState( OnWayiBillingState onWayiBillingState ){
		CallbackListener.onWayiBillingState = onWayiBillingState;
	}
	
}
