/*
 * Facebook session status listener that forwards every state change first to the OpenID login
 * activity and then, only when one is registered, to the static CallbackListener hook with the
 * same arguments.
 */
package com.velnotro.login;

import com.facebook.Session;
import com.facebook.SessionState;
import com.velnotro.model.CallbackListener;

class OpenIdSessionStatusCallback implements Session.StatusCallback {
	final OpenIDLoginActivity openIdActivity;

	OpenIdSessionStatusCallback(OpenIDLoginActivity openIdActivity) {
		this.openIdActivity = openIdActivity;
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) {
		openIdActivity.onSessionStateChanged(session, state, exception);
		if (CallbackListener.onSessionStateChange != null) {
			CallbackListener.onSessionStateChange.call(session, state, exception);
		}
	}

}
