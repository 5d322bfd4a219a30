// Stand-in for Facebook SDK 3's FacebookDialog (share dialog): with no share UI, present() posts
// the link to me/feed at the Graph address and returns the call's handle.
package com.facebook.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

import java.util.UUID;

public class FacebookDialog {
	public static class PendingCall {
		final String callId = UUID.randomUUID().toString();
	}

	public static class ShareDialogBuilder {
		private String link;

		public ShareDialogBuilder(Activity activity) {
		}

		public ShareDialogBuilder setLink(String link) {
			this.link = link;
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog(link);
		}
	}

	private final String link;

	private FacebookDialog(String link) {
		this.link = link;
	}

	public PendingCall present() {
		Bundle parameters = new Bundle();
		parameters.putString("link", link);
		new Request(Session.getActiveSession(), "me/feed", parameters, HttpMethod.POST, null).executeAsync();
		return new PendingCall();
	}
}
