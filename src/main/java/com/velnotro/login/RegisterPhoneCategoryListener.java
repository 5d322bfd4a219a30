/*
 * Handles the country category list shown by the phone screen's combo button: item 0 opens the
 * common-country dialog, item 1 the other-country dialog, and any other index does nothing.
 */
package com.velnotro.login;

import android.content.DialogInterface;

class RegisterPhoneCategoryListener implements DialogInterface.OnClickListener {
	final RegisterPhoneClickListener registerPhoneClickListener;
	
	RegisterPhoneCategoryListener(RegisterPhoneClickListener registerPhoneClickListener) {
		this.registerPhoneClickListener = registerPhoneClickListener;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			registerPhoneClickListener.registerPhoneView.showCommonCountryDialog();
		} else if (which == 1) {
			registerPhoneClickListener.registerPhoneView.showOtherCountryDialog();
		}
	}
}
