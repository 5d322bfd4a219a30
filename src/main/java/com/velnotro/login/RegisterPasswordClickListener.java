package com.velnotro.login;

import android.view.View;

class RegisterPasswordClickListener implements View.OnClickListener {
	final RegisterPasswordView registerPasswordView;
	
	RegisterPasswordClickListener(RegisterPasswordView registerPasswordView) {
		this.registerPasswordView = registerPasswordView;
	}
	
	/**
	 * nextTag hides the keyboards and then submits; other tags are ignored.
	 */
	public void onClick(View v) {
		switch ((Integer) v.getTag()) {
		case RegisterPasswordView.nextTag:
			registerPasswordView.hideKeyboards();
			registerPasswordView.submitPassword();
			break;
		}
	}
}
