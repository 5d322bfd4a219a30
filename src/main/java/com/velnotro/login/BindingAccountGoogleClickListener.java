package com.velnotro.login;

import android.view.View;

import com.velnotro.model.ActivityNavigator;

/**
 * Opens OpenID login of type 2 with request value 1003. Only the type argument differs from the
 * Facebook listener.
 */
class BindingAccountGoogleClickListener implements View.OnClickListener {
	final BindingAccountActivity bindingAccountActivity;
	
	BindingAccountGoogleClickListener(BindingAccountActivity bindingAccountActivity) {
		this.bindingAccountActivity = bindingAccountActivity;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.openOpenIdLogin(bindingAccountActivity, bindingAccountActivity.appId, OpenIDLoginActivity.GOOGLE_LOGIN, 1003);
	}

}
