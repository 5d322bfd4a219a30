package com.velnotro.login;

import android.os.Handler;
import android.os.Message;

class RegisterPasswordHandler extends Handler {
	final RegisterPasswordView registerPasswordView;
	
	RegisterPasswordHandler(RegisterPasswordView registerPasswordView) {
		this.registerPasswordView = registerPasswordView;
	}
	
	/**
	 * Only registerCode is handled; any other what value is passed to the base Handler alone.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case RegisterPasswordView.registerCode:
			registerPasswordView.onRegisterResult();
			break;
		}
		super.handleMessage(msg);
	}
}
