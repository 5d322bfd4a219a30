// Stand-in for TalkingData's game analytics SDK: records each call, sends nothing.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import standin.Recorder;

public class TalkingDataGA {
	public static void init(Context context, String appKey, String channelId) {
		Recorder.record("TalkingDataGA.init", appKey, channelId);
	}

	/**
	 * The activity is ignored and no session is timed here, unlike TalkingData's SDK, which starts
	 * one on onResume.
	 */
	public static void onResume(Activity activity) {
		Recorder.record("TalkingDataGA.onResume");
	}

	public static void onPause(Activity activity) {
		Recorder.record("TalkingDataGA.onPause");
	}

	public static void onEvent(String eventId, Map<String, Object> eventData) {
		Recorder.record("TalkingDataGA.onEvent", eventId, eventData);
	}
}
