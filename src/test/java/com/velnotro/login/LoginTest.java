/*
 * Robolectric tests for the start screen and every login path: a saved session (via the back key,
 * the network receiver or beginLogon), account and password, a registration result, guest play,
 * Facebook, and Google OpenID. saveSession writes a session the way the SDK saves one, using a
 * token the server really issued. restore puts ViewStates' static values and the facebook.userFile
 * property back after each test, because static fields and system properties outlive a single
 * test. Logons are detected by waiting for the engine to receive nativePostLogon logoned=true.
 */
package com.velnotro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Steps.engine;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.velnotro.api.AccountApi;
import com.velnotro.model.ClassDef;
import com.velnotro.model.LoginSessionUtil;
import com.velnotro.model.MethodDef;
import com.velnotro.model.NetworkCheckReceiver;
import com.velnotro.model.ViewStates;
import com.velnotro.model.WayiSDKHelper;
import com.velnotro.sp88.GameActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Engine;
import standin.Host;
import standin.Steps;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private Host host;
	private GameActivity game;

	@Before
	public void launch() {
		Steps.reset();
		host = Host.launch();
		game = host.top(GameActivity.class);
	}

	@After
	public void restore() {
		ViewStates.visible = 0;
		ViewStates.invisible = 0;
		// 8 is the value of View.GONE.
		ViewStates.gone = 8;
		ViewStates.unspecified = 0;
		System.clearProperty("facebook.userFile");
	}

	/** A session of the given type saved as the SDK saves it, with a token the server issued. */
	private ClassDef.LoginResult saveSession(int loginType) {
		ClassDef.LoginResult login;
		if (loginType == ClassDef.LoginResult.QUICK_LOGIN) {
			// A guest session is given a fresh id from getNoregId. Every other type registers a
			// new account and logs in with it.
			login = AccountApi.getNoregId("sp88app", "sp88secret").loginResult;
		} else {
			String[] account = Steps.registerAccount();
			login = AccountApi.login(account[0], account[1], "sp88app", "sp88secret").loginResult;
			login.pid = account[0];
		}
		// The type is written after the fetch, so any type can be paired with an account token.
		login.loginType = loginType;
		LoginSessionUtil.saveLoginResult(game, "LoginInfo_sp88app", login);
		return login;
	}

	@Test
	public void startScreenButtonsMenuVersionAndMissingExtras() {
		// The visibility setters affect the start screen opened afterwards: Google login shown,
		// quick login gone.
		WayiSDKHelper helper = new WayiSDKHelper(game, "sp88app", "sp88secret", null);
		helper.setGoogleLoginVisibility(View.VISIBLE);
		helper.setQuickLoginVisibility(View.GONE);
		StartActivity start = Steps.startScreen(host);
		assertEquals(View.VISIBLE, Steps.view(start, "lltWayiLogin").getVisibility());
		assertEquals(View.VISIBLE, Steps.view(start, "lltGoogleLogin").getVisibility());
		assertEquals(View.GONE, Steps.view(start, "btnQuickLogin").getVisibility());

		// The about menu item shows the version in an alert; a long click on the login button
		// shows the same text as a toast.
		shadowOf(start).clickMenuItem(MethodDef.GetId(start, "about_wayi_sdk"));
		host.step();
		assertEquals("登入器版本:3.0.150701", Steps.alertMessage());
		Steps.view(start, "btnWayiLogin").performLongClick();
		assertEquals("登入器版本:3.0.150701", ShadowToast.getTextOfLatestToast());

		// A missing secret finishes the screen with the parameter-error toast. No extras at all
		// also finishes it.
		Intent noSecret = new Intent(game, StartActivity.class).putExtra("appID", "sp88app");
		StartActivity refused = Robolectric.buildActivity(StartActivity.class, noSecret).setup().get();
		assertTrue(refused.isFinishing());
		assertEquals("參數錯誤", ShadowToast.getTextOfLatestToast());
		assertTrue(Robolectric.buildActivity(StartActivity.class, new Intent(game, StartActivity.class)).setup().get().isFinishing());
	}

	@Test
	public void backKeyLogsInWithTheSavedSession() {
		ClassDef.LoginResult saved = saveSession(ClassDef.LoginResult.WAYI_LOGIN);
		// A saved account session logs on automatically. That logon is awaited and its calls
		// cleared before the back-key path is tested.
		host.runUntil("auto login", () -> engine("nativePostLogon"), 8000);
		Engine.calls.clear();
		game.getGameChannel().logoning();
		host.run(200);
		StartActivity start = host.top(StartActivity.class);
		// Back on the start screen logs in with the saved session, and the engine receives its
		// uid.
		start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.runUntil("logged on", () -> engine("nativePostLogon logoned=true"), 8000);
		assertTrue(engine("nativeSetUserID UserID=" + saved.uid));
	}

	@Test
	public void networkReceiverLogsInByTheSavedLoginType() {
		StartActivity start = Steps.startScreen(host);
		// With nothing saved, opening the start screen causes no logon.
		assertFalse(engine("nativePostLogon"));
		// The registration screen sits above a login screen; both are closed so the start screen
		// is on top again.
		Steps.registrationScreen(host, start).finish();
		host.step();
		host.top(WayiLoginActivity.class).finish();
		host.step();

		ClassDef.LoginResult guest = saveSession(ClassDef.LoginResult.QUICK_LOGIN);
		// A connectivity broadcast delivered straight to the receiver logs in according to the
		// saved type, here as the guest.
		new NetworkCheckReceiver().onReceive(start, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		host.runUntil("guest logged on", () -> engine("nativePostLogon logoned=true"), 8000);
		assertTrue(engine("nativeSetUserID UserID=" + guest.uid));

		Engine.calls.clear();
		ClassDef.LoginResult account = saveSession(ClassDef.LoginResult.WAYI_LOGIN);
		game.getGameChannel().beginLogon();
		host.runUntil("account logged on", () -> engine("nativePostLogon logoned=true"), 8000);
		assertTrue(engine("nativeSetUserID UserID=" + account.uid));
		host.run(300);
		// After an extra 300 ms, the account's token has been served exactly once, so the logon
		// did not repeat.
		assertEquals(1, Steps.timesServed(account.accessToken));

		// A saved Facebook session opens OpenIDLoginActivity with loginType 1. The later checks
		// require it to be shown once and to leave no leaked-receiver log line.
		saveSession(ClassDef.LoginResult.FB_LOGIN);
		game.getGameChannel().beginLogon();
		host.runUntil("facebook login screen", () -> host.top() instanceof OpenIDLoginActivity, 5000);
		assertEquals(1, host.top().getIntent().getIntExtra("loginType", -1));
		host.run(300);
		assertEquals(1, host.shown.stream().filter(line -> line.contains(".OpenIDLoginActivity")).count());
		assertFalse(host.shown.stream().anyMatch(line -> line.contains("leaked receiver")));
	}

	@Test
	public void accountLoginChecksBlanksAndFailuresAndLogsIn() {
		String[] account = Steps.registerAccount();
		Steps.click(Steps.startScreen(host), "btnWayiLogin");
		host.step();
		WayiLoginActivity login = host.top(WayiLoginActivity.class);
		Steps.click(login, "btnLogin");
		assertEquals("請輸入帳號", Steps.alertMessage());
		Steps.type(login, "etAccount", account[0]);
		// A password of only a space and a newline counts as blank.
		Steps.type(login, "etPassword", " \n");
		Steps.click(login, "btnLogin");
		assertEquals("請輸入密碼", Steps.alertMessage());
		Steps.type(login, "etPassword", "wrong1234");
		Steps.click(login, "btnLogin");
		// The wrong-password alert appears only after the server replies, hence the wait.
		host.runUntil("failure", () -> "帳號或密碼錯誤".equals(Steps.alertMessage()), 5000);

		// The login-problem link opens the contact screen. After it closes, the same login screen
		// retries with the right password.
		Steps.click(login, "tvLoginProblem");
		host.step();
		assertTrue(host.top() instanceof ContactCustomerService);
		host.top().finish();
		host.step();

		Steps.type(login, "etPassword", account[1]);
		Steps.click(login, "btnLogin");
		host.runUntil("logged on", () -> engine("nativePostLogon logoned=true"), 8000);
		assertTrue(engine("nativeSetUserName UserName=" + account[0]));
	}

	@Test
	public void loginWithHandedInAccountAndRegisterLinkResult() {
		String[] account = Steps.registerAccount();
		StartActivity start = Steps.startScreen(host);
		Steps.click(start, "btnWayiLogin");
		host.step();
		WayiLoginActivity login = host.top(WayiLoginActivity.class);
		// The register link opens RegisterPhoneView; an OK result carrying account and password
		// logs in with them directly.
		Steps.click(login, "tvRegister");
		host.step();
		assertTrue(host.top() instanceof RegisterPhoneView);
		Intent registered = new Intent().putExtra("account", account[0]).putExtra("password", account[1]);
		host.top().setResult(android.app.Activity.RESULT_OK, registered);
		host.top().finish();
		host.runUntil("logged on", () -> engine("nativePostLogon logoned=true"), 8000);
		assertTrue(engine("nativeSetUserName UserName=" + account[0]));
	}

	@Test
	public void guestPlayNewSavedAndNoneSaved() {
		StartActivity start = Steps.startScreen(host);
		Steps.click(start, "btnQuickLogin");
		host.step();
		Steps.press(Steps.OK);
		// With no guest saved on the device, the first OK shows this notice; the second OK creates
		// a new guest whose id starts with G.
		assertEquals("此設備中無免註冊帳號記錄，請選擇建立新的免註冊試玩帳號。", Steps.alertMessage());
		Steps.press(Steps.OK);
		host.runUntil("new guest", () -> engine("nativePostLogon logoned=true"), 8000);
		String guest = Engine.get("UserID");
		assertTrue(guest.startsWith("G"));

		Engine.calls.clear();
		// logoning returns to the start screen, where quick login with OK reuses the saved guest
		// id.
		game.getGameChannel().logoning();
		host.run(200);
		Steps.click(host.top(StartActivity.class), "btnQuickLogin");
		host.step();
		Steps.press(Steps.OK);
		host.runUntil("saved guest", () -> engine("nativePostLogon logoned=true"), 8000);
		assertTrue(engine("nativeSetUserID UserID=" + guest));
	}

	@Test
	public void facebookLoginUsesTheBusinessIds() throws Exception {
		Steps.click(Steps.startScreen(host), "btnFacebookLogin");
		host.runUntil("facebook logged on", () -> engine("nativePostLogon logoned=true"), 8000);
		// Facebook login passes user id 20001 to the engine and flags IsFBLogin.
		assertTrue(engine("nativeSetUserID UserID=20001"));
		assertTrue(engine("nativeSetIsFBLogin IsFBLogin=true"));

		File noIds = File.createTempFile("fb-user", ".json");
		// The user file lists no business ids, and facebook.userFile points the login at it. The
		// login is refused with a toast and the start screen returns to the top.
		Files.write(noIds.toPath(), "{\"access_token\":\"stand-in-facebook-token\",\"id\":\"1\",\"ids_for_business\":[]}".getBytes("UTF-8"));
		System.setProperty("facebook.userFile", noIds.getPath());
		game.getGameChannel().logoning();
		host.run(200);
		Steps.click(host.top(StartActivity.class), "btnFacebookLogin");
		host.runUntil("refused", () -> "此 Facebook id 尚未加入企業管理平台".equals(ShadowToast.getTextOfLatestToast()), 5000);
		host.runUntil("closed", () -> host.top() instanceof StartActivity, 3000);
	}

	@Test
	public void googleLoginReadsTheIdentityFromTheRedirect() {
		Steps.click(Steps.startScreen(host), "btnGoogleLogin");
		host.step();
		OpenIDLoginActivity openId = host.top(OpenIDLoginActivity.class);
		WebView webView = Steps.view(openId, "webView");
		String loginPage = shadowOf(webView).getLastLoadedUrl();
		// The WebView first loads the OpenID checkid_setup page.
		assertTrue(loginPage.startsWith("https://www.google.com/accounts/o8/ud?openid.mode=checkid_setup"));
		// Finishing the redirect page with openid.mode=id_res makes the screen read
		// openid.identity. Its URL-decoded id value, AItOawk42, becomes user id google_AItOawk42.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://www.game-portal.example/openid/default.aspx?openid.mode=id_res"
				+ "&openid.identity=https%3A%2F%2Fwww.google.com%2Faccounts%2Fo8%2Fid%3Fid%3DAItOawk42&openid.sig=x");
		host.runUntil("google logged on", () -> engine("nativePostLogon logoned=true"), 8000);
		assertTrue(engine("nativeSetUserID UserID=google_AItOawk42"));
	}
}
