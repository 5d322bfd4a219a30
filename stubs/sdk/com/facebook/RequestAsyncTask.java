// Stand-in for Facebook SDK 3's RequestAsyncTask: runs the calls off the main thread and hands
// each callback its Response on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class RequestAsyncTask {
	private final Request[] requests;

	public RequestAsyncTask(Request... requests) {
		this.requests = requests;
	}

	public void execute() {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				for (final Request request : requests) {
					final Response response = request.executeAndWait();
					if (request.callback != null) {
						mainHandler.post(new Runnable() {
							public void run() {
								request.callback.onCompleted(response);
							}
						});
					}
				}
			}
		}.start();
	}
}
