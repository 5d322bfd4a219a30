/*
 * Robolectric tests for phone registration: the phone screen, SMS code pickup, the check-code
 * screen and the password screen, ending in a logon with the new account. The screens keep
 * phoneNumber, countryCode, the entered code ("vaildate") and pid in the LoginInfo_sp88app
 * preferences, which saved() reads back. The sms.prefix property, set to "other", keeps the sent
 * SMS from being taken as the code, so the countdown path can be tested. Both it and
 * SmsCodeReceiver.codeReceived are static, so they are reset around each test.
 */
package com.velnotro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Steps.engine;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.widget.TextView;

import com.velnotro.api.AccountApi;
import com.velnotro.model.ActivityNavigator;
import com.velnotro.model.AgreementLinkSpan;
import com.velnotro.model.SmsCodeReceiver;
import com.velnotro.sp88.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.Server;
import standin.Steps;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	private Host host;
	private StartActivity start;

	@Before
	public void launch() {
		Steps.reset();
		// The static flag set when an SMS is read would otherwise carry into the next test.
		SmsCodeReceiver.codeReceived = false;
		host = Host.launch();
		start = Steps.startScreen(host);
	}

	@After
	public void restore() {
		System.clearProperty("sms.prefix");
	}

	private SharedPreferences saved() {
		return start.getSharedPreferences("LoginInfo_sp88app", 0);
	}

	private RegisterPhoneView phoneScreen() {
		return Steps.registrationScreen(host, start);
	}

	/**
	 * btnCheck ticks the agreement (agreed becomes true), without which Next is refused, before
	 * the phone is typed and submitted.
	 */
	private void submit(RegisterPhoneView phoneView, String phone) {
		Steps.click(phoneView, "btnCheck");
		Steps.type(phoneView, "etPhone", phone);
		Steps.click(phoneView, "btnNext");
	}

	@Test
	public void registrationReadsTheSmsAndLogsIn() {
		RegisterPhoneView phoneView = phoneScreen();
		String phone = Steps.newPhone();
		submit(phoneView, phone);
		// When the SMS is read automatically, the flow skips the check-code screen, goes straight
		// to the password screen and toasts the code.
		host.runUntil("password screen", () -> host.top() instanceof RegisterPasswordView, 8000);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("取得認證碼:"));

		RegisterPasswordView passwordView = host.top(RegisterPasswordView.class);
		Steps.type(passwordView, "etPassword", "abc12345");
		Steps.type(passwordView, "etPasswordRe", "abc12345");
		Steps.click(passwordView, "btnNext");
		// The success alert's title is matched. Its OK logs in with the phone as the user name and
		// returns to the game.
		host.runUntil("registered", () -> Steps.alert() != null && "範例會員申請成功,請登入遊戲".equals(
				String.valueOf(shadowOf(Steps.alert()).getTitle())), 5000);
		Steps.press(Steps.OK);
		host.runUntil("logged on", () -> engine("nativePostLogon logoned=true"), 8000);
		assertTrue(engine("nativeSetUserName UserName=" + phone));
		assertTrue(host.top() instanceof GameActivity);
	}

	@Test
	public void phoneScreenRulesCountriesAndServerCodes() {
		RegisterPhoneView phoneView = phoneScreen();
		Steps.click(phoneView, "btnNext");
		assertEquals("請勾選閱讀並同意使用條款與隱私政策等", Steps.alertMessage());

		TextView agree = Steps.view(phoneView, "tvAgree");
		Spanned text = (Spanned) agree.getText();
		// The agreement text holds two AgreementLinkSpan spans; clicking the second one starts an
		// activity for the rules page.
		AgreementLinkSpan[] links = text.getSpans(0, text.length(), AgreementLinkSpan.class);
		assertEquals("《使用條款》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
		assertEquals("《隱私權政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
		links[1].onClick(agree);
		assertEquals("https://portal.example/registry/rules.html",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

		Steps.click(phoneView, "btnCheck");
		assertTrue(phoneView.agreed);
		Steps.click(phoneView, "btnCombo");
		// Each combo choice takes two picks. Items 0 then 1 set the code to +852; items 1 then 0
		// set the country name checked below.
		shadowOf(Steps.alert()).clickOnItem(0);
		shadowOf(Steps.alert()).clickOnItem(1);
		assertEquals("+852", ((TextView) Steps.view(phoneView, "tvCountryCode")).getText().toString());
		Steps.click(phoneView, "btnCombo");
		shadowOf(Steps.alert()).clickOnItem(1);
		shadowOf(Steps.alert()).clickOnItem(0);
		assertEquals("阿爾巴尼亞 Albania", ((TextView) Steps.view(phoneView, "tvCountry")).getText().toString());

		// A phone of only spaces counts as blank.
		Steps.type(phoneView, "etPhone", "  ");
		Steps.click(phoneView, "btnNext");
		assertEquals("請輸入手機號碼", Steps.alertMessage());

		String[] taken = Steps.registerAccount();
		// An existing account name as phone number makes the server refuse it as already taken.
		Steps.type(phoneView, "etPhone", taken[0]);
		Steps.click(phoneView, "btnNext");
		host.runUntil("taken", () -> Steps.alertMessage().startsWith("此帳號已存在！"), 5000);

		String recent = Steps.newPhone();
		// Requesting an SMS for this number with country 355 beforehand makes the screen's own
		// request hit the 24-hour rule. OK on that alert opens the check screen, showing +355
		// before the number.
		AccountApi.sendRegSms(recent, "355");
		Steps.type(phoneView, "etPhone", recent);
		Steps.click(phoneView, "btnNext");
		host.runUntil("801", () -> "註冊會員:您於24小時內已申請過驗證碼, 請確認讀取簡訊並回填".equals(Steps.alertMessage()), 5000);
		Steps.press(Steps.OK);
		host.step();
		RegisterCheckView checkView = host.top(RegisterCheckView.class);
		assertEquals("+355" + recent, ((TextView) Steps.view(checkView, "tvPhone")).getText().toString());
	}

	@Test
	public void withoutTheSmsTheCountdownOpensTheCheckCodeScreen() {
		System.setProperty("sms.prefix", "other");
		RegisterPhoneView phoneView = phoneScreen();
		submit(phoneView, Steps.newPhone());
		// With the SMS ignored, the phone screen is still on top after 2000 ms. The countdown
		// later opens the check screen, and codeReceived stays false.
		host.run(2000);
		assertTrue(host.top() instanceof RegisterPhoneView);
		host.runUntil("check code screen", () -> host.top() instanceof RegisterCheckView, 8000);
		assertFalse(SmsCodeReceiver.codeReceived);
	}

	@Test
	public void afterAnSmsWasReadTheNextRegistrationsCountdownStillOpensTheCheckCodeScreen() {
		// The first registration reads its SMS. The second, with the SMS ignored, must still reach
		// the check screen through its countdown even though codeReceived may be left set.
		submit(phoneScreen(), Steps.newPhone());
		host.runUntil("password screen", () -> host.top() instanceof RegisterPasswordView, 8000);
		host.top().finish();
		host.step();
		host.top(RegisterPhoneView.class).finish();
		host.step();

		System.setProperty("sms.prefix", "other");
		submit(phoneScreen(), Steps.newPhone());
		host.runUntil("check code screen", () -> host.top() instanceof RegisterCheckView, 8000);
	}

	@Test
	public void checkCodeScreenShowsTheNumberAndSavesTheCode() {
		saved().edit().putString("phoneNumber", "0912345678").putString("countryCode", "886").commit();
		ActivityNavigator.openRegisterCheck(start, "sp88app", "sp88secret");
		host.step();
		RegisterCheckView checkView = host.top(RegisterCheckView.class);
		// Saved 0912345678 with code 886 shows as +886912345678: the leading 0 is dropped after
		// the country code.
		assertEquals("+886912345678", ((TextView) Steps.view(checkView, "tvPhone")).getText().toString());

		Steps.click(checkView, "btnNext");
		assertEquals("請輸入驗證碼", Steps.alertMessage());
		Steps.click(checkView, "tvCustomerService");
		host.step();
		assertTrue(host.top() instanceof ContactCustomerService);
		host.top().finish();
		host.step();

		// Next stores the typed code under vaildate and opens the password screen. That screen's
		// OK result is then passed back through the check screen, which finishes.
		Steps.type(checkView, "etCheck", "123456");
		Steps.click(checkView, "btnNext");
		host.step();
		assertEquals("123456", saved().getString("vaildate", ""));
		Activity passwordView = host.top(RegisterPasswordView.class);
		passwordView.setResult(Activity.RESULT_OK, new Intent().putExtra("account", "0912345678").putExtra("password", "abc12345"));
		passwordView.finish();
		host.step();
		assertTrue(checkView.isFinishing());
		assertEquals("abc12345", shadowOf(checkView).getResultIntent().getStringExtra("password"));
	}

	@Test
	public void passwordScreenRulesAndRegistration() {
		ActivityNavigator.openRegisterPassword(start, "sp88app", "sp88secret");
		host.step();
		RegisterPasswordView passwordView = host.top(RegisterPasswordView.class);
		// Each row is password, confirmation, expected alert. Passwords need 8 to 12 characters
		// mixing letters and digits: the rows fail with no digit, 7 characters and 13 characters;
		// a blank confirmation and a mismatch have their own messages.
		String[][] cases = {
				{"", "", "請輸入密碼"},
				{"abc12345", " ", "請輸入確認密碼"},
				{"abcdefgh", "abcdefgh", "密碼須為8-12碼英數字混合"},
				{"abc1234", "abc1234", "密碼須為8-12碼英數字混合"},
				{"abc1234567890", "abc1234567890", "密碼須為8-12碼英數字混合"},
				{"abc12345", "abc12346", "輸入的密碼不一致"}};
		for (String[] entry : cases) {
			Steps.type(passwordView, "etPassword", entry[0]);
			Steps.type(passwordView, "etPasswordRe", entry[1]);
			Steps.click(passwordView, "btnNext");
			// The typed password serves as the failure message, so a failing row can be
			// identified.
			assertEquals(entry[0], entry[2], Steps.alertMessage());
		}
		assertTrue(RegisterPasswordView.isValidPassword("12ab34cd"));
		assertFalse(RegisterPasswordView.isValidPassword("12345678"));

		String phone = Steps.newPhone();
		AccountApi.sendRegSms(phone, "886");
		// The newest outbox entry is the SMS just sent; its code is the text after the last ':'.
		String sms = Server.outbox.get(Server.outbox.size() - 1);
		// A code that does not match what the server sent is refused with the wrong-code alert.
		saved().edit().putString("phoneNumber", phone).putString("countryCode", "886").putString("vaildate", "000000x").commit();
		Steps.type(passwordView, "etPassword", "abc12345");
		Steps.type(passwordView, "etPasswordRe", "abc12345");
		Steps.click(passwordView, "btnNext");
		host.runUntil("wrong code", () -> "驗證碼錯誤".equals(Steps.alertMessage()), 5000);

		// With the real code saved, registration succeeds. OK on the alert finishes the screen
		// with account and password as its result and saves the phone as pid.
		saved().edit().putString("vaildate", sms.substring(sms.lastIndexOf(':') + 1)).commit();
		Steps.type(passwordView, "etPassword", "abc12345");
		Steps.type(passwordView, "etPasswordRe", "abc12345");
		Steps.click(passwordView, "btnNext");
		host.runUntil("registered", () -> Steps.alert() != null && Steps.alert().isShowing()
				&& "範例會員申請成功,請登入遊戲".equals(String.valueOf(shadowOf(Steps.alert()).getTitle())), 5000);
		Steps.press(Steps.OK);
		assertTrue(passwordView.isFinishing());
		assertEquals(phone, shadowOf(passwordView).getResultIntent().getStringExtra("account"));
		assertEquals("abc12345", shadowOf(passwordView).getResultIntent().getStringExtra("password"));
		assertEquals(phone, saved().getString("pid", ""));
	}
}
