// Stand-in for Baidu's app-activation tracker: records each call, sends nothing.
package com.baidu.mobile.appmon;

import android.content.Context;

import standin.Recorder;

public class ActiveManager {
	public static void sendActive(Context context, String key) {
		Recorder.record("ActiveManager.sendActive", key);
	}
}
