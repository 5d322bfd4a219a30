package com.velnotro.login;

import android.view.View;

import com.velnotro.model.ActivityNavigator;

/**
 * Opens OpenID login of type 1 with request value 1003. Only the type argument differs from the
 * Google listener.
 */
class BindingAccountFacebookClickListener implements View.OnClickListener {
	final BindingAccountActivity bindingAccountActivity;
	
	BindingAccountFacebookClickListener(BindingAccountActivity bindingAccountActivity) {
		this.bindingAccountActivity = bindingAccountActivity;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.openOpenIdLogin(bindingAccountActivity, bindingAccountActivity.appId, OpenIDLoginActivity.FACEBOOK_LOGIN, 1003);
	}

}
