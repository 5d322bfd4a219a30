/*
 * Robolectric tests for binding a guest (no-registration) id to a full account. Binding can start
 * from the game channel's account dialog, from Facebook login, or from a newly registered account.
 * Before each test, launch starts the host, keeps the GameActivity and opens the start screen.
 * accountDialog and logIn wrap the repeated UI steps. A bind counts as done when the server
 * records "bind <guest> -> <target>".
 */
package com.velnotro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.Steps.engine;
import static standin.Steps.serverRecorded;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.velnotro.api.AccountApi;
import com.velnotro.model.ActivityNavigator;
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
public class BindingTest {
	private Host host;
	private GameActivity game;

	@Before
	public void launch() {
		Steps.reset();
		host = Host.launch();
		game = host.top(GameActivity.class);
		Steps.startScreen(host);
	}

	/**
	 * Asks the game channel to show the account dialog and returns the newest dialog, so each call
	 * yields a freshly shown one.
	 */
	private Dialog accountDialog() {
		game.getGameChannel().configAccount();
		host.step();
		return ShadowDialog.getLatestDialog();
	}

	private void logIn(WayiLoginActivity login, String[] account) {
		Steps.type(login, "etAccount", account[0]);
		Steps.type(login, "etPassword", account[1]);
		Steps.click(login, "btnLogin");
	}

	@Test
	public void switchDialogBindsAGuestToAnAccount() {
		Steps.click(host.top(StartActivity.class), "btnQuickLogin");
		host.step();
		// Answering NO to the quick-login prompt leads to a guest logon, as the wait below
		// requires.
		Steps.press(Steps.NO);
		host.runUntil("guest", () -> engine("nativePostLogon logoned=true"), 8000);
		// The guest's user id as the engine received it; it must later arrive at the binding
		// screen as noregID.
		String guest = Engine.get("UserID");

		Dialog switchDialog = accountDialog();
		Steps.view(switchDialog, "btnClose").performClick();
		assertFalse(switchDialog.isShowing());

		switchDialog = accountDialog();
		// For a guest, the switch button first closes this dialog and raises a warning. Its top
		// button then opens the start screen with sdkType 3.
		Steps.view(switchDialog, "btnBottom").performClick();
		assertFalse(switchDialog.isShowing());
		Dialog warning = ShadowDialog.getLatestDialog();
		Steps.view(warning, "btnTop").performClick();
		host.step();
		assertEquals(3, host.top(StartActivity.class).getIntent().getIntExtra("sdkType", -1));
		host.top().finish();
		host.step();

		// The bind button, confirmed in the next dialog, opens BindingAccountActivity for the
		// current guest.
		Steps.view(accountDialog(), "btnTop").performClick();
		Steps.view(ShadowDialog.getLatestDialog(), "btnTop").performClick();
		host.step();
		BindingAccountActivity binding = host.top(BindingAccountActivity.class);
		assertEquals(guest, binding.getIntent().getStringExtra("noregID"));

		String[] account = Steps.registerAccount();
		// Clearing recorded engine calls means the checks below match only calls made by the
		// binding login.
		Engine.calls.clear();
		Steps.click(binding, "btnWayiLogin");
		host.step();
		logIn(host.top(WayiLoginActivity.class), account);
		host.runUntil("bound", () -> engine("nativePostLogon logoned=true"), 8000);
		// Only the prefix of the target id is matched.
		assertTrue(serverRecorded("bind " + guest + " -> U"));
		assertTrue(engine("nativeSetUserName UserName=" + account[0]));
		assertTrue(host.top() instanceof GameActivity);
	}

	@Test
	public void anAccountSwitchesWithoutWarningAndCannotBind() {
		String[] account = Steps.registerAccount();
		Steps.click(host.top(StartActivity.class), "btnWayiLogin");
		host.step();
		logIn(host.top(WayiLoginActivity.class), account);
		host.runUntil("logged on", () -> engine("nativePostLogon logoned=true"), 8000);
		Dialog switchDialog = accountDialog();
		// For a registered account the bind button is hidden, and the switch button goes straight
		// to the start screen with no warning dialog.
		assertEquals(View.GONE, Steps.view(switchDialog, "btnTop").getVisibility());
		Steps.view(switchDialog, "btnBottom").performClick();
		host.step();
		assertEquals(3, host.top(StartActivity.class).getIntent().getIntExtra("sdkType", -1));
	}

	@Test
	public void bindingThroughFacebookAndThroughANewAccount() {
		// A guest id is fetched from the server directly, without any UI, and handed to the
		// binding screen.
		String guest = AccountApi.getNoregId("sp88app", "sp88secret").loginResult.uid;
		ActivityNavigator.openBindingAccount(host.top(), "sp88app", "sp88secret", guest);
		host.step();
		Steps.click(host.top(BindingAccountActivity.class), "btnFacebookLogin");
		// 20001 is the same id the Facebook login in LoginTest hands to the engine.
		host.runUntil("bound through facebook", () -> serverRecorded("bind " + guest + " -> 20001"), 8000);
		host.runUntil("returned", () -> host.top() instanceof StartActivity, 5000);

		String guest2 = AccountApi.getNoregId("sp88app", "sp88secret").loginResult.uid;
		String[] account = Steps.registerAccount();
		ActivityNavigator.openBindingAccount(host.top(), "sp88app", "sp88secret", guest2);
		host.step();
		Steps.click(host.top(BindingAccountActivity.class), "btnRegister");
		host.step();
		Activity registration = host.top(RegisterPhoneView.class);
		// The registration screen's OK result, carrying account and password, is what the binding
		// screen binds the second guest to.
		registration.setResult(Activity.RESULT_OK, new Intent().putExtra("account", account[0]).putExtra("password", account[1]));
		registration.finish();
		host.runUntil("bound to the new account", () -> serverRecorded("bind " + guest2 + " -> U"), 8000);
	}
}
