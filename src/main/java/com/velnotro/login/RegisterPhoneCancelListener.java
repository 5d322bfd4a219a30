/*
 * Dialog button listener that closes the phone registration screen whichever button index it
 * receives.
 */
package com.velnotro.login;

import android.content.DialogInterface;

class RegisterPhoneCancelListener implements DialogInterface.OnClickListener {
	final RegisterPhoneView registerPhoneView;
	
	RegisterPhoneCancelListener(RegisterPhoneView registerPhoneView) {
		this.registerPhoneView = registerPhoneView;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		registerPhoneView.finish();
	}
}
