/*
 * Logs the raw reply to an FQL friends query, then parses it into FacebookFriend objects holding
 * uid, name and square picture URL.
 */
package com.velnotro.api;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.velnotro.AppConstants;
import com.velnotro.api.FacebookHelper.FacebookFriend;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FqlCallback implements Request.Callback {

	@Override
	public void onCompleted(Response response) {
		Log.i(AppConstants.TAG, "Result: " + response.toString());
		// A failed request carries no graph object
		if (response.getGraphObject() == null)
			return;
		JSONObject obj = response.getGraphObject().getInnerJSONObject();
		JSONArray items;
		ArrayList<FacebookFriend> result = new ArrayList<FacebookHelper.FacebookFriend>();
		try
		{
			// A missing or non-array data key throws JSONException, and an entry lacking
			// pic_square, uid or name stops the loop there; both cases end in the catch.
			items = obj.getJSONArray("data");
			if (items != null) {
				for (int i = 0; i<items.length(); i++) {
					JSONObject data = items.getJSONObject(i);
					FacebookFriend friend = new FacebookFriend();
					friend.pictureUrl = data.getString("pic_square");
					friend.uid = data.getString("uid");
					friend.name = data.getString("name");
					result.add(friend);
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}	
}
