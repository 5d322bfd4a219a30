// Stand-in for Facebook SDK 3's Request: sends a Graph call over HTTP to the Graph address that
// the "facebook.graphUrl" setting names (by default the server stand-in on this machine).
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;

import com.facebook.model.GraphObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod,
			Callback callback) {
		this.session = session;
		this.graphPath = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
		this.parameters = parameters != null ? parameters : new Bundle();
		this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
		this.callback = callback;
	}

	/**
	 * Unlike the real SDK, which uploads the bitmap itself as a multipart image, this stub sends
	 * it as a Base64 PNG string in a form field named picture.
	 */
	public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		Bundle parameters = new Bundle();
		parameters.putString("picture", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
		return new Request(session, "me/photos", parameters, HttpMethod.POST, callback);
	}

	public static Request newStatusUpdateRequest(Session session, String message, Callback callback) {
		Bundle parameters = new Bundle();
		parameters.putString("message", message);
		return new Request(session, "me/feed", parameters, HttpMethod.POST, callback);
	}

	public static String graphUrl() {
		return System.getProperty("facebook.graphUrl",
				"http://127.0.0.1:" + System.getProperty("standin.port", "18088") + "/graph");
	}

	/**
	 * Runs the call on the calling thread.
	 */
	public Response executeAndWait() {
		try {
			StringBuilder query = new StringBuilder("access_token=");
			query.append(session != null && session.getAccessToken() != null
					? URLEncoder.encode(session.getAccessToken(), "UTF-8") : "");
			for (String key : parameters.keySet()) {
				query.append('&').append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(parameters.get(key)), "UTF-8"));
			}
			String url = graphUrl() + "/" + graphPath;
			boolean hasBody = httpMethod == HttpMethod.POST;
			HttpURLConnection connection = (HttpURLConnection) new URL(hasBody ? url : url + "?" + query)
					.openConnection();
			connection.setRequestMethod(httpMethod.name());
			if (hasBody) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
					: connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(body.toString("UTF-8"));
			if (json.has("error")) {
				return new Response(null, new FacebookRequestError(json.getJSONObject("error").optString("message")));
			}
			return new Response(new GraphObject(json), null);
		} catch (Exception e) {
			return new Response(null, new FacebookRequestError(e.toString()));
		}
	}

	public RequestAsyncTask executeAsync() {
		return executeBatchAsync(this);
	}

	public static RequestAsyncTask executeBatchAsync(Request... requests) {
		RequestAsyncTask task = new RequestAsyncTask(requests);
		task.execute();
		return task;
	}
}
