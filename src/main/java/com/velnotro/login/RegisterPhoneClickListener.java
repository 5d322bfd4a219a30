/*
 * Dispatches clicks on the phone registration screen by the view's Integer tag: submitting the
 * phone number, choosing a country category, toggling agreement, or leaving the screen.
 */
package com.velnotro.login;

import android.app.AlertDialog;
import android.view.View;

import com.velnotro.model.MethodDef;

class RegisterPhoneClickListener implements View.OnClickListener {
	final RegisterPhoneView registerPhoneView;
	
	RegisterPhoneClickListener(RegisterPhoneView registerPhoneView) {
		this.registerPhoneView = registerPhoneView;
	}
	
	public void onClick(View v) {
		switch ((Integer) v.getTag()) {
		case RegisterPhoneView.nextTag:
			MethodDef.hideKeyboard(registerPhoneView, registerPhoneView.phoneEdit);
			registerPhoneView.submitPhone();
			break;
		case RegisterPhoneView.comboTag:
			// The category dialog lists countryGroupNames; a pick goes to
			// RegisterPhoneCategoryListener, whose indexes 0 and 1 open the two country lists,
			// while the cancel button has no listener and only dismisses.
			AlertDialog.Builder adb = new AlertDialog.Builder(registerPhoneView);
			adb.setTitle("分類選擇");
			adb.setIcon(android.R.drawable.ic_dialog_info);
			adb.setNeutralButton(registerPhoneView.getString(MethodDef.GetString(registerPhoneView, "cancel")), null);
			adb.setItems(registerPhoneView.countryGroupNames, new RegisterPhoneCategoryListener(this));
			AlertDialog ad = adb.create();
			ad.show();
			break;
		case RegisterPhoneView.checkTag:
			MethodDef.hideKeyboard(registerPhoneView, registerPhoneView.phoneEdit);
			// Flips agreed and sets the checkbox drawable to match: the plain icon when false, the
			// hover icon when true.
			if (registerPhoneView.agreed) {
				registerPhoneView.agreed = false;
				registerPhoneView.checkButton.setBackgroundResource(MethodDef.GetDrawable(registerPhoneView, "icon_checkbox"));
			} else {
				registerPhoneView.agreed = true;
				registerPhoneView.checkButton.setBackgroundResource(MethodDef.GetDrawable(registerPhoneView, "icon_checkbox_hover"));
			}
			break;
		case RegisterPhoneView.pendingTag:
			registerPhoneView.finish();
			break;
		}
	}
}
