/*
 * Runs one account request off the UI thread while a progress dialog spins. doInBackground picks
 * an AccountApi call by taskType. onPostExecute then saves the login on success or shows
 * result.msg in a toast, and dismisses the dialog either way. appID and appSecret come from
 * WayiSDKHelper's static fields, so a helper must be constructed first.
 */
package com.velnotro.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.velnotro.api.AccountApi;

public class LoginTask extends AsyncTask<Object, Void, Object>{
	
	public static final int TASK_LOGIN = 1;
	public static final int TASK_QUICK_LOGIN = 2;
	public static final int TASK_BINDING = 3;
	
	private Activity activity;
	private int taskType;
	private ProgressDialog progressDialog;
	private boolean finishOnSuccess = false;
	
	public LoginTask(Activity activity , int taskType, boolean finishOnSuccess){
		this.activity = activity;
		this.taskType = taskType;
		this.finishOnSuccess = finishOnSuccess;
		// The dialog is shown in the constructor, so the task must be created on the UI thread and
		// then executed, or the dialog stays up.
		this.progressDialog = new ProgressDialog(activity);
		progressDialog.setIndeterminate(true);
		progressDialog.setIndeterminateDrawable(activity.getResources().getDrawable(MethodDef.GetDrawable(activity, "progress_dialog_icon_drawable_animation")));
		progressDialog.setMessage(activity.getString(MethodDef.GetString(activity, "please_wait")));
		progressDialog.show();
	}
	
	@Override
	protected Object doInBackground(Object... object) {
		// object[0] is loginResult
		ClassDef.Result result = new ClassDef.Result();
		
		// TASK_LOGIN and TASK_BINDING cast object[0] to LoginResult, so execute must receive one;
		// TASK_QUICK_LOGIN ignores the arguments. An unknown taskType returns the default Result,
		// whose code 0 counts as failure.
		switch(taskType){
			case LoginTask.TASK_LOGIN :
				result = AccountApi.verifyAccessToken((ClassDef.LoginResult) object[0]);
				if(result.code != 1)
					result.loginResult.loginType = ClassDef.LoginResult.NOT_LOGIN;
				break;
			case LoginTask.TASK_QUICK_LOGIN:
				result = AccountApi.getNoregId(WayiSDKHelper.appID, WayiSDKHelper.appSecret);
				break;
			case LoginTask.TASK_BINDING:
				result = AccountApi.noregLogin((ClassDef.LoginResult) object[0], WayiSDKHelper.appID);
				if(result.code != 1)
					result.loginResult.loginType = ClassDef.LoginResult.NOT_LOGIN;
				break;
		}

		return result;
	}

	@Override
	protected void onPostExecute(Object object) {
		ClassDef.Result result = (ClassDef.Result) object;
		
		if (result.code == 1){	
			//依任務類型保存登入資訊
			switch(taskType){
			case LoginTask.TASK_LOGIN :
				// Only TASK_LOGIN uses returnLoginResult rather than returnAndSaveLoginResult.
				LoginSessionUtil.returnLoginResult(activity, WayiSDKHelper.appID, result.loginResult);			
				break;
			case LoginTask.TASK_QUICK_LOGIN:
				LoginSessionUtil.returnAndSaveLoginResult(activity, WayiSDKHelper.appID, result.loginResult);
				break;
			case LoginTask.TASK_BINDING:
				LoginSessionUtil.returnAndSaveLoginResult(activity, WayiSDKHelper.appID, result.loginResult);
				break;
			}
			
			if(finishOnSuccess){
				if(CallbackListener.onBackClickListener != null)
					CallbackListener.onBackClickListener.onClick();
			}
		}else {
			Toast.makeText(activity, result.msg , Toast.LENGTH_LONG).show();
		}
		
		progressDialog.dismiss();
	}
}
