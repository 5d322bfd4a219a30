/*
 * Dialog button listener that ends password registration: it returns the account given at
 * construction and the view's password to the caller as RESULT_OK extras, then finishes the
 * screen.
 */
package com.velnotro.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class RegisterPasswordResultListener implements DialogInterface.OnClickListener {
	final RegisterPasswordView registerPasswordView;
	private final String account;
	
	RegisterPasswordResultListener(RegisterPasswordView registerPasswordView, String account) {
		this.registerPasswordView = registerPasswordView;
		this.account = account;
    }
	
    public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("account", account);
		// The password is read when the button is pressed, not when the listener is built.
		bundle.putString("password", registerPasswordView.password);
		intent.putExtras(bundle);
		registerPasswordView.setResult(Activity.RESULT_OK, intent);
		registerPasswordView.finish();
    }
}
