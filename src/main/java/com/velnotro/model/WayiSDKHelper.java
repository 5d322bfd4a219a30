/*
 * Front end for the account features. It launches login, binding, billing and support screens,
 * receives their results in onActivityResult, and runs logging calls on worker threads. appID,
 * appSecret and loginResult are static, so the latest constructed helper sets them for every
 * instance, for the static accountSettings and for LoginTask. Login screens are started with
 * request code 1001 and are answered through onActivityResult, which rebuilds loginResult from the
 * result extras and reports it to onLoginListener. Worker threads hand their results back through
 * Handlers created on the calling thread, where the listener callbacks and dialog dismissal run.
 */
package com.velnotro.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.velnotro.AppConstants;
import com.velnotro.api.AccountApi;
import com.velnotro.api.PayLogApi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class WayiSDKHelper {
	
	//Constants
	private static final int CMD_LOG = 1;
	/**
	 * Target of the direct share intent in sendLineRequestDialog, and the package looked up by
	 * checkLineInstalled and the store links.
	 */
	private static final String PACKAGE_NAME = "jp.naver.line.android";
	private static final String CLASS_NAME = "jp.naver.line.android.activity.selectchat.SelectChatActivity";
	
	//Variable
	private static ClassDef.LoginResult loginResult;
	
	private OnLoginListener onLoginListener;
	OnLogListener onLogListener;
	
	OnLoginLogListener onLoginLogListener;
	
	/**
	 * Shared state: addBillingLog shows this dialog and the LoadThread handler dismisses it.
	 */
	ProgressDialog pgDialog;
	private Activity activity;
	private ClassDef.BillingLogInfo billingLogInfo;
	
	/**
	 * Static, so each constructor overwrites the values used by all instances and by LoginTask.
	 */
	public static String appID;
	public static String appSecret;
	
	/**
	 * Logs a Base64 SHA digest of every signing certificate of this app. Lookup or digest failures
	 * are only printed.
	 */
	public static void KeyHash(Activity actionActivity){
		 try {
		 PackageInfo info = actionActivity.getPackageManager().getPackageInfo(actionActivity.getPackageName(), PackageManager.GET_SIGNATURES);
		 for (Signature signature : info.signatures) {
		 MessageDigest md = MessageDigest.getInstance("SHA");
		 md.update(signature.toByteArray());
		 Log.d(AppConstants.LOG_TAG, Base64.encodeToString(md.digest(), Base64.DEFAULT));
		 }
		 } catch (PackageManager.NameNotFoundException e) {
		 e.printStackTrace();
		 } catch (NoSuchAlgorithmException e) {
		 e.printStackTrace();
		 }
		 }
	
	private void initWayiSDKHelper(Activity activity, String appID, String appSecret, OnLoginListener onLoginListener){
		this.activity = activity;
		this.appID = appID;
		this.appSecret = appSecret;
		setOnLoginListener(onLoginListener);
		// The saved session, until a new login result arrives
		loginResult = LoginSessionUtil.loadLoginResult(activity, appID);
	}
	
	public WayiSDKHelper(Activity activity, String appID, String appSecret, OnLoginListener onLoginListener) {
		this.initWayiSDKHelper(activity, appID, appSecret, onLoginListener);
	}
	
	//Method
	public void setOnLoginListener(OnLoginListener onLoginListener){
		this.onLoginListener = onLoginListener;
	}
	
	public void setOnLogListener(OnLogListener onLogListener){
		this.onLogListener = onLogListener;
	}
	
	public void setOnLoginLogListener(OnLoginLogListener onLoginLogListener){
		this.onLoginLogListener = onLoginLogListener;
	}
	
	/**
	 * Reads the saved session on each call, which can differ from the static loginResult field
	 * after onActivityResult.
	 */
	public ClassDef.LoginResult getLoginResult (){
		return LoginSessionUtil.loadLoginResult(activity, appID); 
	}
	
	//基本服務
	public void login(){
		// 1001 marks a login screen, and onActivityResult maps it to isBinding false.
		ActivityNavigator.openStart(activity, appID, appSecret, ClassDef.LoginResult.WAYI_LOGIN, 1001);
	}
	
	public void accountChange(){
		ActivityNavigator.openStart(activity, appID, appSecret, ClassDef.LoginResult.QUICK_LOGIN, 1001);
	}
	
	public void accountSettings(){
		WayiSDKHelper.accountSettings(activity);
		setQuickLoginVisibility(View.GONE);
	}
	
	/**
	 * Uses the static fields, so a helper must have been constructed first; the dialog receives
	 * loginResult as it was last set.
	 */
	public static void accountSettings(Activity activity){
		SwitchAccountDialog accountSettingsDialog = new SwitchAccountDialog(activity, appID, appSecret, loginResult);
		accountSettingsDialog.getDialog().show();
	}
	
	public void bindingAccount(){
		// Uses the in-memory loginResult, not the saved one that getLoginResult re-reads.
		ActivityNavigator.openBindingAccount(activity, appID, appSecret, loginResult.uid);
	}
	
	public void customerService(String gameName){
		ClassDef.LoginResult loginResult = getLoginResult();
		
		// Guest (QUICK_LOGIN) and logged-out users are sent to account settings instead of the
		// support screen; the same check guards wayiBilling.
		if(loginResult.loginType == ClassDef.LoginResult.QUICK_LOGIN || loginResult.loginType == ClassDef.LoginResult.NOT_LOGIN){
			accountSettings();
		}else{	
			ActivityNavigator.openCustomerService(activity, appID, gameName);
		}
	}
	
	public void wayiBilling(String creditJson) {
		ClassDef.LoginResult loginResult = getLoginResult();
		
		if(loginResult.loginType == ClassDef.LoginResult.QUICK_LOGIN || loginResult.loginType == ClassDef.LoginResult.NOT_LOGIN){
			accountSettings();
		}else{		
			ActivityNavigator.openBilling(activity, appID, loginResult.accessToken, creditJson);
		}
	}
	
	/**
	 * The listener is stored before the thread starts, so the handler finds it when the result
	 * arrives.
	 */
	public void setUserLoginLog(String serverid, OnLoginLogListener onLoginLogListener){
		setOnLoginLogListener(onLoginLogListener);
		(new loginLogLoadThread(serverid)).start();
	}
	
	public void addBillingLog(ClassDef.BillingLogInfo billingLogInfo, OnLogListener onLogListener){
		this.billingLogInfo = billingLogInfo;
		this.setOnLogListener(onLogListener);
		
		pgDialog = new ProgressDialog(activity);
		pgDialog.setMessage(activity.getString(MethodDef.GetString(activity, "please_wait")));
		pgDialog.setIndeterminate(true);
		pgDialog.setIndeterminateDrawable(activity.getResources().getDrawable(MethodDef.GetDrawable(activity, "progress_dialog_icon_drawable_animation")));
		// The dialog is shown before the thread starts and is dismissed by the LoadThread handler
		// after onLogListener runs.
		pgDialog.show();
		(new LoadThread(CMD_LOG)).start();
	}
	
	public void sendLineRequestDialog(String link){
		// When the app is installed, the link is sent as plain text straight to its chat picker.
		// Otherwise its store page opens via the market scheme, falling back to the web store URL
		// when no activity handles that scheme.
		if (checkLineInstalled()) {
		    Intent intent = new Intent(Intent.ACTION_SEND);
		    intent.setClassName(PACKAGE_NAME, CLASS_NAME);
		    intent.setType("text/plain");
		    intent.putExtra(Intent.EXTRA_TEXT, link);
		    activity.startActivity(intent);
		}else{
			try {
		        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_NAME)));						
			} catch (android.content.ActivityNotFoundException anfe) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + PACKAGE_NAME)));						 
			}
		}
	}
	
	private boolean checkLineInstalled() {
		PackageManager pm = activity.getPackageManager();
		// Scans every installed application with no flags and matches the package name exactly.
		List<ApplicationInfo> appInfos = pm.getInstalledApplications(0);
		for (ApplicationInfo info : appInfos) {
			if (info.packageName.equals(PACKAGE_NAME)) {
				return true;
			}
		}
		return false;
	}
	
	public void onActivityResult (int requestCode, int resultCode, Intent intent) {
		if (resultCode == Activity.RESULT_OK ) {
			// Only RESULT_OK is handled. A fresh LoginResult replaces the static one, so isBinding
			// stays false unless the request code is 1003.
			loginResult = new ClassDef.LoginResult();
			//來自登入Activity
			switch(requestCode) {
				case 1001: {
					loginResult.isBinding = false;						
					break;
				}
				case 1003: {
					loginResult.isBinding = true;
					break;
				}
			}
			
			loginFinish(intent);
		}
	}
	
	private void loginFinish(Intent intent){
		if(intent != null && intent.getExtras() != null){
			loginResult.pid = intent.getExtras().getString("pid");
			loginResult.uid = intent.getExtras().getString("uid");
			loginResult.accessToken = intent.getExtras().getString("accessToken");
			// getInt returns 0, which is NOT_LOGIN, when loginType is missing.
			loginResult.loginType = intent.getExtras().getInt("loginType");
			
			// onLoginListener is called only when pid, uid and accessToken are all present;
			// otherwise loginResult keeps the partial values without any callback.
			if(loginResult.pid!=null && loginResult.uid!=null &&loginResult.accessToken!=null){
				onLoginListener.onFinish(loginResult);	
			}
		}
	}
	
	public void logout(){
		LoginSessionUtil.logout(activity, appID);
	}
	
	public void setWayiLoginVisibility(int visibility){
		ViewStates.visible = visibility;
	}
	
	public void setFacebookLoginVisibility(int visibility){
		ViewStates.invisible = visibility;
	}
	
	public void setGoogleLoginVisibility(int visibility){
		ViewStates.gone = visibility;
	}
	
	public void setQuickLoginVisibility(int visibility){
		ViewStates.unspecified = visibility;
	}
	
	//Listener
	public interface OnLoginListener{
		public abstract void onFinish(ClassDef.LoginResult loginResult);
	}
	
	public interface OnLogListener{
		public abstract void onComplete(ClassDef.Result result);
	}
	
	public interface OnLoginLogListener{
		public abstract void onComplete(ClassDef.Result result);
	}
	
	//背景載入
	class loginLogLoadThread extends Thread{
		ClassDef.Result result;
		private String serverid;
		public loginLogLoadThread (String serverid){
			this.serverid = serverid;
		}
		
		/**
		 * A no-argument Handler binds to the Looper of the thread that builds this object, so
		 * onComplete runs there, normally the UI thread, rather than on the worker.
		 */
		@SuppressLint("HandlerLeak")
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				onLoginLogListener.onComplete(result);
			}
		};
		
		public void run() {
			// Reads the static loginResult, so it must hold a uid from a prior load or login.
			result = AccountApi.logUserLogin(appID, loginResult.uid, serverid);
			handler.sendEmptyMessage(0);
		}
	}
	
	class LoadThread extends Thread{
		int type;
		ClassDef.Result billingResult;
		
		public LoadThread (int type){
			this.type = type;
		}
		
		@SuppressLint("HandlerLeak")
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// msg.what carries the thread's type. pgDialog is dismissed for every message,
				// including types that match no case.
				switch (msg.what) {
				case CMD_LOG:
					onLogListener.onComplete(billingResult);
					break;
				}
				
				pgDialog.dismiss();
				super.handleMessage(msg);
			}
		};
		
		public void run() {
			switch (type) {
			case CMD_LOG:
				//計費記錄
				billingResult = PayLogApi.logPurchase(billingLogInfo);
				break;
			}
			
			// billingResult is written before this message is sent, so the handler reads the
			// finished value.
			handler.sendEmptyMessage(type);
		}
		
	}
}
