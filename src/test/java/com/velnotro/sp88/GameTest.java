/*
 * Robolectric tests that launch the app to its game activity and check what it does. They check
 * what it hands the engine, what it shows, what it reads from the phone's services and what it
 * reports to analytics and ad trackers. Each test starts from a fresh launch. Asynchronous effects
 * are awaited with Host.runUntil, which moves the main looper along with real time until a
 * condition holds or the timeout fails the test. Engine calls and library calls are checked
 * through the prefix matches in Steps.
 */
package com.velnotro.sp88;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Steps.engine;
import static standin.Steps.recorded;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.norvera.kworld.androiddrv.GLView;
import com.norvera.kworld.androiddrv.LauncherWindow;
import com.norvera.kworld.androiddrv.MainWindow;
import com.norvera.kworld.androiddrv.TalkingData;
import com.norvera.kworld.gamechannel.GameChannel;
import com.velnotro.login.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.Engine;
import standin.Host;
import standin.Steps;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private Host host;
	private GameActivity game;

	@Before
	public void launch() {
		// Reset comes before the launch so that calls recorded by an earlier test cannot satisfy
		// this test's prefix checks.
		Steps.reset();
		host = Host.launch();
		// top(Class) throws an AssertionError unless the launcher activity is GameActivity, so
		// every test fails during setup if it is not.
		game = host.top(GameActivity.class);
	}

	@Test
	public void launchHandsTheEngineItsStartAndShowsTheMainLayout() {
		// Engine lines are the native call's name followed by key=value pairs, and engine()
		// matches by prefix, so a check ending in "=" accepts any value.
		assertTrue(engine("nativeSetBundleID BundleID=com.velnotro.sp88"));
		assertTrue(engine("nativeInitAppDataPath AppDataPath=/"));
		assertTrue(engine("nativeInitAssetManager assetManager=true"));
		assertTrue(engine("nativeInitDeviceInfo deviceName="));
		assertTrue(engine("nativeInitAppArgs AppArgs="));
		assertTrue(engine("nativePostCreate activity=GameActivity"));
		MainWindow mainWindow = game.getMainWindow();
		assertTrue(mainWindow.getGLView() instanceof GLView);
		assertTrue(mainWindow.getLauncherWindow() instanceof LauncherWindow);
		assertNotNull(game.getDefaultFont());
		assertTrue(game.getTalkingData() instanceof GameWayiTalkingData);
		// InMobi is initialized during launch, before any test step runs.
		assertTrue(recorded("InMobi.initialize"));
	}

	@Test
	public void lifecycleReachesAnalyticsAudioNotificationsAndTheEngine() {
		// Both callers must report a resume within three seconds; the from= value tells the two
		// apart.
		host.runUntil("resume", () -> engine("nativeOnResume from=ActivityKernel") && engine("nativeOnResume from=GameChannel"), 3000);
		AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf(audio).getLastAudioFocusRequest().durationHint);
		// GA is initialized before the pause so that its pause and resume reports get recorded.
		game.getTalkingData().initGA();
		NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		// A posted notification gives the check after the resume something that must have been
		// cleared.
		notifications.notify(1, new Notification());

		host.topController().pause();
		host.runUntil("pause", () -> engine("nativeOnPause from=ActivityKernel") && engine("nativeOnPause from=GameChannel"), 3000);
		assertTrue(recorded("TalkingDataGA.onPause"));
		host.topController().resume();
		assertTrue(recorded("TalkingDataGA.onResume"));
		// Zero means resuming the activity cancelled the notification posted above.
		assertEquals(0, shadowOf(notifications).size());

		// Clearing the calls means the low-memory line can only come from this onLowMemory call.
		Engine.calls.clear();
		game.onLowMemory();
		host.runUntil("low memory", () -> engine("nativeOnLowMemory"), 3000);
		host.topController().pause().stop().destroy();
	}

	@Test
	public void channelShowsItsLogoThenInitsAndOpensTheStartScreen() {
		ImageView logo = game.findViewById(R.id.channellogoview);
		assertEquals(View.VISIBLE, logo.getVisibility());
		// A prefix without a value means no init report of any kind has arrived yet while the logo
		// shows.
		assertFalse(engine("nativeSetInited"));
		host.runUntil("inited", () -> engine("nativeSetInited Inited=true"), 6000);
		// Once the channel has inited, it opens the start screen on top of the game.
		host.runUntil("start screen", () -> host.top() instanceof StartActivity, 3000);
	}

	@Test
	public void failedInitOffersRetryAndExit() {
		String message = "您的网络不给力，请尝试重新连接";
		// Reporting a failed init to the channel brings up the network alert; step lets the main
		// looper show it.
		game.getGameChannel().postInit(false);
		host.step();
		Steps.press(Steps.alertWith(message), Steps.OK);
		// OK must start a new init; waiting for two successful init reports proves one came after
		// the press.
		host.runUntil("init again", () -> Steps.count("nativeSetInited Inited=true") >= 2, 8000);
		game.getGameChannel().postInit(false);
		host.step();
		// NO on the same alert ends the game instead of retrying.
		Steps.press(Steps.alertWith(message), Steps.NO);
		assertTrue(game.isFinishing());
	}

	@Test
	public void backButtonAndBeginExitShowTheExitDialog() {
		game.onBackPressed();
		// The exit dialog appears asynchronously, and the back press is also reported to the
		// engine.
		host.runUntil("exit dialog", () -> Steps.alertWith("確定要離開遊戲嗎？") != null, 3000);
		assertTrue(engine("nativeClickBackBtn"));
		AlertDialog dialog = Steps.alertWith("確定要離開遊戲嗎？");
		assertEquals("退出遊戲", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("返回遊戲", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		Steps.press(dialog, Steps.OK);
		assertTrue(game.isFinishing());
		// Confirming both finishes the activity and kills the app's own process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void exitOnlyDialogHasNoReturnButton() {
		game.requestExit(0, "bye");
		host.step();
		Button second = Steps.alert().getButton(DialogInterface.BUTTON_NEGATIVE);
		// The test passes whether the dialog has no second button or hides it.
		assertTrue(second == null || second.getVisibility() != View.VISIBLE);
	}

	@Test
	public void deviceQueriesNormaliseWhatThePhoneReports() throws Exception {
		WifiManager wifi = (WifiManager) game.getSystemService(Context.WIFI_SERVICE);
		// The WifiManager is given a WifiInfo whose shadow the next lines edit.
		shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
		ShadowWifiInfo info = shadowOf(wifi.getConnectionInfo());
		info.setMacAddress("aa:bb:cc:dd:ee:0f");
		// Separators are removed and letters upper-cased: "aa:bb:cc:dd:ee:0f" becomes
		// "AABBCCDDEE0F".
		assertEquals("AABBCCDDEE0F", game.getMac());
		info.setMacAddress("ff-ff-ff-ff-ff-ff");
		// An all-ff address is reported as an empty string.
		assertEquals("", game.getMac());
		info.setInetAddress(java.net.InetAddress.getByName("192.168.1.20"));
		assertEquals("192.168.1.20", game.getLocalIpAddress());

		ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Network types map to labels: Wi-Fi to "WIFI", EDGE to "2G", LTE to "3G", and no active
		// network to "".
		assertEquals("WIFI", game.getDeviceNetworkMode());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
		assertEquals("2G", game.getDeviceNetworkMode());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
		assertEquals("3G", game.getDeviceNetworkMode());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals("", game.getDeviceNetworkMode());

		TelephonyManager telephony = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("356938035643809");
		shadowOf(telephony).setNetworkOperatorName("中華電信");
		assertEquals("356938035643809", game.getDeviceID());
		// The device ID and the IMEI both come from the same telephony device ID.
		assertEquals("356938035643809", game.getDeviceIMEI());
		assertEquals("中華電信", game.getDeviceNetworkOper());
		assertTrue(game.getDeviceOS().startsWith("ANDROID "));
		// The device name may hold only letters and digits.
		assertFalse(game.getDeviceName().matches(".*[^a-zA-Z0-9].*"));
	}

	@Test
	public void clipboardUrlsBrightnessAndHmac() throws Exception {
		game.clipboardCopy("邀請碼 ABC");
		// The copy is carried out on the main looper, so the clipboard is read after a step.
		host.step();
		ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("邀請碼 ABC", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		String[] pasted = new String[1];
		// Paste is called from another thread, as the engine would call it, while runUntil keeps
		// the main looper running. The answer comes back through the one-element array.
		Thread engineThread = new Thread(() -> pasted[0] = game.clipboardPaste());
		engineThread.start();
		host.runUntil("paste", () -> pasted[0] != null, 4000);
		assertEquals("邀請碼 ABC", pasted[0]);

		game.openUrl("http://portal.example/news");
		host.step();
		// openUrl takes effect after a step and starts an activity whose data is the given URL.
		assertEquals(Uri.parse("http://portal.example/news"), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
		GameChannel channel = game.getGameChannel();
		channel.jumpToUrl("http://portal.example/event");
		// jumpToUrl starts a view intent right away, with no step needed.
		assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		// Null URLs must pass through both paths without throwing.
		game.openUrl(null);
		host.step();
		channel.jumpToUrl(null);

		game.setBrightness(0.5f);
		host.step();
		// The brightness reaches the window's attributes only after the main looper runs.
		assertEquals(0.5f, game.getWindow().getAttributes().screenBrightness, 0.001f);

		// RFC 2202 test case 2
		byte[] mac = channel.getSHA1("what do ya want for nothing?", "Jefe");
		assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79", hex(mac));
		// A null message gives an empty array rather than an exception.
		assertEquals(0, channel.getSHA1(null, "Jefe").length);
	}

	private static String hex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff keeps negative bytes to two digits: (byte) 0xef prints as "ef",
			// not "ffffffef".
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	@Test
	public void analyticsAndAdTrackers() {
		TalkingData talkingData = game.getTalkingData();
		talkingData.sendUserEvent("dropped");
		talkingData.onCPARegister("dropped");
		// Until initGA runs, events and CPA registrations are dropped, not queued.
		assertFalse(recorded("TalkingDataGA.onEvent dropped"));
		assertFalse(recorded("TalkingDataAppCpa.onRegister dropped"));

		talkingData.initGA();
		assertTrue(recorded("TalkingDataGA.init ga-key-sp88 1088"));
		assertTrue(recorded("TalkingDataGA.onEvent ClickIcon {=}"));
		talkingData.accountLogin("U1", "WayiGoogle", "第一伺服器");
		talkingData.accountBindValid("小明", "WayiGoogle", 20, 1);
		talkingData.setAccountLevel(5);
		assertTrue(recorded("TDGAAccount.setGameServer U1 第一伺服器"));
		assertTrue(recorded("TDGAAccount.setAccountName U1 小明"));
		assertTrue(recorded("TDGAAccount.setLevel U1 5"));
		// The type "WayiGoogle" is reported as ANONYMOUS and "registered" as REGISTERED.
		assertTrue(recorded("TDGAAccount.setAccountType U1 ANONYMOUS"));
		talkingData.accountLogin("U2", "registered", "第一伺服器");
		talkingData.accountBindValid("小美", "registered", 20, 2);
		assertTrue(recorded("TDGAAccount.setAccountType U2 REGISTERED"));
		// A gender value of 2 is reported as FEMALE.
		assertTrue(recorded("TDGAAccount.setGender U2 FEMALE"));
		talkingData.chargeRequest("o1", "gem60", 150, "TWD", 60, "card");
		talkingData.chargeSuccess("o1");
		talkingData.onDiamondReward(10, "login");
		talkingData.onPurchaseItem("sword", 1, 30);
		talkingData.onItemUse("sword", 1);
		talkingData.onMissionBegin("m1");
		talkingData.onMissionCompleted("m1");
		talkingData.onMissionFailed("m2", "timeout");
		talkingData.pushUserEventParam("stage", "3");
		talkingData.sendUserEvent("clear");
		talkingData.sendUserEvent("again");
		// Amounts are passed on as doubles, so 150 is recorded as "150.0".
		assertTrue(recorded("TDGAVirtualCurrency.onChargeRequest o1 gem60 150.0 TWD 60.0 card"));
		assertTrue(recorded("TDGAVirtualCurrency.onChargeSuccess o1"));
		assertTrue(recorded("TDGAVirtualCurrency.onReward 10.0 login"));
		assertTrue(recorded("TDGAItem.onPurchase sword 1 30.0"));
		assertTrue(recorded("TDGAItem.onUse sword 1"));
		assertTrue(recorded("TDGAMission.onFailed m2 timeout"));
		assertTrue(recorded("TalkingDataGA.onEvent clear {stage=3}"));
		// Parameters pushed before a send go with that event only: "clear" carries stage=3, while
		// "again" has an empty map.
		assertTrue(recorded("TalkingDataGA.onEvent again {}"));

		talkingData.onCPALogin("U1");
		talkingData.onCPARegister("U1");
		talkingData.onCPAPay("U1", "o1", 150, "TWD");
		talkingData.onCPACustEvent(10);
		talkingData.onCPACustEvent(11);
		// By the time these calls run, the CPA tracker has been initialized with its own key.
		assertTrue(recorded("TalkingDataAppCpa.init cpa-key-sp88 1088"));
		assertTrue(recorded("TalkingDataAppCpa.onLogin U1"));
		assertTrue(recorded("TalkingDataAppCpa.onPay U1 o1 150 TWD"));
		assertTrue(recorded("TalkingDataAppCpa.onCustEvent10"));
		// Custom event 10 reaches the tracker and event 11 does not.
		assertFalse(recorded("TalkingDataAppCpa.onCustEvent11"));

		talkingData.initPartyTrack();
		talkingData.initFbAdvert();
		talkingData.initAdbertTrace();
		talkingData.initBaiDuAdvert();
		// Each of the four tracker inits reports to its own library with its own key or ID.
		assertTrue(recorded("Track.start 4321 pt-key-sp88"));
		assertTrue(recorded("Track.event 77"));
		assertTrue(recorded("AppEventsLogger.activateApp 100200300"));
		assertTrue(recorded("AdbertTrace.send adbert-game adbert-app"));
		assertTrue(recorded("ActiveManager.sendActive bd-key-sp88"));
	}

	@Test
	public void installReferrerReachesTheTracker() {
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ad");
		// The receiver is called directly and passes the action and the referrer extra on to the
		// ad tracker.
		new MyReceiver().onReceive(game, referrer);
		assertTrue(recorded("IMAdTrackerReceiver.onReceive com.android.vending.INSTALL_REFERRER utm_source=ad"));
	}
}
