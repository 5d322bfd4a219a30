// Stand-in for InMobi's install-referrer tracker: records each broadcast, sends nothing.
package com.inmobi.commons.analytics.androidsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import standin.Recorder;

public class IMAdTrackerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Recorder.record("IMAdTrackerReceiver.onReceive", intent.getAction(), intent.getStringExtra("referrer"));
	}
}
