// Stand-in for TalkingData's ad-tracking (CPA) SDK: records each call, sends nothing.
package com.tendcloud.appcpa;

import android.content.Context;

import standin.Recorder;

public class TalkingDataAppCpa {
	public static void init(Context context, String appKey, String channelId) {
		Recorder.record("TalkingDataAppCpa.init", appKey, channelId);
	}

	public static void onRegister(String userId) {
		Recorder.record("TalkingDataAppCpa.onRegister", userId);
	}

	public static void onLogin(String userId) {
		Recorder.record("TalkingDataAppCpa.onLogin", userId);
	}

	public static void onPay(String userId, String orderId, int amount, String currency) {
		Recorder.record("TalkingDataAppCpa.onPay", userId, orderId, amount, currency);
	}

	public static void onCustEvent1() {
		Recorder.record("TalkingDataAppCpa.onCustEvent1");
	}

	public static void onCustEvent2() {
		Recorder.record("TalkingDataAppCpa.onCustEvent2");
	}

	public static void onCustEvent3() {
		Recorder.record("TalkingDataAppCpa.onCustEvent3");
	}

	public static void onCustEvent4() {
		Recorder.record("TalkingDataAppCpa.onCustEvent4");
	}

	public static void onCustEvent5() {
		Recorder.record("TalkingDataAppCpa.onCustEvent5");
	}

	public static void onCustEvent6() {
		Recorder.record("TalkingDataAppCpa.onCustEvent6");
	}

	public static void onCustEvent7() {
		Recorder.record("TalkingDataAppCpa.onCustEvent7");
	}

	public static void onCustEvent8() {
		Recorder.record("TalkingDataAppCpa.onCustEvent8");
	}

	public static void onCustEvent9() {
		Recorder.record("TalkingDataAppCpa.onCustEvent9");
	}

	public static void onCustEvent10() {
		Recorder.record("TalkingDataAppCpa.onCustEvent10");
	}
}
