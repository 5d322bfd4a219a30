// Stand-in for Adbert's tracker: records each call, sends nothing.
package com.adbert;

import android.content.Context;

import standin.Recorder;

public class AdbertTrace {
	public static void send(Context context, String gameId, String appId) {
		Recorder.record("AdbertTrace.send", gameId, appId);
	}
}
