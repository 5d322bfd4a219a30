/*
 * Shows the guest trial warning dialog when its view is clicked.
 */
package com.velnotro.login;

import android.content.DialogInterface;
import android.view.View;

import com.velnotro.model.MethodDef;

class GuestTrialClickListener implements View.OnClickListener
{

	final StartActivity startActivity;
	
	GuestTrialClickListener(StartActivity activity)
	{
		this.startActivity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		
		DialogInterface.OnClickListener listener = new GuestLoginDialogListener(this);
		String title = "提示";
		String message = "「免註冊立即玩」為試玩帳號，強烈建議創建完角色後立即進行綁定帳號的動作。若未進行綁定動作而角色資料遺失時，將無法進行角色資料選原等相關服務。";
		String cancel = "讀取設備中存在的免註冊帳號";
		String ok = "建立新的免註冊試玩帳號";
		
		// The cancel button goes to GuestLoginDialogListener to load a stored guest account. The
		// ok button uses startActivity.okListener, the same listener the no-record alert uses.
		MethodDef.displayAlert(startActivity, title , message, cancel, listener, ok, startActivity.okListener);
	}

}
