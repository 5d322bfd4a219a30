/*
 * Game-specific ResourceIDs that map each abstract lookup to this app's generated R constants:
 * strings, drawables, the main layout and the view ids inside it. ActivityKernel reads
 * getMainLayout for setContentView, getMainWindow for findViewById and getAppArgs for the native
 * launch arguments. Each getter returns a fixed constant and keeps no state, so calls in any order
 * give the same ids.
 */
package com.velnotro.sp88;

import com.norvera.kworld.androiddrv.ResourceIDs;

public class GameResourceIDs  extends ResourceIDs{
	@Override
	public int getAppName(){
		return R.string.app_name;
	}
	
	@Override
	public int getAppArgs(){
		return R.string.app_args;
	}
	
	@Override
	public int getIcon(){
		return R.drawable.ic_launcher;
	}
	
	@Override
	public int getPushNotificationIcon(){
		return R.drawable.push_notification_icon;
	}
	
	@Override
	public int getMainLayout(){
		return R.layout.mainlayout;
	}
	
	@Override
	public int getMainWindow(){
		return R.id.mainwindow;
	}
	
	@Override
	public int getGLView(){
		return R.id.glview;
	}
	
	@Override
	public int getLauncherWindow(){
		return R.id.launcherwindow;
	}
	
	@Override
	public int getAppToolBoxView(){
		return R.id.apptoolboxview;
	}
	
	@Override
	public int getBrightnessView(){
		return R.id.brightnessview;
	}
	
	@Override
	public int getMessageWindow(){
		return R.id.messagewindow;
	}
	
	@Override
	public int getMessageWindowContentText(){
		return R.id.messagecontent;
	}
	
	@Override
	public int getMessageWindowButtonOk(){
		return R.id.messagebuttonok;
	}
	
	@Override
	public int getMessageWindowBackImage(){
		return R.id.messagebackview;
	}
	
	@Override
	public int getImeWindow(){
		return R.id.imewindow;
	}
	
	@Override
	public int getImeText(){
		return R.id.imetext;
	}
	
	@Override
	public int getImeOKButton(){
		return R.id.okbutton;
	}
	
	@Override
	public int getImeCancelButton(){
		return R.id.cancelbutton;
	}
	
	@Override
	public int getChannelLogoView(){
		return R.id.channellogoview;
	}
	
	@Override
	public int getCompanyLogoView(){
		return R.id.companylogoview;
	}
	
	@Override
	public int getGameLogoView(){
		return R.id.gamelogoview;
	}
	
	@Override
	public int getGameLogoBackView(){
		return R.id.gamelogobackview;
	}
	
	@Override
	public int getMessageView(){
		return R.id.messageView;
	}
	
	@Override
	public int getVersionView(){
		return R.id.versionView;
	}
	
	@Override
	public int getProgressLabelView(){
		return R.id.progresslabel;
	}
	
	@Override
	public int getProgressView(){
		return R.id.progressbackview;
	}
	
	@Override
	public int getTrackView(){
		return R.id.progresstrackview;
	}
	
	@Override
	public int getProgressDrawable(){
		return R.drawable.progress;
	}
	
	@Override
	public int getTrackDrawable(){
		return R.drawable.track;
	}
	
	@Override
	public int getMainProgressBar(){
		return R.id.progresswindow;
	}
	
	@Override
	public int getBusyProgressBar(){
		return R.id.busyProgressBar;
	}
}
