/*
 * Entry screen that offers the login buttons and dispatches the results of the login screens.
 * onCreate stores itself in the static activity, registers a connectivity receiver that onDestroy
 * unregisters, builds the views and listeners, and then reads appID, appSecret and sdkType from
 * the extras. login(Activity) uses sdkType either to run autoLogin from the saved session or to
 * return an empty LoginResult. Child results arrive in onActivityResult. Request 1001 carries a
 * finished login, which is saved and returned. Request 1002 carries an account and password, which
 * are passed to account login under request 1001.
 */
package com.velnotro.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velnotro.AppConstants;
import com.velnotro.model.ActivityNavigator;
import com.velnotro.model.ClassDef;
import com.velnotro.model.LoginSessionUtil;
import com.velnotro.model.LoginTask;
import com.velnotro.model.MethodDef;
import com.velnotro.model.NetworkCheckReceiver;
import com.velnotro.model.ViewStates;
import com.velnotro.model.WayiSDKHelper;

public class StartActivity extends FragmentActivity {

	private Button btnWayiLogin, btnFacebookLogin, btnGoogleLogin, btnQuickLogin;
	private ImageView ivLogo;

	private MethodDef.DisplayScale displayScale;
	
	/**
	 * Static reference set in onCreate. autoLogin, login and the Back handler start their work
	 * through it, so onCreate must run first.
	 */
	public static Activity activity;
	/**
	 * Holds -1 when the extra is absent; login only acts on 1 and 2.
	 */
	public static int sdkType;
	/**
	 * Set in getExtras and read by the static login paths.
	 */
	static String appID;
	static String appSecret;
	
	public static LinearLayout lltWayiLogin, lltFacebookLogin, lltGoogleLogin;

	private NetworkCheckReceiver connectionReceiver;
	
	/**
	 * Dialog listener created with this activity at construction time.
	 */
	DialogInterface.OnClickListener okListener = new StartActivityLoginListener(this);

	/**
	 * Dispatches on the stored loginType. NOT_LOGIN does nothing. WAYI_LOGIN and unknown values
	 * verify the saved token. FB_LOGIN opens Facebook login with request 1001. QUICK_LOGIN logs in
	 * the saved guest. Requires activity and appID to be set first.
	 */
	static void autoLogin() {
		// Loads the saved session for appID.
		ClassDef.LoginResult lr = LoginSessionUtil.loadLoginResult(activity,
				appID);
		switch (lr.loginType) {
		case ClassDef.LoginResult.NOT_LOGIN:
			Log.d(AppConstants.TAG, "未登入或驗證失敗!");
			break;
		case ClassDef.LoginResult.WAYI_LOGIN:
			new LoginTask(activity,
					LoginTask.TASK_LOGIN, false).execute(lr);
			break;
		case ClassDef.LoginResult.FB_LOGIN:
			// Uses WayiSDKHelper.appID rather than this class's appID.
			ActivityNavigator.openOpenIdLogin(activity, WayiSDKHelper.appID,
					OpenIDLoginActivity.FACEBOOK_LOGIN, 1001);
			break;
		case ClassDef.LoginResult.QUICK_LOGIN:
			new LoginTask(activity,
					LoginTask.TASK_BINDING, false).execute(lr);
			break;
		// Any loginType not listed is treated like WAYI_LOGIN.
		default:
			new LoginTask(activity,
					LoginTask.TASK_LOGIN, false).execute(lr);
			break;
		}
	}

	private void getExtras() {
		// 读取传值
		Bundle bundle = this.getIntent().getExtras();
		// A missing bundle is replaced with an empty one, so absent extras take the error branch
		// instead of throwing.
		if (bundle == null)
			bundle = new Bundle();
		appID = bundle.getString("appID");
		appSecret = bundle.getString("appSecret");

		if (appID != null && appSecret != null) {
			// sdkType is read only when both credentials are present; otherwise it keeps its
			// earlier value.
			sdkType = bundle.getInt("sdkType", -1);
		} else {
			Log.e(AppConstants.TAG, "appID or appSecret is null.");
			Toast.makeText(this,
					this.getString(MethodDef.GetString(this, "parameter_incorrect")), Toast.LENGTH_LONG).show();
			// Views and listeners already exist at this point, because onCreate calls this method
			// last.
			finish();
		}
	}

