/*
 * Every getter in this base class returns 0, so the engine side finds nothing until a subclass
 * overrides the ids it needs. MainWindow.postLoad reads the GL view and launcher window ids once
 * the layout is loaded. LauncherWindow.showChannelLogo reads the logo view id on each call.
 */
package com.norvera.kworld.androiddrv;

/**
 * The engine's resource lookups. Each getter returns the app's R id for one view, layout, string
 * or drawable; subclasses map them to their own resources, and 0 means the app has none.
 */
public class ResourceIDs{
	public int getAppName(){
		return 0;
	}

	public int getAppArgs(){
		return 0;
	}

	public int getIcon(){
		return 0;
	}

	public int getPushNotificationIcon(){
		return 0;
	}

	public int getMainLayout(){
		return 0;
	}

	public int getMainWindow(){
		return 0;
	}

	/**
	 * MainWindow.postLoad casts the view found under this id to GLView, so the id has to name a
	 * GLView in the main layout.
	 */
	public int getGLView(){
		return 0;
	}

	public int getLauncherWindow(){
		return 0;
	}

	public int getAppToolBoxView(){
		return 0;
	}

	public int getBrightnessView(){
		return 0;
	}

	public int getMessageWindow(){
		return 0;
	}

	public int getMessageWindowContentText(){
		return 0;
	}

	public int getMessageWindowButtonOk(){
		return 0;
	}

	public int getMessageWindowBackImage(){
		return 0;
	}

	public int getImeWindow(){
		return 0;
	}

	public int getImeText(){
		return 0;
	}

	public int getImeOKButton(){
		return 0;
	}

	public int getImeCancelButton(){
		return 0;
	}

	/**
	 * LauncherWindow.showChannelLogo returns false when no view is found under this id.
	 */
	public int getChannelLogoView(){
		return 0;
	}

	public int getCompanyLogoView(){
		return 0;
	}

	public int getGameLogoView(){
		return 0;
	}

	public int getGameLogoBackView(){
		return 0;
	}

	public int getMessageView(){
		return 0;
	}

	public int getVersionView(){
		return 0;
	}

	public int getProgressLabelView(){
		return 0;
	}

	public int getProgressView(){
		return 0;
	}

	public int getTrackView(){
		return 0;
	}

	public int getProgressDrawable(){
		return 0;
	}

	public int getTrackDrawable(){
		return 0;
	}

	public int getMainProgressBar(){
		return 0;
	}

	public int getBusyProgressBar(){
		return 0;
	}
}
