/*
 * Start-screen click handler that opens Wayi login with StartActivity's static appID and appSecret
 * and request value 1001, unlike the 1003 passed from account binding.
 */
package com.velnotro.login;

import android.view.View;

import com.velnotro.model.ActivityNavigator;

class StartActivityWayiLoginListener implements View.OnClickListener {
	final StartActivity startActivity;
	
	StartActivityWayiLoginListener(StartActivity startActivity) {
		this.startActivity = startActivity;
	}
	
	public void onClick(View v) {
		ActivityNavigator.openWayiLogin(startActivity, StartActivity.appID, StartActivity.appSecret, 1001);
	}
}
