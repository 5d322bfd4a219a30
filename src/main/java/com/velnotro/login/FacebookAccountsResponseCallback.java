/*
 * Turns a Facebook Graph reply into an OpenID login: each entry of the "data" array gives its "id"
 * and its "app" object's "id", joined into two comma-separated strings in matching order and
 * passed to the activity as type "facebook". A null graph object logs, hides the progress dialog
 * and finishes the activity; a JSONException is only printed.
 */
package com.velnotro.login;

import android.util.Log;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;
import com.velnotro.AppConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FacebookAccountsResponseCallback implements Request.Callback {

	final OpenIDLoginActivity openIdActivity;

	FacebookAccountsResponseCallback(OpenIDLoginActivity openIdActivity) {
		this.openIdActivity = openIdActivity;
	}
	
	@Override
	public void onCompleted(Response response) {
		GraphObject responseGraphObject = response.getGraphObject();
		if (responseGraphObject != null) {
			JSONObject jsonObject = responseGraphObject.getInnerJSONObject();
			try {
				JSONArray facebookIdJsonArray = jsonObject.getJSONArray("data");
				// An empty array shows a long toast, finishes the activity and hides the progress
				// dialog.
				if (facebookIdJsonArray.length() == 0) {
					Toast.makeText(openIdActivity, "此 Facebook id 尚未加入企業管理平台", Toast.LENGTH_LONG).show();
					openIdActivity.finish();
					openIdActivity.progressDialog.hide();
				}
				// The first entry seeds both strings, so ids A,B with apps X,Y give "A,B" and
				// "X,Y" with no leading comma.
				JSONObject firstObject = facebookIdJsonArray.getJSONObject(0);
				String openIdsString = firstObject.getString("id");
				String appIdsString = ((JSONObject) firstObject.getJSONObject("app")).getString("id");
				for (int i = 1; i < facebookIdJsonArray.length(); i++) {
					JSONObject object = facebookIdJsonArray.getJSONObject(i);
					openIdsString += "," + object.getString("id");
					appIdsString += "," + ((JSONObject) object.getJSONObject("app")).getString("id");
				}
				openIdActivity.startOpenIdLogin("facebook", openIdsString, appIdsString);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			Log.d(AppConstants.TAG, "responseGraphObject == null");
			openIdActivity.progressDialog.hide();
			openIdActivity.finish();
		}
	}

}
