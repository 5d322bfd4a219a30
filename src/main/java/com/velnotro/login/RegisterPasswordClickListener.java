package com.velnotro.login;

import android.view.View;

class RegisterPasswordClickListener implements View.OnClickListener {
	final RegisterPasswordView registerPasswordView;
	
	RegisterPasswordClickListener(RegisterPasswordView registerPasswordView) {
		this.registerPasswordView = registerPasswordView;
	}
	
	/**
	 * Tag 102 hides the keyboards and then submits; other tags are ignored.
	 */
	public void onClick(View v) {
		switch ((Integer) v.getTag()) {
		case 102:
			registerPasswordView.hideKeyboards();
			registerPasswordView.submitPassword();
			break;
		}
	}
}
