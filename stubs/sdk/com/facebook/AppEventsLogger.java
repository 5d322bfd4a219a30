// Stand-in for Facebook's app-events (ads) logger: records each call, sends nothing.
package com.facebook;

import android.content.Context;

import standin.Recorder;

public class AppEventsLogger {
	public static void activateApp(Context context, String applicationId) {
		Recorder.record("AppEventsLogger.activateApp", applicationId);
	}
}
