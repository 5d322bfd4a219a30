/*
 * Reads the data array of a picture reply, building a FacebookFriend for each entry with url
 * stored in id and is_silhouette stored in name.
 */
package com.velnotro.api;

import com.facebook.Request;
import com.facebook.Response;
import com.velnotro.api.FacebookHelper.FacebookFriend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PictureCallback implements Request.Callback {

	@Override
	public void onCompleted(Response response)
	{
		// A failed request carries no graph object
		if (response.getGraphObject() == null)
			return;
		JSONObject obj = response.getGraphObject().getInnerJSONObject();
		JSONArray items;
		try
		{
			// A missing or non-array data key throws into the catch, which only prints the trace.
			items = obj.getJSONArray("data");
			if (items != null) {
				for (int i = 0; i<items.length(); i++) {
					JSONObject data = items.getJSONObject(i);
					FacebookFriend friend = new FacebookFriend();
					friend.id = data.getString("url");
					friend.name = data.getString("is_silhouette");
				}					
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}	
}
