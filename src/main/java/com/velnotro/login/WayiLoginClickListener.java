/*
 * Handles clicks on the login screen's views. Each view's Integer tag picks the action: register,
 * log in or contact service.
 */
package com.velnotro.login;

import android.view.View;

import com.velnotro.model.ActivityNavigator;
import com.velnotro.model.MethodDef;

class WayiLoginClickListener implements View.OnClickListener
{
	final WayiLoginActivity activity;
	
	WayiLoginClickListener(WayiLoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
	
		// Every view wired to this listener must carry an Integer tag, or this unboxing throws.
		int tag = (Integer) v.getTag();
		
		// While a login is running, every click is ignored, including register and contact.
		if(activity.loading)
			return;
		
		MethodDef.hideKeyboard(activity,activity.accountInput);
		MethodDef.hideKeyboard(activity,activity.passwordInput);
		
		switch (tag)
		{
		//用戶名註冊
		case WayiLoginActivity.registerTag:
			ActivityNavigator.openRegisterPhone(activity, activity.appId, activity.appSecret);
			break;
		//登錄
		case WayiLoginActivity.loginButtonTag:
			
			// The loading view is shown first and hidden again on each blank-input failure, so it
			// stays up only when a login thread starts.
			if (MethodDef.checkNetwork(activity))
			{
				activity.loadView.setVisibility(View.VISIBLE);
				String account = activity.accountInput.getText().toString(),
				password = activity.passwordInput.getText().toString();
				
				if (WayiLoginActivity.isBlank(account))
				{
					activity.accountInput.setText("");
					MethodDef.displayAlert
							(activity, "登入失敗", "請輸入帳號", activity.getString(MethodDef.GetString(activity, "back")), null);
					activity.loadView.setVisibility(View.GONE);
					return;
				}
				
				if (WayiLoginActivity.isBlank(password)){
					activity.passwordInput.setText("");
					MethodDef.displayAlert
							(activity, "登入失敗", "請輸入密碼", activity.getString(MethodDef.GetString(activity, "back")), null);
					activity.loadView.setVisibility(View.GONE);
					return;
				}
				
				// loading is set before the thread starts, so a second tap cannot start another
				// login.
				activity.loading = true;
				activity.new LoginThread(WayiLoginActivity.loginRequestCode).start();
			}
			break;
		//聯系客服
		case WayiLoginActivity.problemTag:
			ActivityNavigator.openContactService(activity);
			break;
		default:
			break;
		}
	}

}
