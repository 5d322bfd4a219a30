/*
 * Signs the player in with Facebook or Google, chosen by the loginType extra. For Facebook, any
 * active session is closed, a static UiLifecycleHelper is created and a session is opened; once it
 * opens, onSessionStateChanged asks FacebookHelper for business ids. For Google, a WebView loads
 * an OpenID sign-in URL, and onGoogleRedirect pulls the identity out of the redirected URL. Each
 * login request runs on a LoginState thread, whose handler receives the mode as the message code.
 */
package com.velnotro.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.velnotro.AppConstants;
import com.velnotro.api.AccountApi;
import com.velnotro.api.FacebookHelper;
import com.velnotro.api.OauthLogin;
import com.velnotro.model.ClassDef;
import com.velnotro.model.LoginSessionUtil;
import com.velnotro.model.MethodDef;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 用OpenID登入的畫面，會顯示Facebook或Google進行登入
 */
public class OpenIDLoginActivity extends Activity
{

	/**
	 * Runs one login request off the UI thread and then posts its mode to OpenIdLoginHandler. The
	 * account mode keeps its reply in this thread's loginResult, while the OpenID mode writes the
	 * outer result field.
	 */
	class LoginState extends Thread
	{

		final OpenIDLoginActivity openIdActivity = OpenIDLoginActivity.this;
		private Handler handler = new OpenIdLoginHandler(this);
		int loginMode;
		ClassDef.LoginResult loginResult;
		String identity, secret;

		public LoginState(int loginMode)
		{
			this.loginMode = loginMode;
		}

		public LoginState(int loginMode, String identity, String secret)
		{
			this.loginMode = loginMode;
			this.identity = identity;
			this.secret = secret;
		}

		@Override
		public void run()
		{
			switch (loginMode)
			{
			case MODE_ACCOUNT_LOGIN:
				// account and password are outer fields that startAccountLogin writes just before
				// starting this thread.
				loginResult = OauthLogin.loginWithOpenId(OpenIDLoginActivity.this.account,
						OpenIDLoginActivity.this.password, appId);
				handler.sendEmptyMessage(MODE_ACCOUNT_LOGIN);
				break;

			case MODE_OPENID_LOGIN:
				// identity and secret come from the three-argument constructor; account is the
				// outer field set by startOpenIdLogin.
				result = AccountApi.fbAccessToken(account, identity, secret, appId);
				handler.sendEmptyMessage(MODE_OPENID_LOGIN);
				break;

			default:
				break;
			}
		}

	}

	public static final int
	// 登入模式分類
	MODE_ACCOUNT_LOGIN = 0,
	MODE_OPENID_LOGIN = 1;
	public static final int
	// 登入模式分類(OpenID)
	FACEBOOK_LOGIN = 1,
	GOOGLE_LOGIN = 2;

	/**
	 * Created only in initFacebookSession; the lifecycle methods below forward to it only when it
	 * is non-null.
	 */
	public static UiLifecycleHelper uiLifecycleHelper;

	private int loginType;
	private WebView webView;

	private WebViewClient webViewClient;

	private String appId;
	private Bundle savedInstanceState;
	ProgressDialog progressDialog;
	/**
	 * Its loginResult.loginType is set when a login starts, and LoginState's OpenID mode assigns
	 * the server reply to this field.
	 */
	ClassDef.Result result = new ClassDef.Result();
	private Session.OpenRequest openRequest;
	private Session.StatusCallback statusCallback = new OpenIdSessionStatusCallback(this);
	private String account;
	private String password;

	/**
	 * 登出FB，清除session中的資料
	 */
	public static void logoutFacebook()
	{
		// Nothing happens when there is no active session or it is already closed; otherwise the
		// session is closed and its token cleared.
		Session session = Session.getActiveSession();
		if (session != null)
		{
			if (!session.isClosed())
			{
				session.closeAndClearTokenInformation();
			}
		}
	}

	/**
	 * 依照點選的按鈕來進行不同的登入方式
	 */
	private void startLoginByType(int loginType)
	{
		// Any loginType other than FACEBOOK_LOGIN or GOOGLE_LOGIN matches no case, so no login is
		// started.
		switch (loginType)
		{
		case FACEBOOK_LOGIN:
			logoutFacebook();
			initFacebookSession();
			break;

		case GOOGLE_LOGIN:
			result.loginResult.loginType = ClassDef.LoginResult.GOOGLE_LOGIN;
			loadLoginPage("https://www.google.com/accounts/o8/ud?openid.mode=checkid_setup&openid.ns=http://specs.openid.net/auth/2.0&openid.claimed_id=http://specs.openid.net/auth/2.0/identifier_select&openid.identity=http://specs.openid.net/auth/2.0/identifier_select&openid.realm=http://www.game-portal.example/openid/default.aspx&openid.ns.ax=http://openid.net/srv/ax/1.0&openid.ax.mode=fetch_request&openid.ax.required=email&openid.return_to=http://www.game-portal.example/openid/default.aspx&openid.ax.type.firstname=http://axschema.org/namePerson/first&openid.ax.type.lastname=http://axschema.org/namePerson/last&openid.ax.type.email=http://axschema.org/contact/email");
			break;
		}
	}

