/*
 * Handles the dialog button that reuses a guest account stored on the device, and falls back to a
 * create-account prompt when none is stored.
 */
package com.velnotro.login;

import android.content.DialogInterface;

import com.velnotro.model.ClassDef;
import com.velnotro.model.LoginSessionUtil;
import com.velnotro.model.MethodDef;

class GuestLoginDialogListener implements DialogInterface.OnClickListener
{
	final GuestTrialClickListener trialListener;
	
	GuestLoginDialogListener(GuestTrialClickListener trialListener)
	{
		this.trialListener = trialListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		ClassDef.LoginResult loginResult = LoginSessionUtil.loadLoginResult(StartActivity.activity, StartActivity.appID);
		// When both uid and accessToken are empty, no stored account is assumed and only the
		// create option is offered through startActivity.okListener; otherwise
		// StartActivity.autoLogin is called.
		if (loginResult.uid.equals("") && loginResult.accessToken.equals(""))
		{
			String title = "提示";
			String msg = "此設備中無免註冊帳號記錄，請選擇建立新的免註冊試玩帳號。";
			String ok = "建立新的免註冊試玩帳號";
			MethodDef.displayAlert(trialListener.startActivity, title, msg, ok, trialListener.startActivity.okListener);
		} 
		else
		{
			StartActivity.autoLogin();
		}
	}
}
