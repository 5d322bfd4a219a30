/*
 * A request callback that ignores every response it receives.
 */
package com.velnotro.api;

import com.facebook.Request;
import com.facebook.Response;

class EmptyCallback implements Request.Callback {

	@Override
	public void onCompleted(Response response) {}	
}
