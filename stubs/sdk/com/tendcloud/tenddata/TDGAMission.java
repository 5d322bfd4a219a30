// Stand-in for TalkingData's mission events: records each call, sends nothing.
package com.tendcloud.tenddata;

import standin.Recorder;

public class TDGAMission {
	public static void onBegin(String missionId) {
		Recorder.record("TDGAMission.onBegin", missionId);
	}

	public static void onCompleted(String missionId) {
		Recorder.record("TDGAMission.onCompleted", missionId);
	}

	public static void onFailed(String missionId, String cause) {
		Recorder.record("TDGAMission.onFailed", missionId, cause);
	}
}
