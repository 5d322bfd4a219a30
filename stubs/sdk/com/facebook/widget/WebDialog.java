// Stand-in for Facebook SDK 3's WebDialog (app requests): with no web UI, show() posts the request
// to the Graph address and hands the listener the request id, or the error, on the main thread.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

public class WebDialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class RequestsDialogBuilder {
		private final Session session;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			this.session = session;
			this.parameters = parameters;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(session, parameters, listener);
		}
	}

	private final Session session;
	private final Bundle parameters;
	private final OnCompleteListener listener;

	private WebDialog(Session session, Bundle parameters, OnCompleteListener listener) {
		this.session = session;
		this.parameters = parameters;
		this.listener = listener;
	}

	public void show() {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final Response response = new Request(session, "me/apprequests", parameters, HttpMethod.POST, null)
						.executeAndWait();
				mainHandler.post(new Runnable() {
					public void run() {
						if (listener == null) {
							return;
						}
						if (response.getError() != null) {
							listener.onComplete(null, new FacebookException(response.getError().getErrorMessage()));
						} else {
							// Only the request id goes into the values, whereas the real dialog
							// also returns the invited friends' ids under keys such as to[0].
							Bundle values = new Bundle();
							values.putString("request", response.getGraphObject().getInnerJSONObject().optString("request"));
							listener.onComplete(values, null);
						}
					}
				});
			}
		}.start();
	}
}
