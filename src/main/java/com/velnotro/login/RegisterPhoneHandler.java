package com.velnotro.login;

import android.os.Handler;
import android.os.Message;

class RegisterPhoneHandler extends Handler {
	final RegisterPhoneView registerPhoneView;
	
	RegisterPhoneHandler(RegisterPhoneView registerPhoneView) {
		this.registerPhoneView = registerPhoneView;
	}
	
	/**
	 * 201 routes the account-check result and 202 routes the SMS-sending result. Other what
	 * values reach only the base Handler.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 201:
			registerPhoneView.handleCodeResult();
			break;
		case 202:
			registerPhoneView.handleRegisterResult();
			break;
		}
		super.handleMessage(msg);
	}
}
