/*
 * Robolectric tests that launch the game, call the channel's public requests and wait for the
 * expected native engine calls, server records or screens. Steps keeps the recorded calls and is
 * reset before each test. host.step, run and runUntil let queued work proceed, and runUntil waits
 * up to the given milliseconds for its condition.
 */
package com.norvera.kworld.gamechannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Steps.engine;
import static standin.Steps.recorded;
import static standin.Steps.serverRecorded;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;

import com.facebook.Session;
import com.velnotro.billing.WayiBillingActivity;
import com.velnotro.customer.CustomerServiceView;
import com.velnotro.login.StartActivity;
import com.velnotro.login.WayiLoginActivity;
import com.velnotro.model.ClassDef;
import com.velnotro.model.LoginSessionUtil;
import com.velnotro.sp88.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Engine;
import standin.Host;
import standin.Steps;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
	private Host host;
	private GameActivity game;
	private GameChannel channel;

	/**
	 * Every test starts from a fresh launch with the start screen up and no calls recorded from
	 * earlier tests.
	 */
	@Before
	public void launch() {
		Steps.reset();
		host = Host.launch();
		game = host.top(GameActivity.class);
		channel = game.getGameChannel();
		Steps.startScreen(host);
	}

	/** Logs on through the start screen with a new account; returns {phone, password}. */
	private String[] logOn() {
		String[] account = Steps.registerAccount();
		Steps.click(host.top(StartActivity.class), "btnWayiLogin");
		host.step();
		WayiLoginActivity login = host.top(WayiLoginActivity.class);
		Steps.type(login, "etAccount", account[0]);
		Steps.type(login, "etPassword", account[1]);
		Steps.click(login, "btnLogin");
		// The logon counts as done once nativePostLogon reports logoned=true within 8000 ms.
		host.runUntil("logged on", () -> engine("nativePostLogon logoned=true"), 8000);
		return account;
	}

	/**
	 * Stores a login under LoginInfo_sp88app, the same preferences the logout test expects to be
	 * emptied, so channel calls act as if someone had logged on.
	 */
	private void saveLogin(int loginType) {
		ClassDef.LoginResult login = new ClassDef.LoginResult();
		login.uid = "U1";
		login.pid = "0912000001";
		login.accessToken = "token";
		login.loginType = loginType;
		LoginSessionUtil.saveLoginResult(game, "LoginInfo_sp88app", login);
	}

	private void closeStartScreen() {
		host.top(StartActivity.class).finish();
		host.step();
	}

	@Test
	public void logonReachesTheEngineAndASavedSessionLogsOnAgain() {
		String[] account = logOn();
		assertTrue(host.top() instanceof GameActivity);
		assertTrue(engine("nativeSetUserName UserName=" + account[0]));
		assertTrue(engine("nativeSetAccountName AccountName=U"));
		assertTrue(engine("nativeSetSessionID SessionID=T"));
		assertTrue(engine("nativeSetIsFBLogin IsFBLogin=false"));

		// Clearing the calls makes sure the next nativePostLogon comes from beginLogon, not from
		// the first logon.
		Engine.calls.clear();
		channel.beginLogon();
		host.runUntil("logged on again", () -> engine("nativePostLogon logoned=true"), 8000);
		assertTrue(engine("nativeSetUserName UserName=" + account[0]));
	}

	@Test
	public void switchAccountOpensTheStartScreenWithoutAutoLoginAndTakesTheNewAccount() {
		closeStartScreen();
		saveLogin(ClassDef.LoginResult.WAYI_LOGIN);
		// logoning reaches handleLogoning, which opens account change. The check after 300 ms
		// shows that no logon is posted on its own, even with a saved Wayi login.
		channel.logoning();
		host.run(300);
		StartActivity start = host.top(StartActivity.class);
		assertFalse(engine("nativePostLogon"));
		Steps.click(start, "btnQuickLogin");
		host.step();
		// After quick login, NO is pressed on the dialog that follows. The logon posted next
		// carries a guest UserID starting with G, as in the OauthLogin test.
		Steps.press(Steps.NO);
		host.runUntil("guest logged on", () -> engine("nativePostLogon logoned=true"), 8000);
		assertTrue(engine("nativeSetUserID UserID=G"));
	}

	@Test
	public void logoutClearsTheSessionAndTellsTheEngine() {
		// A Facebook login and an open Facebook session are set up so the test can see logout
		// clear both the saved preferences and the session.
		saveLogin(ClassDef.LoginResult.FB_LOGIN);
		Session.openActiveSession(game, true, null);
		channel.logouting();
		host.runUntil("logged out", () -> engine("nativePostLogout"), 3000);
		assertTrue(engine("nativeSetLogoned Logoned=false"));
		SharedPreferences saved = game.getSharedPreferences("LoginInfo_sp88app", 0);
		assertTrue(saved.getAll().isEmpty());
		assertTrue(Session.getActiveSession().isClosed());
	}

	@Test
	public void configAccountShowsTheSwitchAccountDialog() {
		// The dialog has to show both its top and bottom buttons.
		channel.configAccount();
		host.step();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(Steps.view(dialog, "btnTop"));
		assertEquals(View.VISIBLE, Steps.view(dialog, "btnBottom").getVisibility());
	}

	@Test
	public void customerServiceOpensTheFormForAnAccountAndTheDialogForNobody() {
		// With no saved login the request shows a dialog over the game. With a saved login, the
		// customer service screen opens with game number SP88.
		closeStartScreen();
		channel.openCustomer();
		host.step();
		assertTrue(host.top() instanceof GameActivity);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		saveLogin(ClassDef.LoginResult.WAYI_LOGIN);
		channel.openCustomer();
		host.step();
		assertEquals("SP88", host.top(CustomerServiceView.class).getIntent().getStringExtra("gameNo"));
	}

	@Test
	public void enteringGameLogsTheLoginAndTellsAnalytics() {
		// A real logon supplies the UserID that the login log, the analytics calls and the
		// level-up are checked against.
		logOn();
		String uid = Engine.get("UserID");
		channel.enteringGame();
		host.runUntil("login log", () -> serverRecorded("user_login_log {client_id=sp88app, uid=" + uid + ", serverid=s1}"), 5000);
		assertTrue(recorded("TDGAAccount.setAccount " + uid));
		assertTrue(recorded("TDGAAccount.setGameServer " + uid + " 第一伺服器"));
		assertTrue(recorded("TalkingDataAppCpa.onRegister " + uid));

		// Level 12 reaches setLevel after handleRoleLevelUp parses CharacterLevel.
		channel.roleLevelUp();
		host.step();
		assertTrue(recorded("TDGAAccount.setLevel " + uid + " 12"));

		// After a relaunch the saved session's user is logged before any new login.
		Host relaunched = Host.launch();
		relaunched.top(GameActivity.class).getGameChannel().enteringGame();
		relaunched.runUntil("login log after a relaunch", () -> Steps.timesServed("uid=" + uid + ", serverid=s1") == 2, 5000);
	}

	@Test
	public void payingOpensTheBillingPageWithTheOrder() {
		closeStartScreen();
		saveLogin(ClassDef.LoginResult.WAYI_LOGIN);
		channel.paying();
		host.step();
		WayiBillingActivity billing = host.top(WayiBillingActivity.class);
		// The loaded URL is the billing page with the access token and app id, followed by
		// openBilling's pairs. The Chinese character and product names appear percent-encoded in
		// UTF-8.
		String url = shadowOf((WebView) Steps.view(billing, "webView")).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/currency/mobile?access_token=token&appid=sp88app&serverid=s1&characterid=c1001"
				+ "&charactername=%E5%8B%87%E8%80%85&orderid=order-0001&productid=gem60"
				+ "&productname=60%E9%91%BD%E7%9F%B3&price=150"));

		billing.finish();
		host.step();
		// openSDKPayingWindow opens the same billing activity as paying.
		channel.openSDKPayingWindow();
		host.step();
		assertTrue(host.top() instanceof WayiBillingActivity);
	}

	@Test
	public void payNoticeStoresThePayLogAndHandsTheResultToTheEngine() {
		closeStartScreen();
		saveLogin(ClassDef.LoginResult.WAYI_LOGIN);
		channel.noticePaySuccess("o-77", "receipt", "gem60", "60鑽石", "150", "t-1", "1700000000", "U1", "s1");
		// The server logs the first notice with testing=1, and the engine gets isSuccess=true.
		host.runUntil("pay result", () -> engine("nativePostBuyProductResult isSuccess=true productId=gem60 orderId=o-77 token=receipt"), 5000);
		assertTrue(serverRecorded("transaction_id=o-77"));
		assertTrue(serverRecorded("testing=1"));

		System.setProperty("wayi.baseUrl", "http://127.0.0.1:1");
		channel.noticePaySuccess("o-78", "receipt", "gem60", "60鑽石", "150", "t-2", "1700000001", "U1", "s1");
		host.runUntil("pay error", () -> engine("nativePostBuyProductResult isSuccess=false productId=gem60 orderId=o-78"), 15000);
	}

	@Test
	public void facebookFriendsAndInvitableFriendsReachTheEngine() {
		Session.openActiveSession(game, true, null);
		host.step();
		channel.beginFetchFBFriens();
		host.runUntil("friends", () -> engine("nativeEndSetFBFriends"), 5000);
		assertTrue(engine("nativeBeginSetFBFriends"));
		// The engine's keys are the friend ids prefixed with WayiGoogle.
		assertTrue(engine("nativeAddFBFriend key=WayiGoogle30001 value=林大華"));
		assertTrue(engine("nativeAddFBFriend key=WayiGoogle30002 value=王美玲"));

		Engine.calls.clear();
		channel.beginInviteFBFriens();
		// Invitable friends go through the same listener and reach the engine the same way.
		host.runUntil("invitable friends", () -> engine("nativeAddFBFriend key=WayiGoogleinv-40001 value=張志明"), 5000);
	}
}
