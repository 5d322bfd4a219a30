/*
 * Wraps the account endpoints of the backend as static calls. Each call builds a URL under
 * JNIInterface.getApiPath(), sends it through HttpUtil and turns the JSON reply into a
 * ClassDef.Result via ResultParser. Code 1 means success, and only then are extra fields such as
 * tokens, uid or time copied out of the reply. Local failures, such as a body that is not JSON or
 * a missing field, become code 999 with the exception message. The signed calls (noregLogin,
 * getNoregId, fbAccessToken) first fetch the server time and then build an MD5 signature from
 * their arguments, that time and the native key, so each makes two requests in order.
 */
package com.velnotro.api;

import android.net.Uri;

import com.velnotro.model.Algorithm;
import com.velnotro.model.ClassDef;
import com.velnotro.model.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AccountApi 
{
	/**
	 * Read once from native code when the class loads; here it appears only at the end of
	 * signature inputs and is never sent by itself.
	 */
	private static String apiKey = JNIInterface.getKey();
	
	public static ClassDef.Result getServerTime()
	{
		ClassDef.Result result = new ClassDef.Result();
				
		String method = "GET";
		String request_url = JNIInterface.getApiPath() + "/get_time";
		
		String ret = HttpUtil.request(request_url, method, "");		
		try
		{
			JSONObject obj = new JSONObject(ret);
			
			result = ResultParser.parseResult(obj);
			if (result.code == 1)
			{
				// A missing time key throws here, so even a code-1 reply becomes code 999 with the
				// exception message.
				result.time = obj.getString("time");
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			result.code = 999;
			result.msg = e.getMessage();
		}
		
		return result;
	}
	
	public static ClassDef.Result verifyAccessToken(ClassDef.LoginResult loginResult)
	{
		ClassDef.Result result = new ClassDef.Result();
		
		// A null token skips the request and returns the fresh Result untouched, so its code is
		// whatever ClassDef.Result starts with.
		if (loginResult.accessToken != null)
		{
			// This rewrites the caller's own object: a token like "a|b" becomes "a%7Cb", encoding
			// the pipe by hand because the token is pasted into the query as is.
			loginResult.accessToken = loginResult.accessToken.replace("|", "%7C");
			String request_url = JNIInterface.getApiPath() + "/verify_access_token?"
			        + "access_token=" + loginResult.accessToken 
			        + "&device=android";
			String ret = HttpUtil.request(request_url, "GET", "");
			try	{
				JSONObject obj = new JSONObject(ret);
				result = ResultParser.parseResult(obj);
				if (result.code == 1) {
					// On success the result points at the caller's LoginResult, and its token, uid
					// and pid are overwritten with the server's values; a missing key throws
					// partway through, leaving it partly updated with code 999.
					result.loginResult = loginResult;
					result.loginResult.accessToken = obj.getString("access_token");
					result.loginResult.uid = obj.getString("uid");
					result.loginResult.pid = obj.getString("pid");
				}
			} catch (Exception e) {
				e.printStackTrace();
				result.code = 999;
				result.msg = e.getMessage();
			}
			
			return result;
		}				
		return result;	
	}
	
	public static ClassDef.Result noregLogin(ClassDef.LoginResult loginResult, String clientID)
	{
		ClassDef.Result result = new ClassDef.Result();
		
		ClassDef.Result timeResult = getServerTime();
		// If the time request fails, the caller gets that request's own result, code and msg
		// included.
		if (timeResult.code == 1)
		{			
			// The signature input is clientID, time, uid and key joined with no separator, in that
			// order: clientID "c1", time "1000" and uid "u9" give the MD5 of "c11000u9" followed
			// by the key, so reordering changes the digest.
			String sig = Algorithm.MD5(clientID + timeResult.time + loginResult.uid + apiKey);
			// Only the access token is URI-encoded; the other values go into the query as given.
			String request_url = JNIInterface.getApiPath() + "/noreg_login?"
					+ "noreg_id=" + loginResult.uid
					+ "&client_id=" + clientID
					+ "&ts=" + timeResult.time
					+ "&sig=" + sig.trim()
					+ "&access_token=" + Uri.encode(loginResult.accessToken)
					+ "&device=android";
			String ret = HttpUtil.request(request_url, "GET", "");
			JSONObject obj;
			try {
				obj = new JSONObject(ret);
				timeResult = ResultParser.parseResult(obj);
			} catch (Exception e) {
				e.printStackTrace();
				result.code = 999;
				result.msg = e.getMessage();
				// A body that is not JSON returns the separate result with code 999 instead of the
				// login reply.
				return result;
			}
			try {
				if (timeResult.code == 1) {
					timeResult.loginResult = loginResult;
					// The server's noreg_id replaces uid, and its token replaces accessToken, in
					// the caller's LoginResult.
					timeResult.loginResult.uid = obj.getString("noreg_id");
					timeResult.loginResult.accessToken = obj.getString("access_token");
				}

				return timeResult;
			} catch (Exception e) {
				e.printStackTrace();
				timeResult.code = 999;
				timeResult.msg = e.getMessage();
			}
		}
		return timeResult;
	}
	
	public static ClassDef.Result getNoregId(String clientID, String secretKey)
	{
		ClassDef.Result result = new ClassDef.Result();
		
		ClassDef.Result timeResult = getServerTime();
		if (timeResult.code == 1)
		{			
			// Signs clientID, time and key joined in that order, so "c1" and "1000" give the MD5
			// of "c11000" plus the key; the same parameter string goes both into the query and
			// into the POST body.
			String post_param = "sig="+Algorithm.MD5(clientID + timeResult.time + apiKey).trim()+"&client_id="+clientID+"&ts="+timeResult.time;
			String post_url = JNIInterface.getApiPath() + "/get_noreg_id?" + post_param;
			String ret = HttpUtil.request(post_url,"POST",post_param);
			JSONObject obj;
			try
			{
				obj = new JSONObject(ret);
				
				timeResult = ResultParser.parseResult(obj);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				result.code = 999;
				result.msg = e.getMessage();
				return result;
			}
			try
			{
				if (timeResult.code == 1)
				{
					// Fills the LoginResult that came out of ResultParser rather than one passed
					// in, and tags it as a quick login.
					ClassDef.LoginResult loginResult = timeResult.loginResult;
					loginResult.uid = obj.getString("noreg_id");
					loginResult.accessToken = obj.getString("access_token");
					loginResult.loginType = ClassDef.LoginResult.QUICK_LOGIN;
				}
				return timeResult;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				timeResult.code = 999;
				timeResult.msg = e.getMessage();
			}
		}
		
		return timeResult;
	}
	
	//记录用户登录
	public static ClassDef.Result logUserLogin(String clientID, String uid, String serverID)
	{
		ClassDef.Result result = new ClassDef.Result();		
		
		// Values go into the query unencoded, and only the parsed code, success and msg come back.
		String request_url = JNIInterface.getApiPath() + "/user_login_log?"
		        + "client_id=" + clientID
		        + "&uid=" + uid
		        + "&serverid=" + serverID;
		String ret = HttpUtil.request(request_url, "GET", "");
		try {
			JSONObject obj = new JSONObject(ret);

			result = ResultParser.parseResult(obj);
		} catch (Exception e)	{
			e.printStackTrace();
			result.code = 999;
			result.msg = e.getMessage();
		}
		
		return result;
	}

	public static ClassDef.Result login(String account, String password, String clientID, String clientSecret)
	{
		ClassDef.Result result = new ClassDef.Result();		
		
		String request_url = JNIInterface.getApiPath() + "/login";
		ArrayList<BasicNameValuePair> requestParamList =		//post请求的参数
				new ArrayList<BasicNameValuePair>();
	    
		requestParamList.add(new BasicNameValuePair("account",account));
		requestParamList.add(new BasicNameValuePair("password",password));
		requestParamList.add(new BasicNameValuePair("client_id",clientID));
		requestParamList.add(new BasicNameValuePair("client_secret",clientSecret));

    	// The credentials and client secret travel as form fields in the POST body, not in the
    	// URL.
    	String ret = HttpUtil.requestWithParams(request_url, "POST", requestParamList);
		try	{
			JSONObject obj = new JSONObject(ret);			
			result = ResultParser.parseResult(obj);
			if (result.code == 1)
			{
				// On success only the access token is copied; the other LoginResult fields keep
				// what ResultParser gave them.
				ClassDef.LoginResult loginResult = result.loginResult;
				loginResult.accessToken = obj.getString("access_token");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.code = 999;
			result.msg = e.getMessage();
		}
				
		return result;
	}
	
	public static ClassDef.Result fbAccessToken(String loginType, String uid, String appID, String clientID)
	{
		ClassDef.Result result = new ClassDef.Result();
		
		ClassDef.Result timeResult = getServerTime();
		if (timeResult.code == 1)
		{			
			// The signature input is loginType, uid, clientID, time and key in that order; appID
			// goes into the query but is left out of the signed string.
			String sig = Algorithm.MD5(loginType + uid + clientID + timeResult.time + apiKey);
			String request_url = JNIInterface.getApiPath() + "/fb_access_token?"
					+ "logintype=" + loginType
					+ "&uid=" + uid
					+ "&client_id=" + clientID
					+ "&ts=" + timeResult.time
					+ "&sig=" + sig
					+ "&appid=" + appID;
			
			String ret = HttpUtil.request(request_url, "GET", "");
			
			JSONObject obj;
			try
			{
				obj = new JSONObject(ret);			
				timeResult = ResultParser.parseResult(obj);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				result.code = 999;
				result.msg = e.getMessage();
				return result;
			}
			try
			{
				if (timeResult.code == 1)
				{
				    // Tags the LoginResult from ResultParser as a Facebook login once its token is
				    // copied.
				    ClassDef.LoginResult loginResult = timeResult.loginResult;
				    loginResult.accessToken = obj.getString("access_token");
				    loginResult.loginType = ClassDef.LoginResult.FB_LOGIN;
				}
				
				return timeResult;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				timeResult.code = 999;
				timeResult.msg = e.getMessage();				
			}
		}
		
		return timeResult;
	}

	public static ClassDef.Result checkAccount(String account) {
		ClassDef.Result result = new ClassDef.Result();

		String memberUrl = JNIInterface.getApiPath() + "/check_account?";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("account", account));

		// Only the account is sent, and the caller reads the outcome from code and msg alone.
		String resultStr = HttpUtil.requestWithParams(memberUrl, "POST", params);
		try {
			JSONObject json = new JSONObject(resultStr);
			result = ResultParser.parseResult(json);
		} catch (Exception e) {
			e.printStackTrace();
			result.code = 999;
			result.msg = e.getMessage();
		}

		return result;
	}

	public static ClassDef.Result sendRegSms(String account, String countryCode) {
		ClassDef.Result result = new ClassDef.Result();

		String httpUrl = JNIInterface.getApiPath() + "/send_reg_sms?";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("account", account));
		params.add(new BasicNameValuePair("country_code", countryCode));

		String resultStr = HttpUtil.requestWithParams(httpUrl, "POST", params);
		try {
			JSONObject json = new JSONObject(resultStr);
			result = ResultParser.parseResult(json);
		} catch (Exception e) {
			e.printStackTrace();
			result.code = 999;
			result.msg = e.getMessage();
		}

		return result;
	}

	public static ClassDef.Result bindNoRegId(String clientId, String pwd, String accessToken) {
		ClassDef.Result result = new ClassDef.Result();

		String httpUrl = JNIInterface.getApiPath() + "/bind_noreg_id?";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("client_id", clientId));
		// The pwd argument is what the server receives as noreg_id.
		params.add(new BasicNameValuePair("noreg_id", pwd));
		params.add(new BasicNameValuePair("access_token", accessToken));

		String resultStr = HttpUtil.requestWithParams(httpUrl, "POST", params);
		try {
			JSONObject json = new JSONObject(resultStr);
			result = ResultParser.parseResult(json);
			if (result.code == 1) {
				// On success the new token goes into the LoginResult made by ResultParser, not
				// into any object of the caller.
				result.loginResult.accessToken = json.getString("access_token");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.code = 999;
			result.msg = e.getMessage();
		}

		return result;
	}

	public static ClassDef.Result registerSms(String account, String countryCode, String smsAuth,
			String password) {
		ClassDef.Result result = new ClassDef.Result();

		String httpUrl = JNIInterface.getApiPath() + "/register_sms?";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("account", account));
		params.add(new BasicNameValuePair("country_code", countryCode));
		params.add(new BasicNameValuePair("smsauth", smsAuth));
		params.add(new BasicNameValuePair("password", password));

		// smsAuth is sent as the smsauth field, alongside account, country code and password.
		String resultStr = HttpUtil.requestWithParams(httpUrl, "POST", params);
		try {
			JSONObject json = new JSONObject(resultStr);
			result = ResultParser.parseResult(json);
		} catch (Exception e) {
			e.printStackTrace();
			result.code = 999;
			result.msg = e.getMessage();
		}

		return result;
	}
}
