package com.velnotro.login;

import android.os.Handler;
import android.os.Message;

class RegisterPhoneHandler extends Handler {
	final RegisterPhoneView registerPhoneView;
	
	RegisterPhoneHandler(RegisterPhoneView registerPhoneView) {
		this.registerPhoneView = registerPhoneView;
	}
	
	/**
	 * requestCodeWhat routes the account-check result and registerWhat routes the SMS-sending
	 * result. Other what values reach only the base Handler.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case RegisterPhoneView.requestCodeWhat:
			registerPhoneView.handleCodeResult();
			break;
		case RegisterPhoneView.registerWhat:
			registerPhoneView.handleRegisterResult();
			break;
		}
		super.handleMessage(msg);
	}
}
