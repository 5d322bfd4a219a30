// Stand-in for InMobi's SDK start: records each call, sends nothing.
package com.inmobi.commons;

import android.content.Context;

import standin.Recorder;

public class InMobi {
	public static void initialize(Context context, String appId) {
		Recorder.record("InMobi.initialize", appId);
	}
}
