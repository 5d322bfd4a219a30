/*
 * Logs in with an account and password in two network stages, both run on LoginThread. The first
 * stage calls AccountApi.login. If that returns code 1, handleLoginResponse starts a second thread
 * that calls AccountApi.verifyAccessToken on the login's loginResult. Each thread posts a Message
 * to WayiLoginHandler, with what set to the request code and obj set to the shared result field.
 * Login starts on its own when the launch extras carry an account and password, or when request
 * 1002 returns. A successful verification marks the result WAYI_LOGIN and returns it through
 * LoginSessionUtil.
 */
package com.velnotro.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velnotro.AppConstants;
import com.velnotro.api.AccountApi;
import com.velnotro.model.ClassDef;
import com.velnotro.model.LoadView;
import com.velnotro.model.LoginSessionUtil;
import com.velnotro.model.MethodDef;

public class WayiLoginActivity extends Activity {

	/**
	 * Set to true when a login thread starts and cleared in each result step.
	 */
	boolean loading;

	// request code
	static final int loginRequestCode = 101;
	static final int verifyRequestCode = 102;

	// button tag
	static final int loginButtonTag = 201;

	static final int problemTag = 203;
	static final int registerTag = 204;

	private TextView registerText;

	private View.OnClickListener clickListener;

	/**
	 * Shared between stages. The verify thread reads loginResult from whatever the login stage
	 * left here, so verification only makes sense after a successful login.
	 */
	private ClassDef.Result result = new ClassDef.Result();

	private Handler resultHandler = new WayiLoginHandler(this);

	String appId;
	String appSecret;
	private String account;
	private String password;
	private Button loginButton;
	private TextView loginProblemText;
	EditText accountInput;
	EditText passwordInput;

	LoadView loadView;

	/**
	 * Auto-login needs both extras and a network check that passes. Without a network, the fields
	 * stay filled and nothing is sent. It must run after initViews, because it writes into the
	 * inputs and the load view.
	 */
	private void loadExtrasAndLogin() {
		// 读取传值
		Bundle bundle = this.getIntent().getExtras();
		appId = bundle.getString("appID");
		appSecret = bundle.getString("appSecret");
		if (appId != null && appSecret != null) {
			// 由外部獲取
			account = bundle.getString("account");
			password = bundle.getString("password");

			if (account != null && password != null) {
				accountInput.setText(account);
				passwordInput.setText(password);

				if (MethodDef.checkNetwork(this)) {
					loadView.setVisibility(View.VISIBLE);

					// If either value is blank, both fields are cleared and the loader is hidden
					// without any request.
					if (isBlank(accountInput.getText().toString())
							|| isBlank(passwordInput.getText().toString())) {
						this.accountInput.setText("");
						this.passwordInput.setText("");
						loadView.setVisibility(View.GONE);

					} else {
						loading = true;
						final LoginThread loginThread = new LoginThread(
								loginRequestCode);
						loginThread.start();

					}
				}
			}
		} else {
			Log.e(AppConstants.TAG, "appID or appSecret is null.");
			Toast.makeText(this,
					this.getString(MethodDef.GetString(this, "parameter_incorrect")),
					Toast.LENGTH_LONG).show();
			finish();
		}
	}

	class LoginThread extends Thread {

		int requestCode = 0;

		public LoginThread(int requestCode) {
			this.requestCode = requestCode;
		}

		@Override
		public void run() {
			// An unknown request code leaves what at 0 but still posts the current result.
			Message message = new Message();

			switch (requestCode) {
			case (loginRequestCode):
				// The input text is read from the worker thread when the request is made.
				result = AccountApi.login(
						accountInput.getText().toString(),
						passwordInput.getText().toString(), appId, appSecret);
				message.what = loginRequestCode;
				break;
			case (verifyRequestCode):
				// Verifies the token from the login response stored in the shared result.
				result = AccountApi.verifyAccessToken(result.loginResult);
				message.what = verifyRequestCode;
				break;
			default:
				break;
			}

			message.obj = result;
			resultHandler.sendMessage(message);
		}

	}

	/**
	 * Hides the loader first. Code 1 shows it again and chains into verification; any other code
	 * alerts with the server message.
	 */
	void handleLoginResponse(ClassDef.Result result) {
		loadView.setVisibility(View.GONE);
		loading = false;

		switch (result.code) {
		case 1:
			loadView.setVisibility(View.VISIBLE);
			final LoginThread loginThread = new LoginThread(verifyRequestCode);
			loginThread.start();

			break;
		default:
			MethodDef.displayAlert(this, "登入失敗", result.msg, this
					.getString(MethodDef.GetString(this, "back")), null);
			break;
		}
	}

