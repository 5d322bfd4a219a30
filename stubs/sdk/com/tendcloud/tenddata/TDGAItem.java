// Stand-in for TalkingData's item events: records each call, sends nothing.
package com.tendcloud.tenddata;

import standin.Recorder;

public class TDGAItem {
	public static void onPurchase(String item, int number, double price) {
		Recorder.record("TDGAItem.onPurchase", item, number, price);
	}

	public static void onUse(String item, int number) {
		Recorder.record("TDGAItem.onUse", item, number);
	}
}
