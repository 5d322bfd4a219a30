/*
 * Click handler on the account-binding screen that opens phone registration, passing the
 * activity's appId and appSecret as they stand at the moment of the click.
 */
package com.velnotro.login;

import android.view.View;

import com.velnotro.model.ActivityNavigator;

class BindingAccountRegisterClickListener implements View.OnClickListener {
	final BindingAccountActivity bindingAccountActivity;
	
	BindingAccountRegisterClickListener(BindingAccountActivity bindingAccountActivity) {
		this.bindingAccountActivity = bindingAccountActivity;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.openRegisterPhone(bindingAccountActivity, bindingAccountActivity.appId, bindingAccountActivity.appSecret);
	}

}
