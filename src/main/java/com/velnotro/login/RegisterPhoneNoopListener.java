/*
 * Dialog button listener with an empty click handler, so pressing its button only lets the dialog
 * close as usual.
 */
package com.velnotro.login;

import android.content.DialogInterface;

class RegisterPhoneNoopListener implements DialogInterface.OnClickListener {
	final RegisterPhoneView registerPhoneView;
	
	RegisterPhoneNoopListener(RegisterPhoneView registerPhoneView) {
		this.registerPhoneView = registerPhoneView;
	}
	
	public void onClick(DialogInterface dialog, int which) {
	}
}
