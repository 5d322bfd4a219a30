/*
 * Click handler on the start screen for the Facebook login button, using the start screen's static
 * app id.
 */
package com.velnotro.login;

import android.view.View;

import com.velnotro.model.ActivityNavigator;

/**
 * Opens OpenID login of type 1 with request value 1001.
 */
class StartActivityFacebookLoginListener implements View.OnClickListener {
	final StartActivity startActivity;
	
	StartActivityFacebookLoginListener(StartActivity startActivity) {
		this.startActivity = startActivity;
	}

	public void onClick(View v) {
		// The start screen's listeners pass 1001, while the binding screen's listeners pass 1003.
		ActivityNavigator.openOpenIdLogin(startActivity, StartActivity.appID, OpenIDLoginActivity.FACEBOOK_LOGIN, 1001);
	}
}
