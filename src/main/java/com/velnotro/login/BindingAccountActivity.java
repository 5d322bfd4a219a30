/*
 * Binds the noRegId received from the previous screen to an account the player logs in with. The
 * appID, appSecret and noregID extras are read first, and then the layout and button listeners are
 * set up. In onActivityResult, request 1002 brings back an account and password, which reopen the
 * account login as request 1003. Request 1003 brings back pid, accessToken and loginType. Those
 * values, with noRegId as uid, go to BindAccountTask, which calls AccountApi.bindNoRegId off the
 * UI thread and then either saves the login through LoginSessionUtil or shows the server message.
 */
package com.velnotro.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velnotro.AppConstants;
import com.velnotro.api.AccountApi;
import com.velnotro.model.ActivityNavigator;
import com.velnotro.model.ClassDef;
import com.velnotro.model.LoginSessionUtil;
import com.velnotro.model.MethodDef;
import com.velnotro.model.ViewStates;

/**
 * 此為綁定WaYi帳號的畫面，會提供多個登入方式給玩家選擇
 */
public class BindingAccountActivity extends Activity
{

	String appId;
	/**
	 * Read from the noregID extra; it is sent to bindNoRegId and also stored as the uid of the
	 * login result that is saved after a successful bind.
	 */
	private String noRegId;
	//	上一個畫面的noregid
	String appSecret;
	private MethodDef.DisplayScale displayScale;
	private Button wayiLoginButton;
	private Button facebookLoginButton;
	private Button googleLoginButton;
	private Button registerButton;
	public LinearLayout wayiLoginLayout;
	public LinearLayout facebookLoginLayout;
	public LinearLayout googleLoginLayout;
	/**
	 * Set to this in onCreate so BindAccountTask can hand the activity to LoginSessionUtil.
	 */
	private BindingAccountActivity activity;

	//讀取這次登入的appId,appSecret,noregId
	private void readIntentExtras()
	{
		Bundle extras = getIntent().getExtras();
		appId = extras.getString("appID");
		appSecret = extras.getString("appSecret");
		noRegId = extras.getString("noregID");
		// Only appId and appSecret are checked, so a missing noregID stays null. finish() does not
		// return from onCreate, so initViews and initListeners still run after this branch.
		if (appId == null || appSecret == null)
		{
			Log.e(AppConstants.LOG_TAG, "appID or appSecret is null.");
			Toast.makeText(this, getString(MethodDef.GetString(this, "parameter_incorrect")), Toast.LENGTH_LONG).show();
			this.finish();
		}
	}

	/**
	 * 初始化畫面，會把widgets都撈出來，也會設定是要休眠/顯示，按鈕比例
	 */
	private void initViews()
	{
		// Every view is looked up by resource name through MethodDef, so the layout must define
		// each id named below. The three login buttons are then scaled from a 105 by 105 base and
		// the register button from 333 by 65, all with the same displayScale.
		setContentView(MethodDef.GetLayout(this, "activity_binding_account"));
		this.wayiLoginButton = (Button) this.findViewById(MethodDef.GetId(this, "btnWayiLogin"));
		wayiLoginLayout = (LinearLayout) this.findViewById(MethodDef.GetId(this, "lltWayiLogin"));
		// Each of the three login rows gets its own starting state from ViewStates.
		wayiLoginLayout.setVisibility(ViewStates.visible);
		this.facebookLoginButton = (Button) this.findViewById(MethodDef.GetId(this, "btnFacebookLogin"));
		facebookLoginLayout = (LinearLayout) this.findViewById(MethodDef.GetId(this, "lltFacebookLogin"));
		facebookLoginLayout.setVisibility(ViewStates.invisible);
		this.googleLoginButton = (Button) this.findViewById(MethodDef.GetId(this, "btnGoogleLogin"));
		googleLoginLayout = (LinearLayout) this.findViewById(MethodDef.GetId(this, "lltGoogleLogin"));
		googleLoginLayout.setVisibility(ViewStates.gone);
		registerButton = (Button) this.findViewById(MethodDef.GetId(this, "btnRegister"));

		// 調整 UI 大小
		this.displayScale = MethodDef.getDisplayScale(this);

		//wayiLoginButton
		MethodDef.setDisplayScale(105f, 105f, this.wayiLoginButton, this.displayScale);

		//facebookLoginButton
		MethodDef.setDisplayScale(105f, 105f, this.facebookLoginButton, this.displayScale);

		//googleLoginButton
		MethodDef.setDisplayScale(105f, 105f, this.googleLoginButton, this.displayScale);

		//registerButton
		MethodDef.setDisplayScale(333f, 65f, this.registerButton, this.displayScale);
	}

