/*
 * Runs on the thread that created it and routes login thread results to WayiLoginActivity:
 * loginRequestCode goes to handleLoginResponse and verifyRequestCode to onVerifyResult, each with
 * msg.obj cast to ClassDef.Result; other codes are ignored.
 */
package com.velnotro.login;

import android.os.Handler;
import android.os.Message;

import com.velnotro.model.ClassDef;

class WayiLoginHandler extends Handler
{
    final WayiLoginActivity activity;
	
	WayiLoginHandler(WayiLoginActivity activity)
    {
        super();
        this.activity = activity;
    }
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case WayiLoginActivity.loginRequestCode:
			activity.handleLoginResponse((ClassDef.Result) msg.obj);
			break;
		case WayiLoginActivity.verifyRequestCode:
			activity.onVerifyResult((ClassDef.Result) msg.obj);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
