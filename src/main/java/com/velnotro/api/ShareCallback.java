/*
 * After a feed post, toasts the error message if the response carries one, otherwise the new
 * post's id read from the reply.
 */
package com.velnotro.api;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.velnotro.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

class ShareCallback implements Request.Callback {

	private final Activity activity;

	ShareCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleted(Response response) {
		// Stays null when the reply has no graph object or no id; a JSON error is only logged.
		String msg = null;
		// A failed request carries no graph object
		if (response.getGraphObject() != null)
		{
			JSONObject obj = response.getGraphObject().getInnerJSONObject();
			try
			{
				msg = obj.getString("id");
			}
			catch (JSONException e)
			{
				 Log.i(AppConstants.TAG, "JSON error " + e.getMessage());
			}
		}
		
		FacebookRequestError error = response.getError();
		if (error != null) {
			Toast.makeText(activity, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
		}
	}
}
