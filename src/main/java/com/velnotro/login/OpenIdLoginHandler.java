/*
 * Main-thread Handler that turns a login outcome into the next step, reading state from a
 * LoginState holder and its activity: success starts a LoginTask with the login result, and
 * failure toasts the result message and closes the activity.
 */
package com.velnotro.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velnotro.model.ClassDef;
import com.velnotro.model.LoginTask;

class OpenIdLoginHandler extends Handler {
	final OpenIDLoginActivity.LoginState loginState;

	OpenIdLoginHandler(OpenIDLoginActivity.LoginState loginState) {
		this.loginState = loginState;
	}

	/**
	 * MODE_ACCOUNT_LOGIN checks loginState.loginResult; MODE_OPENID_LOGIN checks the activity's
	 * result.code and logs in with result.loginResult. On failure both toast result.msg and
	 * finish. Both hide the progress dialog afterwards.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case OpenIDLoginActivity.MODE_ACCOUNT_LOGIN:
				// Any type other than NOT_LOGIN counts as success, and the holder's own
				// loginResult is passed on, not the activity's.
				if (loginState.loginResult.loginType != ClassDef.LoginResult.NOT_LOGIN) {
					new LoginTask(loginState.openIdActivity, LoginTask.TASK_LOGIN, false).execute(loginState.loginResult);
				} else {
					Toast.makeText(loginState.openIdActivity, loginState.openIdActivity.result.msg, Toast.LENGTH_LONG).show();
					loginState.openIdActivity.finish();
				}
				loginState.openIdActivity.progressDialog.hide();
				break;
			case OpenIDLoginActivity.MODE_OPENID_LOGIN:
				// Only code 1 is success; every other code, zero included, takes the failure
				// branch.
				if (loginState.openIdActivity.result.code == 1) {
					new LoginTask(loginState.openIdActivity, LoginTask.TASK_LOGIN, false)
							.execute(loginState.openIdActivity.result.loginResult);
				} else {
					Toast.makeText(loginState.openIdActivity, loginState.openIdActivity.result.msg, Toast.LENGTH_LONG).show();
					loginState.openIdActivity.finish();
				}
				loginState.openIdActivity.progressDialog.hide();
				break;
		}
		super.handleMessage(msg);
	}
	
}
