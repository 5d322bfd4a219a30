/*
 * Groups Facebook SDK calls: Graph API reads, feed and status posts, app request dialogs, request
 * deletion, photo upload and the share dialog. Each call builds a Request on a given session or
 * the active Session and runs it asynchronously. The reply goes to a callback class that shows a
 * toast, parses friends for a FriendsListener, or ignores it. Posting first checks the granted
 * permissions; when one is missing, it asks for that permission and stops, so the post must be
 * retried after the grant.
 */
package com.velnotro.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.velnotro.login.OpenIDLoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class FacebookHelper {

	/**
	 * The one permission that postFeed checks for and requests when it is absent.
	 */
	private final static List<String> publishPermissions = Arrays.asList("publish_actions");


	/**
	 * Which fields get filled depends on the callback: FqlCallback sets uid, name and pictureUrl,
	 * FriendsCallback sets id and name, and InvitableFriendsCallback also sets pictureUrl; none of
	 * the callbacks sets selected.
	 */
	public static class FacebookFriend {
		public String pictureUrl;
		public String name;
		public String uid;
		public boolean selected = false;
		public String id;
	}
	
	public static class UserInfo {
		public String id;
		public String url;
		public String name;
	}
	
	/**
	 * Receives the parsed list once per reply; the list may be empty or partial when the reply
	 * failed.
	 */
	public interface FriendsListener {
		public void onFriendsLoaded(ArrayList<FacebookFriend> items);
	}
	
	public static void loadFriendsFql() {
		Bundle params = new Bundle();
		  // An FQL query for at most 25 friends, asking for uid, name and square picture;
		  // FqlCallback parses the reply.
		  params.putString("q", "SELECT uid, name, pic_square FROM user WHERE uid IN " +
		      "(SELECT uid2 FROM friend WHERE uid1 = me() LIMIT 25)");
		  Session session = Session.getActiveSession();
		  Request request = new Request(session,
		      "/fql",                         
		      params,                         
		      HttpMethod.GET,                 
		      new FqlCallback());
		  Request.executeBatchAsync(request); 
	}
	
	public static void postFeed(Activity activity, Session session) {
		List<String> permissions = session.getPermissions();
		// Without publish_actions the method asks for it and returns without posting, so a second
		// call after the grant performs the post.
		if (!containsAll(publishPermissions, permissions)) {
		    Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activity, publishPermissions);
		    session.requestNewPublishPermissions(newPermissionsRequest);
		    return;
		}

		  Bundle postParams = new Bundle();
		  postParams.putString("name", "Facebook SDK for Android");
		  postParams.putString("caption", "Build great social apps and get more installs.");
		  postParams.putString("description", "The Facebook SDK for Android makes it easier and faster to develop Facebook integrated Android apps.");
		  postParams.putString("link", "https://developers.facebook.com/android");
		  postParams.putString("picture", "https://raw.github.com/fbsamples/ios-3.x-howtos/master/Images/iossdk_logo.png");

		  ShareCallback callback = new ShareCallback(activity);

		  Request request = new Request(session, "me/feed", postParams, 
		      HttpMethod.POST, callback);

		  // Runs the POST off the calling thread; ShareCallback toasts either the new post id or
		  // the error.
		  RequestAsyncTask task = new RequestAsyncTask(request);
		  task.execute();
	}
	
	public static void showRequestsDialog(
		Activity activity,
		Session session,
		final Bundle params,
		WebDialog.OnCompleteListener listener)
	{
		// The listener gets the dialog's outcome, and params carry the message and the recipients.
		final WebDialog requestsDialog = new WebDialog.RequestsDialogBuilder(activity, session, params).setOnCompleteListener(listener).build();
		requestsDialog.show();
	}

	public static void sendBombRequest(Activity activity, Session session, WebDialog.OnCompleteListener listener) {
		Bundle params = new Bundle();
    	params.putString("message", "Take this bomb to blast your way to victory!");
    	params.putString("to", "100000000000001");
    	
    	showRequestsDialog(activity, session, params, listener);
	}
	
	public static void deleteRequest(Activity activity, String requestId) {
		Session session = Session.getActiveSession();
		// Uses the request id as the Graph path on the active session; DeleteRequestCallback
		// toasts the outcome.
		Request request = new Request(session, requestId, null, HttpMethod.DELETE, new DeleteRequestCallback(activity));
		Request.executeBatchAsync(request);
	}
	
	public static void getProfilePicture(Session session)
	{
    	Bundle params = new Bundle();
    	// redirect=false asks the Graph API for a JSON description of the picture instead of the
    	// image itself.
    	params.putBoolean("redirect", false);
		Request request = new Request(session, "/me/picture", params, HttpMethod.GET, new PictureCallback());
		request.executeAsync();
	}
	
	public static void getBusinessIds(Session session, Request.Callback callback)
	{
		Request req = new Request(session, "/me/ids_for_business", null, HttpMethod.GET, callback);
		req.executeAsync();
	}
	
	public static void getFriends(Session session, FriendsListener listener)
	{
		Request req = new Request(session, "/v2.0/me/friends", null, HttpMethod.GET, new FriendsCallback(listener));
		req.executeAsync();
	}
	
	public static void getPictureOfUser(Session session, String userId)
	{
    	Bundle params = new Bundle();
    	params.putBoolean("redirect", false);
    	params.putString("height", "200");
    	params.putString("type", "normal");
    	params.putString("width", "200");
		// The reply goes to EmptyCallback, which drops it.
		Request request = new Request(session, "/" + userId + "/picture", params, HttpMethod.GET, new EmptyCallback());
		request.executeAsync();
	}
	
	public static void sendRequest(Session session, String url, Request.Callback callback)
	{
		Request request = new Request(session, url, null, HttpMethod.GET, callback);
		request.executeAsync();
	}
	
	public static boolean hasPermission(Session session, Object permission)
	{
		// A null session counts as lacking every permission.
		if (session != null)
		{
			session.refreshPermissions();
			List<String> permissions = session.getPermissions();
			return permissions.contains(permission);
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * True when every entry of containingList appears in containedList: (["publish_actions"],
	 * ["email"]) gives false, and an empty containingList gives true.
	 */
	private static boolean containsAll(Collection<String> containingList, Collection<String> containedList) {
	    boolean containsAll = true;

	    for (String s : containingList) {
	        if (!containedList.contains(s)) {
	            containsAll = false;
	            break;
	        }
	    }

	    return containsAll;
	}
	
	public static void showShareDialog(Activity activity, String downloadUrl) {
		FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(activity)
        	.setLink(downloadUrl)
        	.build();
		
		// The dialog is presented only when the login activity's lifecycle helper exists, so that
		// it can track the pending call; otherwise nothing is shown.
		if (OpenIDLoginActivity.uiLifecycleHelper != null) {
			OpenIDLoginActivity.uiLifecycleHelper.trackPendingDialogCall(shareDialog.present());
		}
	}

	public static void getInvitableFriends(Session session, FriendsListener listener)
	{
		Request req = new Request(session, "/v2.0/me/invitable_friends", null, HttpMethod.GET, new InvitableFriendsCallback(listener));
		req.executeAsync();
	}
	
	public static void executeBatchRequest(Session session, String url, Request.Callback callback)
	{
		Request request = new Request(session, url, null, HttpMethod.GET, callback);
		// The same GET as sendRequest, but sent through executeBatchAsync.
		Request.executeBatchAsync(request);
	}
	
	public void uploadPhoto(final Activity activity, Bitmap photo) {
		Session session = Session.getActiveSession();
		// Uses the active session rather than a passed one; PhotoUploadCallback toasts the
		// outcome.
		Request request = Request.newUploadPhotoRequest(session, photo, new PhotoUploadCallback(this, activity));
		request.executeAsync();
	}
	
	/**
	 * The publishPermissions parameter hides the static field of the same name, so the caller's
	 * list is what gets requested.
	 */
	public void postStatus(Activity activity, Session session, Object permission, String message, List<String> publishPermissions) {
        if (hasPermission(session, permission)) {
        	Request request = Request.newStatusUpdateRequest(session, message, new StatusUpdateCallback(this, activity));
        	request.executeAsync();
        } else {
            // Ask for the missing publish permissions instead.
        	requestPublishPermissions(activity, session, publishPermissions);
        }
    }
	
	public void requestPublishPermissions(Activity activity, Session session, List<String> permissions) {
        // A null session makes this do nothing.
        if (session != null) {
            Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activity, permissions);
            session.requestNewPublishPermissions(newPermissionsRequest);
        }
    }	
}
