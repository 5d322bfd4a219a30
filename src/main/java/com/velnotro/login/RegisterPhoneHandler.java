package com.velnotro.login;

import android.os.Handler;
import android.os.Message;

class RegisterPhoneHandler extends Handler {
	final RegisterPhoneView registerPhoneView;
	
	RegisterPhoneHandler(RegisterPhoneView registerPhoneView) {
		this.registerPhoneView = registerPhoneView;
	}
	
	/**
	 * 201 routes the registration result and 202 routes the verification-code result. Other what
	 * values reach only the base Handler.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 201:
			registerPhoneView.handleRegisterResult();
			break;
		case 202:
			registerPhoneView.handleCodeResult();
			break;
		}
		super.handleMessage(msg);
	}
}