	/**
	 * Blank means empty, or only spaces and newlines; tabs count as content.
	 */
	public static boolean isBlank(String str) {
		boolean blank = false;
		if (str.length() == 0) {
			blank = true;
			return blank;
		}
		for (int i = 0; i < str.length(); i++) {

			if (!str.substring(i, i + 1).equals(" ")
					&& !str.substring(i, i + 1).equals("\n")) {
				return blank;
			}
		}

		blank = true;
		return blank;
	}

	private void initViews() {

		// The display scale is taken before the layout is inflated and applied at the end.
		MethodDef.DisplayScale displayScale = MethodDef.getDisplayScale(this);

		setContentView(MethodDef.GetLayout(this, "wayi_login_activity"));

		accountInput = (EditText) findViewById(MethodDef.GetId(this,
				"etAccount"));
		passwordInput = (EditText) findViewById(MethodDef.GetId(this,
				"etPassword"));
		loginButton = (Button) findViewById(MethodDef.GetId(this, "btnLogin"));
		loginButton.setTag(loginButtonTag);
		loginButton.setOnClickListener(clickListener);

		loginProblemText = (TextView) findViewById(MethodDef.GetId(this,
				"tvLoginProblem"));
		loginProblemText.setTag(problemTag);
		loginProblemText.setOnClickListener(clickListener);

		registerText = (TextView) findViewById(MethodDef.GetId(this,
				"tvRegister"));
		registerText.setTag(registerTag);
		registerText.setOnClickListener(clickListener);

		loadView = (LoadView) findViewById(MethodDef.GetId(this,
				"login_loadView"));
		loadView.setText(this.getString(MethodDef.GetString(this, "login")));

		// 等比例調整
		MethodDef.setDisplayScale(333, 65, accountInput, displayScale);
		MethodDef.setDisplayScale(333, 65, passwordInput, displayScale);
		MethodDef.setDisplayScale(333, 65, loginButton, displayScale);
	}

	/**
	 * The password field is cleared whatever the outcome. The loginType is written into the result
	 * before it is returned or discarded.
	 */
	final void onVerifyResult(ClassDef.Result result) {
		loadView.setVisibility(View.GONE);
		loading = false;

		// clear password
		passwordInput.setText("");

		switch (result.code) {
		case 1:
			result.loginResult.loginType = ClassDef.LoginResult.WAYI_LOGIN;
			LoginSessionUtil.returnLoginResult(this, appId, result.loginResult);
			break;
		default:
			result.loginResult.loginType = ClassDef.LoginResult.NOT_LOGIN;
			MethodDef.displayAlert(this, "登入失敗", result.msg, this
					.getString(MethodDef.GetString(this, "back")), null);
			break;
		}

	}

	private void initListener() {
		clickListener = new WayiLoginClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			
			case 1002:
				account = data.getExtras().getString("account");
				password = data.getExtras().getString("password");

				// If both values came back, the returned account and password are used. Otherwise
				// the account falls back to the pid saved at registration, and the password field
				// keeps its current text.
				if (account != null && password != null) {
					passwordInput.setText(password);
				} else {
					// 取出pid
					SharedPreferences sp = getSharedPreferences(
							("LoginInfo_" + appId), Context.MODE_PRIVATE);
					account = sp.getString("pid", "");
				}
				
				accountInput.setText(account);

				if (account != null) {
					if (MethodDef.checkNetwork(this)) {
						loadView.setVisibility(View.VISIBLE);

						// The two fields are checked separately, and only the blank one is
						// cleared. For example, a pid with an empty password field makes no
						// request.
						if (isBlank(accountInput.getText().toString())) {
							accountInput.setText("");
							loadView.setVisibility(View.GONE);
						} else if (isBlank(passwordInput.getText().toString())) {
							passwordInput.setText("");
							loadView.setVisibility(View.GONE);
						} else {
							loading = true;
							final LoginThread loginThread = new LoginThread(
									loginRequestCode);
							loginThread.start();
						}

					}

				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The listener must exist before initViews, which attaches it to the buttons; reversing
		// the order would leave them with a null listener.
		super.onCreate(savedInstanceState);

		// 初始化
		initListener();
		// 初始化畫面
		initViews();
		//从外部加载出params
		// 此处一定要放在initView(成员赋值)之后，不然会影响设置的文本参数
		loadExtrasAndLogin();

	}

}
