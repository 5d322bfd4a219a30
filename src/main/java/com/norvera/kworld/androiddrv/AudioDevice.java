package com.norvera.kworld.androiddrv;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/**
 * Takes the audio focus for the game's music while it is in front and gives it back on pause.
 */
public class AudioDevice{
	protected Activity mActivity;
	protected AudioManager mAudioManager;
	
	public AudioDevice(Activity activity){
		mActivity = activity;
		mAudioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
	}
	
	public void onResume(){
		if(mAudioManager != null){
			mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		}
	}
	
	public void onPause(){
		if(mAudioManager != null){
			mAudioManager.abandonAudioFocus(null);
		}
	}
}
