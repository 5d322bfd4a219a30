package com.velnotro.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velnotro.model.LoginTask;

class OpenIdLoginHandler extends Handler {
	final OpenIDLoginActivity.LoginState loginState;

	OpenIdLoginHandler(OpenIDLoginActivity.LoginState loginState) {
		this.loginState = loginState;
	}

	/**
	 * Message 0 checks loginState.loginResult; message 1 checks the activity's result.code and
	 * logs in with result.loginResult. On failure both toast result.msg and finish. Both hide the
	 * progress dialog afterwards.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				if (loginState.loginResult.loginType != 0) {
					new LoginTask(loginState.openIdActivity, 1, false).execute(loginState.loginResult);
				} else {
					Toast.makeText(loginState.openIdActivity, loginState.openIdActivity.result.msg, Toast.LENGTH_LONG).show();
					loginState.openIdActivity.finish();
				}
				loginState.openIdActivity.progressDialog.hide();
				break;
			case 1:
				if (loginState.openIdActivity.result.code == 1) {
					new LoginTask(loginState.openIdActivity, 1, false)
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
