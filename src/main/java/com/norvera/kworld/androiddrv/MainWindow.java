package com.norvera.kworld.androiddrv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Root view of the main layout. It holds the GL view and the launcher window, and shows the
 * engine's alert dialog and screen brightness. The engine calls in from the GL thread, so the
 * window work is posted to the UI thread.
 */
public class MainWindow extends FrameLayout{
	protected ActivityKernel mActivity;
	protected GLView mGLView;
	protected LauncherWindow mLauncherWindow;
	protected AlertDialog mAlertDialog;
	
	public MainWindow(Context context, AttributeSet attrs){
		super(context, attrs);
		mActivity = (ActivityKernel)context;
	}
	
	public void postLoad(){
		ResourceIDs resourceIDs = mActivity.getResourceIDs();
		mGLView = (GLView)findViewById(resourceIDs.getGLView());
		mLauncherWindow = (LauncherWindow)findViewById(resourceIDs.getLauncherWindow());
	}
	
	public GLView getGLView(){
		return mGLView;
	}
	
	public LauncherWindow getLauncherWindow(){
		return mLauncherWindow;
	}
	
	/**
	 * An empty second label leaves the dialog with the first button only. visible false dismisses
	 * the dialog that is showing.
	 */
	public void setAlertDialogVisible(final boolean visible, final String title, final String message,
			final String firstLabel, final DialogInterface.OnClickListener firstListener,
			final String secondLabel, final DialogInterface.OnClickListener secondListener,
			final boolean cancelable){
		mActivity.runOnUiThread(new Runnable(){
			public void run(){
				if(mAlertDialog != null){
					mAlertDialog.dismiss();
					mAlertDialog = null;
				}
				if(visible){
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder.setTitle(title);
					builder.setMessage(message);
					builder.setCancelable(cancelable);
					builder.setPositiveButton(firstLabel, firstListener);
					if(secondLabel != null && !secondLabel.isEmpty()){
						builder.setNegativeButton(secondLabel, secondListener);
					}
					mAlertDialog = builder.show();
				}
			}
		});
	}
	
	public void setBrightness(final float brightness){
		mActivity.runOnUiThread(new Runnable(){
			public void run(){
				WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
				params.screenBrightness = brightness;
				mActivity.getWindow().setAttributes(params);
			}
		});
	}
}
