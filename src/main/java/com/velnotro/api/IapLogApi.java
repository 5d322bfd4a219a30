/*
 * Posts an in-app purchase record as form fields to /currency/log/iap under the base URL, not
 * under the mobile_api path. It reads the reply itself instead of going through ResultParser.
 */
package com.velnotro.api;

import com.velnotro.model.ClassDef;
import com.velnotro.model.HttpUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class IapLogApi {
	public static ClassDef.Result logIapPurchase(ClassDef.BillingLogInfo billingLogInfo)
	{
		ClassDef.Result result = new ClassDef.Result();		
		String request_url = JNIInterface.getBaseURL() + "/currency/log/iap?";
		ArrayList<BasicNameValuePair> requestParamList =		//post请求的参数
				new ArrayList<BasicNameValuePair>();
	    
		requestParamList.add(new BasicNameValuePair("access_token",billingLogInfo.accessToken));
		requestParamList.add(new BasicNameValuePair("payway",billingLogInfo.payway));
		requestParamList.add(new BasicNameValuePair("itemid",billingLogInfo.itemID));
		requestParamList.add(new BasicNameValuePair("title",billingLogInfo.title));
		requestParamList.add(new BasicNameValuePair("price",billingLogInfo.price));
		requestParamList.add(new BasicNameValuePair("transaction_id",billingLogInfo.orderID));
		requestParamList.add(new BasicNameValuePair("created",billingLogInfo.createTime));
		requestParamList.add(new BasicNameValuePair("uid",billingLogInfo.uid));
		requestParamList.add(new BasicNameValuePair("appid",billingLogInfo.appID));
		requestParamList.add(new BasicNameValuePair("message",billingLogInfo.message));		
		requestParamList.add(new BasicNameValuePair("testing",billingLogInfo.testing));		
		
		String ret = HttpUtil.requestWithParams(request_url, "POST", requestParamList);		
		try
		{
			JSONObject obj = new JSONObject(ret);
			// A reply with status copies that value into code, so {"status":1} gives code 1;
			// otherwise the error object supplies code and msg, for example code 5 with its
			// message.
			if (obj.has("status"))
			{
				result.code = obj.getInt("status");
			}
			else
			{
				JSONObject errObj = obj.getJSONObject("error");
				result.code = errObj.getInt("code");
				result.msg = errObj.getString("message");
			}
			
		}
		catch (Exception e) 
		{
			// Failures are only printed, so the result keeps the code of a fresh Result instead of
			// 999 as in PayLogApi.
			e.printStackTrace();
		}
		
		return result;
	}
}
