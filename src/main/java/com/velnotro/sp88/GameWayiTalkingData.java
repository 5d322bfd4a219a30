/*
 * TalkingData subclass that starts the PartyTrack, Facebook app-event and Adbert trackers with ids
 * fetched from native getters, and leaves InMobi setup empty.
 */
package com.velnotro.sp88;

import com.adbert.AdbertTrace;
import com.facebook.AppEventsLogger;
import com.norvera.kworld.androiddrv.ActivityKernel;
import com.norvera.kworld.androiddrv.TalkingData;

import it.partytrack.sdk.Track;

public class GameWayiTalkingData extends TalkingData{

	public GameWayiTalkingData(ActivityKernel activity) {
		super(activity);
	}
	
	/**
	 * Left empty; GameActivity initializes InMobi in its own onCreate.
	 */
	@Override
	  public void initInmobi(){
	  	
	  }
	
	@Override
	public void initPartyTrack(){
		int appId = nativeGetPartyTrackId();
		String appKey = nativeGetPartyTrackKey();
		
		Track.start(mActivity.getApplicationContext(), appId, appKey);
		// -1 from the native getter means no launch event; otherwise the id is fetched again and
		// sent.
		if(nativeGetPartyTrackEvent() != -1){
			Track.event(nativeGetPartyTrackEvent());
		}
	}

	@Override
	public void initFbAdvert(){
		String appid = nativeGetFBAppAdId();
		AppEventsLogger.activateApp(mActivity.getApplicationContext(), appid);
	}
	
	@Override
	public void initAdbertTrace(){
		AdbertTrace.send(mActivity.getApplicationContext(), nativeGetAdbertTraceGameId(), 
				nativeGetAdbertTraceAppId());
	}
}
