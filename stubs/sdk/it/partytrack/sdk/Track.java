// Stand-in for Party Track's tracker: records each call, sends nothing.
package it.partytrack.sdk;

import android.content.Context;

import standin.Recorder;

public class Track {
	public static void start(Context context, int appId, String appKey) {
		Recorder.record("Track.start", appId, appKey);
	}

	public static void event(int eventId) {
		Recorder.record("Track.event", eventId);
	}
}
