package com.norvera.kworld.androiddrv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * The launch screen over the GL view, where the channel logo shows while the channel starts.
 */
public class LauncherWindow extends FrameLayout{
	protected ActivityKernel mActivity;
	
	public LauncherWindow(Context context, AttributeSet attrs){
		super(context, attrs);
		mActivity = (ActivityKernel)context;
	}
	
	/**
	 * Returns false, showing nothing, when the assets hold no such image.
	 */
	public boolean showChannelLogo(String fileName){
		ImageView logoView = (ImageView)findViewById(mActivity.getResourceIDs().getChannelLogoView());
		if(logoView == null){
			return false;
		}
		Bitmap logo = null;
		try{
			InputStream in = mActivity.getAssets().open(fileName);
			logo = BitmapFactory.decodeStream(in);
			in.close();
		}catch(Exception e){
			return false;
		}
		if(logo == null){
			return false;
		}
		logoView.setImageBitmap(logo);
		logoView.setVisibility(View.VISIBLE);
		Log.i("LauncherWindow", "channel logo shown: " + fileName);
		return true;
	}
}
