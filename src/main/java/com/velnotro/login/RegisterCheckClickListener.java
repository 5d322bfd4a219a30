/*
 * Dispatches clicks on the check-code screen by the view's Integer tag: next hides the keyboard
 * and submits the code, login only hides the keyboard, and customer service opens the contact
 * screen.
 */
package com.velnotro.login;

import android.view.View;

import com.velnotro.model.ActivityNavigator;
import com.velnotro.model.MethodDef;

class RegisterCheckClickListener implements View.OnClickListener {
	final RegisterCheckView registerCheckView;
	
	RegisterCheckClickListener(RegisterCheckView registerCheckView) {
		this.registerCheckView = registerCheckView;
	}
	
	public void onClick(View v) {
		// Tags must be Integers; a tag matching no case is ignored.
		switch ((Integer) v.getTag()) {
		case RegisterCheckView.nextTag:
			MethodDef.hideKeyboard(registerCheckView, registerCheckView.checkCodeInput);
			registerCheckView.submitCheckCode();
			break;
		case RegisterCheckView.loginTag:
			MethodDef.hideKeyboard(registerCheckView, registerCheckView.checkCodeInput);
			break;
		case RegisterCheckView.customerServiceTag:
			ActivityNavigator.openContactService(registerCheckView);
			break;
		}
	}
}
