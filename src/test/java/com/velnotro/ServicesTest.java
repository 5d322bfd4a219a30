/*
 * Robolectric tests for the SDK's service screens and helpers: the customer-service form, the
 * contact and agreement screens, the billing web page, server-side logs, the chat-app invite, and
 * the saved session with logout. Before each test, launch registers an account, logs it in through
 * AccountApi and saves the result under "LoginInfo_sp88app", so the screens and WayiSDKHelper find
 * a logged-in session. Steps that wait on the network are awaited with host.runUntil under a time
 * limit. Their effects on the server are then checked with serverRecorded.
 */
package com.velnotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Steps.serverRecorded;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.Session;
import com.velnotro.api.AccountApi;
import com.velnotro.api.IapLogApi;
import com.velnotro.api.JNIInterface;
import com.velnotro.billing.WayiBillingActivity;
import com.velnotro.customer.CustomerServiceView;
import com.velnotro.login.ContactCustomerService;
import com.velnotro.login.MemberAgreementActivity;
import com.velnotro.model.ActivityNavigator;
import com.velnotro.model.CallbackListener;
import com.velnotro.model.ClassDef;
import com.velnotro.model.LoginSessionUtil;
import com.velnotro.model.WayiSDKHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.Steps;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	/**
	 * Harness that advances queued work (step, run, runUntil) and returns the current top
	 * activity, optionally cast to an expected class.
	 */
	private Host host;
	private Activity top;
	/**
	 * Index 0 is the account name and index 1 its password, in the order AccountApi.login takes
	 * them.
	 */
	private String[] account;
	/**
	 * The server's login result, edited before it is saved so that the stored session carries pid,
	 * uid and login type.
	 */
	private ClassDef.LoginResult login;

	@Before
	public void launch() {
		Steps.reset();
		host = Host.launch();
		top = Steps.startScreen(host);
		account = Steps.registerAccount();
		// Only the nested loginResult is kept. The app id and secret pair is the same one used by
		// every screen opened in these tests.
		login = AccountApi.login(account[0], account[1], "sp88app", "sp88secret").loginResult;
		// pid and uid are set by hand; the form test expects the server to record GameId=<account>
		// and GameUID=U-<account>, taken from these two values.
		login.pid = account[0];
		login.uid = "U-" + account[0];
		login.loginType = ClassDef.LoginResult.WAYI_LOGIN;
		// Saving under LoginInfo_sp88app is what makes WayiSDKHelper report this session in
		// savedSessionAndLogout.
		LoginSessionUtil.saveLoginResult(top, "LoginInfo_sp88app", login);
	}

	@Test
	public void customerServiceFormChecksFieldsAndSubmitsToCrm() {
		ActivityNavigator.openCustomerService(top, "sp88app", "SP88");
		host.step();
		CustomerServiceView form = host.top(CustomerServiceView.class);
		// Confirming with every field blank must be refused by a toast and leave the form open.
		Steps.click(form, "btnConfirm");
		assertEquals("請填寫所有欄位", ShadowToast.getTextOfLatestToast());
		assertEquals("注意:客服將於24小時內回覆您!", ((TextView) Steps.view(form, "tvNotice")).getText().toString());

		Steps.type(form, "etName", "陳小明");
		Steps.type(form, "etPhone", "0912345678");
		Steps.type(form, "etMail", "ming@portal.example");
		Steps.type(form, "etRoleID", "勇者");
		Steps.type(form, "etQuestion", "儲值未到帳");
		// While this property holds a wrong value, submission ends in the connection-failure toast
		// and the form stays open. Clearing it below lets the same filled fields go through.
		System.setProperty("wayi.crmPassword", "wrong");
		Steps.click(form, "btnConfirm");
		host.runUntil("refused", () -> "伺服器連線失敗，請稍後再試。".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertFalse(form.isFinishing());

		System.clearProperty("wayi.crmPassword");
		Steps.click(form, "btnConfirm");
		// Success is signalled by the form finishing. Only after that are the thank-you toast and
		// the server's record of the session ids checked.
		host.runUntil("stored", () -> form.isFinishing(), 5000);
		assertEquals("已收到您的問題，我們將盡快回覆。", ShadowToast.getTextOfLatestToast());
		assertTrue(serverRecorded("GameId=" + account[0]));
		assertTrue(serverRecorded("GameUID=U-" + account[0]));
	}

	@Test
	public void contactScreenAndMemberAgreement() {
		ActivityNavigator.openContactService(top);
		host.step();
		Activity contact = host.top(ContactCustomerService.class);
		assertEquals("客服信箱:service@portal.example", ((TextView) Steps.view(contact, "tvMail")).getText().toString());
		assertEquals("客服電話:[02]1234-5678", ((TextView) Steps.view(contact, "tvPhone")).getText().toString());
		// Finishing the contact screen and stepping returns the top activity to the start screen
		// before the agreement is opened.
		contact.finish();
		host.step();

		ActivityNavigator.openMemberAgreement(top);
		host.step();
		MemberAgreementActivity agreement = host.top(MemberAgreementActivity.class);
		// parseAgreement is called directly with the agreement file under the base URL. That file
		// has a member letter and a privacy policy but no consent section, so memberConsent stays
		// null.
		MemberAgreementActivity.AgreementTexts texts = agreement.parseAgreement(JNIInterface.getBaseURL() + "/agreement.xml");
		assertEquals("會員同意書", texts.memberLetter);
		assertEquals("隱私權政策", texts.privacyPolicy);
		assertNull(texts.memberConsent);
		// Nothing listens on port 1, so the fetch fails. The call still returns a texts object
		// whose fields are null, rather than throwing.
		assertNull(agreement.parseAgreement("http://127.0.0.1:1/agreement.xml").memberLetter);
		Steps.click(agreement, "btnBack");
		assertTrue(agreement.isFinishing());
	}

	@Test
	public void billingPageUrlCloseOverrideAndBack() {
		// states gathers the codes passed to call; asked gathers each url offered to
		// shouldOverrideUrlLoading.
		List<Integer> states = new ArrayList<Integer>();
		List<String> asked = new ArrayList<String>();
		CallbackListener.setOnWayiBillingState(new CallbackListener.OnWayiBillingState() {
			public boolean shouldOverrideUrlLoading(String url) {
				asked.add(url);
				// Returning true claims every url; the activity's WebViewClient passes this back
				// as its own result, as the assertion below checks.
				return true;
			}

			public void call(int state) {
				states.add(state);
			}
		});
		// The extra string is appended after appid in the loaded url, and the token's '|' is sent
		// encoded as %7C.
		ActivityNavigator.openBilling(top, "sp88app", login.accessToken, "&orderid=o-1&price=150");
		host.step();
		WayiBillingActivity billing = host.top(WayiBillingActivity.class);
		WebView webView = Steps.view(billing, "webView");
		assertEquals(JNIInterface.getBaseURL() + "/currency/mobile?access_token=" + login.accessToken.replace("|", "%7C") + "&appid=sp88app&orderid=o-1&price=150",
				shadowOf(webView).getLastLoadedUrl());
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://pay.example/card"));
		assertEquals("https://pay.example/card", asked.get(0));
		// Starting a page whose path ends in close_webview finishes the activity and reports state
		// 0 to the listener.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, JNIInterface.getBaseURL() + "/currency/mobile/close_webview", null);
		assertTrue(billing.isFinishing());
		assertEquals(Integer.valueOf(0), states.get(0));
		host.step();

		// A null extra must still open the page.
		ActivityNavigator.openBilling(top, "sp88app", login.accessToken, null);
		host.step();
		WayiBillingActivity again = host.top(WayiBillingActivity.class);
		WebView page = Steps.view(again, "webView");
		// The billing page, then a page it opened
		shadowOf(page).pushEntryToHistory(shadowOf(page).getLastLoadedUrl());
		shadowOf(page).pushEntryToHistory("https://pay.example/card");
		// Keys other than back are not consumed, so onKeyDown returns false.
		assertFalse(again.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// With two history entries, back steps the WebView back (one goBack) instead of closing
		// the activity.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(again.isFinishing());
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		// After that step no earlier page remains, so the second back press finishes the activity.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
		host.step();

		// App id but no token: the activity refuses with the parameter-error toast. With no extras
		// at all, it finishes during setup.
		Intent noToken = new Intent(top, WayiBillingActivity.class).putExtra("appID", "sp88app");
		top.startActivity(noToken);
		host.step();
		assertEquals("參數錯誤", ShadowToast.getTextOfLatestToast());
		assertTrue(Robolectric.buildActivity(WayiBillingActivity.class, new Intent(top, WayiBillingActivity.class)).setup().get().isFinishing());
	}

	@Test
	public void sdkLogsReachTheServer() {
		WayiSDKHelper helper = new WayiSDKHelper(top, "sp88app", "sp88secret", null);
		ClassDef.BillingLogInfo pay = new ClassDef.BillingLogInfo();
		pay.accessToken = login.accessToken;
		pay.orderID = "o-9";
		pay.itemID = "gem60";
		pay.price = "150";
		List<ClassDef.Result> results = new ArrayList<ClassDef.Result>();
		// A progress dialog is shown while the request runs and is dismissed once the callback
		// gets its result. Code 1 marks success.
		helper.addBillingLog(pay, result -> results.add(result));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		host.runUntil("pay log", () -> results.size() == 1, 5000);
		assertEquals(1, results.get(0).code);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The request goes to store_pay_log, and orderID is sent as transaction_id.
		assertTrue(serverRecorded("store_pay_log"));
		assertTrue(serverRecorded("transaction_id=o-9"));

		// The server id handed in here reaches the server as serverid.
		helper.setUserLoginLog("s7", result -> results.add(result));
		host.runUntil("login log", () -> results.size() == 2, 5000);
		assertEquals(1, results.get(1).code);
		assertTrue(serverRecorded("serverid=s7"));

		// logIapPurchase returns its Result directly. The same record succeeds, while a token the
		// server never issued gets 401 with its message.
		assertEquals(1, IapLogApi.logIapPurchase(pay).code);
		pay.accessToken = "never-issued";
		ClassDef.Result refused = IapLogApi.logIapPurchase(pay);
		assertEquals(401, refused.code);
		assertEquals("access_token 無效", refused.msg);
	}

	@Test
	public void lineInviteSharesWhenInstalledElseOpensTheStore() {
		WayiSDKHelper helper = new WayiSDKHelper(top, "sp88app", "sp88secret", null);
		// With the chat app not installed, the helper opens its store page instead of sharing.
		helper.sendLineRequestDialog("http://portal.example/invite");
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=jp.naver.line.android", store.getDataString());

		// Registering the package with the shadow package manager lets the helper's installed-app
		// lookup find it.
		PackageInfo line = new PackageInfo();
		line.packageName = "jp.naver.line.android";
		line.applicationInfo = new android.content.pm.ApplicationInfo();
		line.applicationInfo.packageName = line.packageName;
		shadowOf(top.getPackageManager()).installPackage(line);
		// Once the app is installed, the same call sends ACTION_SEND to the app's chat-picker
		// activity, with the invite url as EXTRA_TEXT.
		helper.sendLineRequestDialog("http://portal.example/invite");
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("jp.naver.line.android.activity.selectchat.SelectChatActivity", share.getComponent().getClassName());
		assertEquals("http://portal.example/invite", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void savedSessionAndLogout() {
		WayiSDKHelper helper = new WayiSDKHelper(top, "sp88app", "sp88secret", null);
		// The helper reads back the session saved in launch.
		assertEquals(login.accessToken, helper.getLoginResult().accessToken);
		assertEquals(ClassDef.LoginResult.WAYI_LOGIN, helper.getLoginResult().loginType);
		// An active Facebook session is opened so the test can check that logout closes it.
		Session.openActiveSession(top, true, null);
		// logout empties the access token, sets the type to NOT_LOGIN and closes the Facebook
		// session.
		helper.logout();
		assertEquals("", helper.getLoginResult().accessToken);
		assertEquals(ClassDef.LoginResult.NOT_LOGIN, helper.getLoginResult().loginType);
		assertTrue(Session.getActiveSession().isClosed());
	}
}
