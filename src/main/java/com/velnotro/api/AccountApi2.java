package com.velnotro.api;

import com.velnotro.model.ClassDef;
import com.velnotro.model.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AccountApi2 {
	public static ClassDef.Result checkAccount(String account) {
		ClassDef.Result result = new ClassDef.Result();

		String memberUrl = JNIInterface.getApiPath() + "/check_account?";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("account", account));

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
		params.add(new BasicNameValuePair("noreg_id", pwd));
		params.add(new BasicNameValuePair("access_token", accessToken));

		String resultStr = HttpUtil.requestWithParams(httpUrl, "POST", params);
		try {
			JSONObject json = new JSONObject(resultStr);
			result = ResultParser.parseResult(json);
			if (result.code == 1) {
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