	//為按鈕設定監聽
	private void initListeners()
	{
		this.wayiLoginButton.setOnClickListener(new BindingAccountWayiLoginClickListener(this));
		this.facebookLoginButton.setOnClickListener(new BindingAccountFacebookClickListener(this));
		this.googleLoginButton.setOnClickListener(new BindingAccountGoogleClickListener(this));
		this.registerButton.setOnClickListener(new BindingAccountRegisterClickListener(this));
	}

	/**
	 * 接收回傳的結果：requestCode 1002 帶回帳號密碼，接著用該帳號登入；requestCode 1003 為登入成功，接著進行綁定帳號的動作
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results other than RESULT_OK are ignored, so the player stays on this screen.
		if (resultCode == RESULT_OK)
		{
			ClassDef.LoginResult loginResult = new ClassDef.LoginResult();
			Bundle bundle = null;

			switch (requestCode)
			{
				case 1002:
					// The returned account and password go straight into the account login screen,
					// whose result comes back below as request 1003.
					String account = data.getExtras().getString("account");
					String password = data.getExtras().getString("password");
					ActivityNavigator.openLoginWithAccount(this, appId, appSecret, account, password, 1003);
					break;
				case 1003: // 登入成功後，進行綁定帳號動作
					/* 取得pid, accessToken, loginType，並帶入上一個畫面傳入的noRegId
					 */
					bundle = data.getExtras();
					loginResult.pid = bundle.getString("pid");
					loginResult.accessToken = bundle.getString("accessToken");
					loginResult.loginType = bundle.getInt("loginType");
					// uid carries the noRegId rather than an id from the login result, so the
					// saved session keeps the id that was bound.
					loginResult.uid = noRegId;
					new BindAccountTask().execute(loginResult);
					break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity = this;
		
		//從別的活動獲取送進來的intent，主要得到appID, appSecret, noRegId
		readIntentExtras();
		
		//初始化View及Listeners
		initViews();
		initListeners();
	}

	/**
	 * onPreExecute shows a progress dialog on the UI thread, and doInBackground calls bindAccount
	 * on a worker thread. onPostExecute then passes the Result to onBindResult, which dismisses
	 * the dialog at the end.
	 */
	private class BindAccountTask extends AsyncTask
	{
		private ClassDef.LoginResult loginResult;

		private ProgressDialog progressDialog;

		protected ClassDef.Result bindAccount(Object... loginResults)
		{
			// Kept in a field so onBindResult, which runs later on the UI thread, can save this
			// same login result.
			loginResult = (ClassDef.LoginResult) loginResults[0];
			return AccountApi.bindNoRegId(appId, noRegId, loginResult.accessToken);
		}

		/**
		 * A code of 1 means the bind succeeded; any other code shows result.msg as a toast and
		 * leaves the player here. The dialog is dismissed on both paths.
		 */
		protected void onBindResult(ClassDef.Result result)
		{
			// 綁定帳號成功
			if (result.code == 1)
			{
				//用LoginSessionUtil設定好這次登入的結果並儲存
				LoginSessionUtil.returnAndSaveLoginResult(activity, appId, loginResult);
			}
			else
			{
				//綁定失敗會顯示錯誤訊息
				Toast.makeText(BindingAccountActivity.this, result.msg, Toast.LENGTH_LONG).show();
			}

			progressDialog.dismiss();
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			return bindAccount(params);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			onBindResult((ClassDef.Result) result);
		}

		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(BindingAccountActivity.this);
			progressDialog.setIndeterminate(true);
			progressDialog.setIndeterminateDrawable(getResources().getDrawable(MethodDef.GetDrawable(BindingAccountActivity.this, "progress_dialog_icon_drawable_animation")));
			progressDialog.setMessage(getString(MethodDef.GetString(BindingAccountActivity.this, "please_wait")));
			progressDialog.show();
		}
	}

}
