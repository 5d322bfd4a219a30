/*
 * Maps the backend's common reply fields onto ClassDef.Result; AccountApi and PayLogApi use it for
 * code, success and msg.
 */
package com.velnotro.api;

import com.velnotro.model.ClassDef;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser 
{
	//解析Result对象
    public static ClassDef.Result parseResult(JSONObject obj)
    {
    	ClassDef.Result	result = new ClassDef.Result();	//返回结果
		
		try 
		{			
			// A missing code or success, or a missing msg on a failing code, gives 999 with the
			// exception text; {"code":2,"success":"0","msg":"bad"} gives code 2 with msg bad.
			result.code = obj.getInt("code");
			result.success = obj.getString("success");
			//请求失败
			if (result.code != 1)
			{
				result.msg = obj.getString("msg");
			}
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
			result.code = 999;
			result.msg = e.getMessage();
		}
		
		return result;
    }
}
