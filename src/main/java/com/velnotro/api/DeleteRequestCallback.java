/*
 * After a request is deleted, shows a short toast on the application context: a fixed text on
 * success, otherwise the Graph error message.
 */
package com.velnotro.api;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;

class DeleteRequestCallback implements Request.Callback {
	private final Activity activity;

	DeleteRequestCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleted(Response response) {
	    if (response.getError() == null) {
	        Toast.makeText(activity.getApplicationContext(), "Request deleted", Toast.LENGTH_SHORT).show();
	    } else {
	        Toast.makeText(activity.getApplicationContext(), response.getError().getErrorMessage(), Toast.LENGTH_SHORT).show();
	    }
	}
}
