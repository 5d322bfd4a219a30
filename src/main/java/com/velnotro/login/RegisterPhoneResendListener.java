/*
 * Dialog button listener that calls the phone screen's onRegisterSuccess, the same step the
 * countdown timer runs when no SMS code has arrived.
 */
package com.velnotro.login;

import android.content.DialogInterface;

class RegisterPhoneResendListener implements DialogInterface.OnClickListener {
	final RegisterPhoneView registerPhoneView;
	
	RegisterPhoneResendListener(RegisterPhoneView registerPhoneView) {
		this.registerPhoneView = registerPhoneView;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		registerPhoneView.onRegisterSuccess();
	}
}
