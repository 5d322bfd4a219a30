package com.velnotro.login;

import android.os.Handler;
import android.os.Message;

class RegisterPasswordHandler extends Handler {
	final RegisterPasswordView registerPasswordView;
	
	RegisterPasswordHandler(RegisterPasswordView registerPasswordView) {
		this.registerPasswordView = registerPasswordView;
	}
	
	/**
	 * Only message 201 is handled; any other what value is passed to the base Handler alone.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 201:
			registerPasswordView.onRegisterResult();
			break;
		}
		super.handleMessage(msg);
	}
}
