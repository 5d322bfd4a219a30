/*
 * Broadcast receiver that forwards every received intent to a new InMobi ad-tracker receiver
 * instance.
 */
package com.velnotro.sp88;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.inmobi.commons.analytics.androidsdk.IMAdTrackerReceiver;

public class MyReceiver extends BroadcastReceiver{

@Override
public void onReceive(Context paramContext, Intent paramIntent) {
new IMAdTrackerReceiver().onReceive(paramContext, paramIntent);
}
}
