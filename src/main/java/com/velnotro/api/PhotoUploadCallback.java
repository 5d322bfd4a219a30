/*
 * Shows a long toast on the activity after a photo upload: a fixed success text when the response
 * has no error, otherwise the error message.
 */
package com.velnotro.api;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;

class PhotoUploadCallback implements Request.Callback {
	final FacebookHelper helper;

	private final Activity activity;

	PhotoUploadCallback(FacebookHelper helper, Activity activity) {
	    this.helper = helper;
		this.activity = activity;
	}

	@Override
	public void onCompleted(Response response) {
	    if (response.getError() == null) {
	        Toast.makeText(activity, "Photo uploaded successfully", Toast.LENGTH_LONG).show();
	    } else {
	        Toast.makeText(activity, response.getError().getErrorMessage(), Toast.LENGTH_LONG).show();
	    }
	}
}