	/**
	 * 監聽session的狀態，這邊抓的是Facebook的session
	 */
	void onSessionStateChanged(Session session, SessionState state, Exception exception)
	{
		// A session error shows its message and closes the screen. An open session moves on to the
		// business id lookup, and a closed state is only logged.
		if (exception != null)
		{
			Toast.makeText(this, exception.getMessage(), Toast.LENGTH_LONG).show();
			Log.i(AppConstants.LOG_TAG, "exception != null");
			finish();
			return;
		}

		if (state.isOpened())
		{
			FacebookHelper.getBusinessIds(session, new FacebookAccountsResponseCallback(this));
		}
		else if (state.isClosed())
		{
			Log.i(AppConstants.LOG_TAG, "state.isClosed()");
		}
	}

	//用OpenId取得的帳號資訊登入
	private void startAccountLogin(String account, String password)
	{
		this.password = password;
		this.account = account;

		new LoginState(MODE_ACCOUNT_LOGIN).start();
	}

	/**
	 * 透過OpenId進行登入
	 */
	void startOpenIdLogin(String account, String identity, String secret)
	{
		this.account = account;

		new LoginState(MODE_OPENID_LOGIN, identity, secret).start();
	}

	/**
	 * 開啟Facebook session
	 */
	private void openFacebookSession()
	{
		//取得現在FB的session，先確定他是否已經為開啟以及關閉的狀態
		Session session = Session.getActiveSession();

		// A session that has been neither opened nor closed is opened for reading with the status
		// callback; any other state goes through Session.openActiveSession with login UI allowed.
		if (!session.isOpened() && !session.isClosed())
		{
			this.openRequest = new Session.OpenRequest(this).setCallback(statusCallback);
			session.openForRead(openRequest);
		}
		else
		{
			Session.openActiveSession(this, true, statusCallback);
		}

		result.loginResult.loginType = ClassDef.LoginResult.FB_LOGIN;
	}

	/**
	 * 登入Google之後，從得到的網址中截取identity進行登入
	 */
	final void onGoogleRedirect(String url)
	{
		try
		{
			String stateUrl = URLDecoder.decode(url, "UTF-8");

			if (stateUrl.contains("&openid.identity="))
			{
				webView.stopLoading();
				startAccountLogin("google",
						stateUrl.split("&openid.identity=")[1].split("&")[0]
								.replace("https://www.google.com/accounts/o8/id?id=", ""));
			}
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 檢查Facebook狀態，如果要登入Facebook會先確定你現在目前的Session狀態
	 */
	private void initFacebookSession()
	{
		// The helper is created and given the saved state before the session opens, so activity
		// results and lifecycle calls from here on reach it.
		progressDialog.show();
		uiLifecycleHelper = new UiLifecycleHelper(this, statusCallback);
		uiLifecycleHelper.onCreate(savedInstanceState);
		openFacebookSession();
	}

	//將網頁秀出來
	public void loadLoginPage(String loadingUrl)
	{
		// Cache, cookies and history are cleared before loading so an earlier sign-in in this
		// WebView is not reused.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		LoginSessionUtil.clearCookies(this);
		webView.clearCache(true);
		webView.clearHistory();
		progressDialog.show();
		webView.loadUrl(loadingUrl);
		webViewClient = new OpenIdWebViewClient(this);
		webView.setWebViewClient(webViewClient);
	}

	/**
	 * 將結果轉交給Facebook的UiLifecycleHelper
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (uiLifecycleHelper != null)
		{
			uiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.savedInstanceState = savedInstanceState;
		Bundle extras = getIntent().getExtras();
		appId = extras.getString("appID");
		loginType = extras.getInt("loginType", -1);

		// loginType defaults to -1 when the extra is absent, which fails this check just as a
		// missing appID does.
		if (appId != null && loginType != -1)
		{
			setContentView(MethodDef.GetLayout(this, "webview"));

			webView = (WebView) findViewById(MethodDef.GetId(this, "webView"));
			// JavaScript is enabled for the sign-in page. The progress dialog is built here
			// because both login paths call show() on it.
			webView.getSettings().setJavaScriptEnabled(true);
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setIndeterminateDrawable(getResources().getDrawable(
					MethodDef.GetDrawable(OpenIDLoginActivity.this, "progress_dialog_icon_drawable_animation")));
			progressDialog.setMessage(getString(MethodDef.GetString(OpenIDLoginActivity.this, "please_wait")));
			startLoginByType(loginType);
		}
		else
		{
			Log.e(AppConstants.LOG_TAG, "appID or loginType is null.");
			Toast.makeText(this, getString(MethodDef.GetString(this, "parameter_incorrect")), Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (uiLifecycleHelper != null)
		{
			uiLifecycleHelper.onDestroy();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		if (uiLifecycleHelper != null)
		{
			uiLifecycleHelper.onPause();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (uiLifecycleHelper != null)
		{
			uiLifecycleHelper.onResume();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		if (uiLifecycleHelper != null)
		{
			uiLifecycleHelper.onSaveInstanceState(outState);
		}
	}

}
