/*
 * Long-press handler on the start screen that logs and toasts a fixed launcher version string and
 * runs the key-hash helper, using the static StartActivity.activity rather than the held
 * reference.
 */
package com.velnotro.login;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velnotro.AppConstants;
import com.velnotro.model.WayiSDKHelper;

class StartActivityVersionLongClickListener implements View.OnLongClickListener {

	final StartActivity startActivity;
	
	StartActivityVersionLongClickListener(StartActivity startActivity) {
		this.startActivity = startActivity;
	}
	
	@Override
	public boolean onLongClick(View v) {
		Log.d(AppConstants.TAG, "登入器版本:3.0.150701");
		Toast.makeText(StartActivity.activity, "登入器版本:3.0.150701", Toast.LENGTH_LONG).show();
		WayiSDKHelper.KeyHash(StartActivity.activity);
		return false;
	}

}
