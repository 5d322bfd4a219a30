/*
 * Talks to the account server for OpenID login and for the no-registration login flow, and turns
 * each HTTP reply into a ClassDef result object. loginWithOpenId and requestNoRegId first fetch
 * the server time through AccountApi.getServerTime. They go on only when its code is 1, and they
 * use that time both as the ts parameter and inside an MD5 signature. noRegLogin sends no
 * signature. requestNoRegId puts a no-registration ID in loginResult.uid, which is the noreg_id
 * that noRegLogin takes.
 */
package com.velnotro.api;

import com.velnotro.model.Algorithm;
import com.velnotro.model.ClassDef;
import com.velnotro.model.HttpUtil;

import org.json.JSONObject;

public class OauthLogin {

	/**
	 * The returned LoginResult keeps its default fields if the server-time call fails or the reply
	 * cannot be parsed. Errors are only printed, never reported to the caller.
	 */
	public static ClassDef.LoginResult loginWithOpenId(String loginType, String openId,
			String clientId) {
		ClassDef.LoginResult loginResult = new ClassDef.LoginResult();

		ClassDef.Result serverTime = AccountApi.getServerTime();
		if (serverTime.code == 1) {
			// The signature input is the plain concatenation of login type, OpenID, client ID,
			// server time and the native key, in that order and with no separators.
			String sig = Algorithm.MD5(loginType + openId + clientId + serverTime.time + JNIInterface.getKey());

			String loginUrl = JNIInterface.getBaseURL() + "/oauth/openid_access_token?logintype="
					+ loginType + "&uid=" + openId + "&client_id=" + clientId + "&ts="
					+ serverTime.time + "&sig=" + sig;
			String result = HttpUtil.request(loginUrl, "GET", "");

			// handle the result
			try {
				JSONObject json = new JSONObject(result);
				// getString throws if a key is missing, which jumps to the catch and leaves the
				// remaining fields unset, loginType included.
				loginResult.uid = json.getString("uid");
				loginResult.pid = json.getString("pid");
				loginResult.accessToken = json.getString("access_token");
				// Only "facebook" and "google" map to a login type; any other string leaves the
				// default.
				if (loginType.equals("facebook"))
					loginResult.loginType = ClassDef.LoginResult.FB_LOGIN;
				else if (loginType.equals("google"))
					loginResult.loginType = ClassDef.LoginResult.GOOGLE_LOGIN;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return loginResult;
	}

	/**
	 * 無註冊登入-取得無註冊 ID
	 * 
	 * @param client_id
	 *            app ID
	 * @return 結果，成功時 loginResult.uid 為無註冊 ID
	 */
	public static ClassDef.Result requestNoRegId(String client_id, String password) {
		ClassDef.Result result = new ClassDef.Result();
		// QUICK_LOGIN is set up front, so it is present even when the request fails.
		result.loginResult.loginType = ClassDef.LoginResult.QUICK_LOGIN;

		ClassDef.Result serverTime = AccountApi.getServerTime();
		if (serverTime.code == 1) {
			// Unlike the OpenID call, this signature covers only client ID plus server time, and
			// the digest is trimmed.
			String sig = Algorithm.MD5(client_id + serverTime.time).trim();

			String input = "sig=" + sig + "&client_id=" + client_id + "&ts=" + serverTime.time;
			String loginUrl = JNIInterface.getApiPath() + "/v1/get_noreg_id?" + input;
			// The same query string is sent both in the URL and as the POST body.
			String noregSession = HttpUtil.request(loginUrl, "POST", input);

			try {
				JSONObject json = new JSONObject(noregSession);
				// A reply without noreg_id is read as an error object whose code and message are
				// copied. A reply with neither key throws and ends in the catch with code 999.
				if (json.has("noreg_id")) {
					result.loginResult.uid = json.getString("noreg_id");
					result.code = 1;
				} else {
					json = json.getJSONObject("error");
					result.code = json.getInt("code");
					result.msg = json.getString("message");
				}

			} catch (Exception e) {
				e.printStackTrace();
				result.code = 999;
				result.msg = e.getMessage();
			}
		}

		return result;
	}

	/**
	 * 無註冊登入-登入
	 * 
	 * @param noreg_id
	 *            無註冊 ID
	 * @param client_id
	 *            app ID
	 * @return 登入結果
	 */
	public static ClassDef.Result noRegLogin(String noreg_id, String client_id) {
		ClassDef.Result result = new ClassDef.Result();

		String input;
		input = "noreg_id=" + noreg_id + "&" + "client_id=" + client_id;
		String memberUrl = JNIInterface.getBaseURL() + "/oauth/noreg_login?" + input;

		try {
			String resultStr = HttpUtil.request(memberUrl, "GET", "");
			// Quotes are stripped so that a JSON string reply such as "success" (with quotes)
			// compares equal to the bare word. Any other text becomes msg with code 0.
			resultStr = resultStr.replaceAll("\"", "");
			if (resultStr.equals("success")) {
				result.code = 1;
			} else {
				result.code = 0;
				result.msg = resultStr;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.code = 0;
			result.msg = e.getMessage();
		}

		return result;
	}
}
