/*
 * Click handler on the start screen that opens OpenID login of the Google type, using the static
 * app id.
 */
package com.velnotro.login;

import android.view.View;

import com.velnotro.model.ActivityNavigator;

class StartActivityGoogleLoginListener implements View.OnClickListener
{

	final StartActivity activity;
	
	StartActivityGoogleLoginListener(StartActivity activity)
    {
        this.activity = activity;
    }
	
	@Override
	public void onClick(View v)
	{
		// Passes request value 1001, as the other start-screen listeners do.
		ActivityNavigator.openOpenIdLogin(activity, StartActivity.appID, OpenIDLoginActivity.GOOGLE_LOGIN, 1001);
	}

}