	private void initView() {
		setContentView(MethodDef.GetLayout(this, "start_activity"));
		displayScale = MethodDef.getDisplayScale(this);

		btnWayiLogin = (Button) findViewById(MethodDef.GetId(this,
				"btnWayiLogin"));
		lltWayiLogin = (LinearLayout) findViewById(MethodDef.GetId(this,
				"lltWayiLogin"));
		lltWayiLogin.setVisibility(ViewStates.visible);

		// 臉書
		btnFacebookLogin = (Button) findViewById(MethodDef.GetId(this,
				"btnFacebookLogin"));
		lltFacebookLogin = (LinearLayout) findViewById(MethodDef.GetId(this,
				"lltFacebookLogin"));
		lltFacebookLogin.setVisibility(ViewStates.invisible);

		// Google 
		btnGoogleLogin = (Button) findViewById(MethodDef.GetId(this, "btnGoogleLogin"));
		lltGoogleLogin = (LinearLayout) findViewById(MethodDef.GetId(this, "lltGoogleLogin"));
		lltGoogleLogin.setVisibility(ViewStates.gone);
		
		// 快速試玩
		btnQuickLogin = (Button) findViewById(MethodDef.GetId(this,
				"btnQuickLogin"));
		btnQuickLogin.setVisibility(ViewStates.unspecified);

		//logo
		ivLogo = (ImageView) findViewById(MethodDef.GetId(this,
				"ivLogo"));
		
		// Base sizes before scaling: 105x105 for the three login icons, 333x65 for the quick-play
		// button and 347x317 for the logo.
		MethodDef.setDisplayScale(105, 105, btnWayiLogin, displayScale);
		MethodDef.setDisplayScale(105, 105, btnFacebookLogin, displayScale);
		MethodDef.setDisplayScale(105, 105, btnGoogleLogin, displayScale);
		MethodDef.setDisplayScale(333, 65, btnQuickLogin, displayScale);
		MethodDef.setDisplayScale(347, 317, ivLogo, displayScale);
	}

	/**
	 * 是否有使用sdk登入
	 */
	public static void login(Activity activity) {
		// A value of 1 resumes the saved session. A value of 2 returns and saves a blank
		// LoginResult. Any other value, including -1, does nothing. The parameter is only used in
		// case 2; case 1 goes through the static activity.
		switch (sdkType) {
		// 登入器
		case 1:
			autoLogin();
			break;
		// 不啟動登入器
		case 2:
			ClassDef.LoginResult lr = new ClassDef.LoginResult();
			LoginSessionUtil.returnAndSaveLoginResult(activity,
					appID, lr);
			break;
		}
	}

	private void setListener() {
		// The Wayi button has separate long-press and click listeners.
		btnWayiLogin.setOnLongClickListener(new StartActivityVersionLongClickListener(this));
		btnWayiLogin.setOnClickListener(new StartActivityWayiLoginListener(this));
		btnFacebookLogin.setOnClickListener(new StartActivityFacebookLoginListener(this));
		btnGoogleLogin.setOnClickListener(new StartActivityGoogleLoginListener(this));
		btnQuickLogin.setOnClickListener(new GuestTrialClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {

			String account;
			String password;

			switch (requestCode) {

			// Rebuilds a LoginResult from the extras, then saves it and returns it through the
			// static activity, which is this instance once onCreate has run.
			case 1001:
				// returnLoginData
				ClassDef.LoginResult loginResult = new ClassDef.LoginResult();
				loginResult.pid = data.getExtras().getString("pid");
				loginResult.uid = data.getExtras().getString("uid");
				loginResult.accessToken = data.getExtras().getString("accessToken");
				loginResult.loginType = data.getExtras().getInt("loginType");

				LoginSessionUtil.returnAndSaveLoginResult(activity, appID, loginResult);
				break;
			// The account and password come back from a child screen and open account login with
			// request 1001, whose result then lands in the case above.
			case 1002:
				// 接收号码和密码
				account = data.getExtras().getString("account");
				password = data.getExtras().getString("password");

				ActivityNavigator.openLoginWithAccount(this, appID, appSecret,
						account, password, 1001);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;

		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		connectionReceiver = new NetworkCheckReceiver();
		// Must be paired with the unregisterReceiver call in onDestroy.
		this.registerReceiver(connectionReceiver, filter);

		initView();
		setListener();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		// Runs last, so a missing-parameter finish happens after setup completes.
		getExtras();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(MethodDef.GetMenu(this, "wayi_sdk"), menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back logs in with the stored result. A guest logs in as a guest and everything else
		// verifies the saved token; the third argument is true here, unlike autoLogin.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ClassDef.LoginResult lr = LoginSessionUtil.loadLoginResult(this, appID);
			if (lr.loginType != ClassDef.LoginResult.QUICK_LOGIN) {
				new LoginTask(activity, LoginTask.TASK_LOGIN, true).execute(lr);
			} else {
				new LoginTask(activity, LoginTask.TASK_BINDING, true).execute(lr);
			}

		}
		// Returns false for every key, including Back, so no key press is marked as handled.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// The "about" menu item shows a fixed version string.
		if (item.getItemId() == MethodDef.GetId(this, "about_wayi_sdk")) {// 关于登入器
			MethodDef.showMsgDialog(this, "", "登入器版本:3.0.150701", "確定");
		}
		// Returns true for any menu item after the superclass has run.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in onCreate.
		unregisterReceiver(connectionReceiver);
	}
}
