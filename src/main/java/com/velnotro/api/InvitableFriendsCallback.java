/*
 * Turns a /me/invitable_friends reply into FacebookFriend objects with id, name and picture URL,
 * then hands the list to the FriendsListener, which may be null.
 */
package com.velnotro.api;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.velnotro.AppConstants;
import com.velnotro.api.FacebookHelper.FacebookFriend;
import com.velnotro.api.FacebookHelper.FriendsListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InvitableFriendsCallback implements Request.Callback {


	private final FriendsListener listener;

	InvitableFriendsCallback(FriendsListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCompleted(Response response) {
		ArrayList<FacebookFriend> result = new ArrayList<FacebookHelper.FacebookFriend>();
		// A failed request carries no graph object: the listener gets no friends
		if (response.getGraphObject() == null) {
			if (listener != null) listener.onFriendsLoaded(result);
			return;
		}
		JSONObject obj = response.getGraphObject().getInnerJSONObject();
		JSONArray items;
		try
		{
			// A missing data key throws straight into the catch, so the listener gets an empty
			// list.
			items = obj.getJSONArray("data");
			if (items != null) {
				for (int i = 0; i<items.length(); i++) {
					JSONObject data = items.getJSONObject(i);
					FacebookFriend friend = new FacebookFriend();
					friend.id = data.getString("id");
					friend.name = data.getString("name");
					// The URL sits in picture.data.url; an entry missing any step of that path
					// throws, ends the loop, and the catch passes on the friends read so far.
					friend.pictureUrl = data.getJSONObject("picture").getJSONObject("data").getString("url");
					result.add(friend);
				}
				Log.i(AppConstants.TAG, "Result: " + result.toString());

				if (listener != null) listener.onFriendsLoaded(result);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// The friends read before the entry that failed
			if (listener != null) listener.onFriendsLoaded(result);
		}
	}
}
