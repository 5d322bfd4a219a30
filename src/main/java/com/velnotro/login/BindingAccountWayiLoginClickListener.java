/*
 * Click handler on the account-binding screen that opens Wayi login with the activity's appId and
 * appSecret and request value 1003, the same value the Facebook and Google listeners pass.
 */
package com.velnotro.login;

import android.view.View;

import com.velnotro.model.ActivityNavigator;

class BindingAccountWayiLoginClickListener implements View.OnClickListener {
	final BindingAccountActivity bindingAccountActivity;
	
	BindingAccountWayiLoginClickListener(BindingAccountActivity bindingAccountActivity) {
		this.bindingAccountActivity = bindingAccountActivity;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.openWayiLogin(bindingAccountActivity, 
				bindingAccountActivity.appId, bindingAccountActivity.appSecret, 1003);
	}

}
