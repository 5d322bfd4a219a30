/*
 * Final registration step, which checks the new password and submits the account. submitPassword
 * validates the two inputs in order; once they pass, it disables the inputs, shows a progress
 * dialog and starts RegisterThread. The thread fills registerResult from the network call and then
 * sends registerCode to resultHandler. onRegisterResult consumes that field: on failure it
 * re-enables input and alerts; on success it stores the phone number as "pid" and shows a
 * confirmation dialog.
 */
package com.velnotro.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velnotro.AppConstants;
import com.velnotro.api.AccountApi;
import com.velnotro.model.ClassDef;
import com.velnotro.model.MethodDef;

/**
 * Password step of registration. Sends the stored phone, country code and code plus the new
 * password to AccountApi.registerSms on a worker thread.
 */
public class RegisterPasswordView extends Activity {

	/**
	 * Tag set on the next button so the shared click listener can identify it.
	 */
	static final int nextTag = 102;

	/**
	 * Package-visible and read by fetchRegisterResult on the worker thread after submitPassword
	 * assigns it.
	 */
	String password;
	private String passwordConfirm;
	// request code
	static final int registerCode = 201;

	// thread handler
	private Handler resultHandler = new RegisterPasswordHandler(this);

	private MethodDef.DisplayScale displayScale;
	private View.OnClickListener clickListener;

	private EditText passwordInput;
	private EditText passwordConfirmInput;
	private Button nextButton;
	private ProgressDialog progressDialog;

	private String appId;
	private String appSecret;

	/**
	 * Written on the worker thread in fetchRegisterResult and read in onRegisterResult.
	 */
	private ClassDef.Result registerResult;

	private void initListener() {
		clickListener = new RegisterPasswordClickListener(this);
	}

	/**
	 * Turned off while a request runs so the form cannot be submitted twice, and turned back on in
	 * onRegisterResult.
	 */
	private void setInputsEnabled(boolean isEnabled) {
		nextButton.setEnabled(isEnabled);
		passwordInput.setEnabled(isEnabled);
		passwordConfirmInput.setEnabled(isEnabled);
	}

	/**
	 * Same rule as the other screens: empty, or only spaces and newlines, counts as blank. Tabs
	 * count as content.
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

	/**
	 * Checks run in order: blank password, blank confirmation, format, then match. Only the first
	 * failure is reported. The format and mismatch failures clear both fields.
	 */
	final void submitPassword() {
		password = new String(passwordInput.getText().toString());
		if (isBlank(password)) {
			passwordInput.setText("");
			MethodDef.displayAlert(this, "設定密碼失敗", "請輸入密碼", this
					.getString(MethodDef.GetString(this, "back")), null);
		} else {
			passwordConfirm = new String(passwordConfirmInput
					.getText().toString());
			if (isBlank(passwordConfirm)) {
				passwordConfirmInput.setText("");
				MethodDef.displayAlert(this, "設定密碼失敗", "請輸入確認密碼", this
						.getString(MethodDef.GetString(this, "back")), null);
			} else {
				if(!isValidPassword(password)){
					passwordInput.setText("");
					passwordConfirmInput.setText("");
					MethodDef.displayAlert(this, "設定密碼失敗",
							"密碼須為8-12碼英數字混合", this
							.getString(MethodDef.GetString(this, "back")), null);
				}else if (!password.equals(passwordConfirm)) {
					passwordInput.setText("");
					passwordConfirmInput.setText("");
					MethodDef.displayAlert(this, "設定密碼失敗", "輸入的密碼不一致", this
							.getString(MethodDef.GetString(this, "back")), null);
				} else {
					// The inputs are disabled and the progress dialog shown before the thread
					// starts, so the UI is locked before any result can arrive.
					setInputsEnabled(false);
					progressDialog.show();
					new RegisterThread(registerCode).start();
				}
			}
		}
	}
	
	/*
	 * length 8~12 and combines digits and letters
	 */
	public static boolean isValidPassword(final String password) {

		// Both rules must hold. The length must be 8 to 12 inclusive, and the text needs at least
		// one ASCII letter and one digit. Other characters are allowed. For example, "abc12345"
		// passes, "abcdefgh" fails for lacking a digit, and "a1b2c3d4e5f6g" fails at 13
		// characters.
		boolean valid = true;
		// Password length
		if (password.length() < 8 || password.length() > 12) {
			valid = false;
		}
		// Letter + digit
		char[] charArray = password.toCharArray();
		boolean hasAlphabet = false;
		boolean hasDigit = false;
		// Only A-Z and a-z count as letters. Character.isDigit also accepts non-ASCII digits.
		for (int i = 0; i < charArray.length; i++) {
			if (charArray[i] >= 'A' && charArray[i] <= 'Z'
					|| charArray[i] >= 'a' && charArray[i] <= 'z') {
				hasAlphabet = true;
			} else if (Character.isDigit(charArray[i])) {
				hasDigit = true;
			}

		}
		if (!hasAlphabet || !hasDigit) {
			valid = false;
		}

		return valid;
	}

	/**
	 * Only registerCode does any work. Any other code returns without sending a message.
	 */
	private class RegisterThread extends Thread {

		int requestCode = 0;

		public RegisterThread(int requestCode) {
			this.requestCode = requestCode;
		}

		@Override
		public void run() {
			switch (requestCode) {
			case (registerCode):
				fetchRegisterResult();
				// The message is sent after the fetch returns, so registerResult is already set
				// when the UI side reads it.
				resultHandler.sendEmptyMessage(registerCode);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Reads the phone number and country code stored earlier in registration, plus the code saved
	 * under "vaildate" by RegisterCheckView. Missing keys become "". This runs on the worker
	 * thread because it makes the network call.
	 */
	private void fetchRegisterResult() {
		// 取出
		SharedPreferences sp = getSharedPreferences(("LoginInfo_" + appId),
				Context.MODE_PRIVATE);
		String phoneNumber = sp.getString("phoneNumber", "");
		String countryCode = sp.getString("countryCode", "");
		
		String certificationCode = sp.getString("vaildate", "");
		
		registerResult = AccountApi.registerSms(phoneNumber, countryCode,
				certificationCode, password);
	}

	final void onRegisterResult() {
		// A code of 1 means success; any other code shows the server message.
		if (registerResult.code != 1) {
			MethodDef.displayAlert(this, "設定密碼失敗", registerResult.msg, this
					.getString(MethodDef.GetString(this, "determine")), null);
			// 重新啟用
			setInputsEnabled(true);
			// hide() leaves the dialog reusable for a retry; onDestroy dismisses it for good.
			progressDialog.hide();

		} else {
			// 重新啟用
			setInputsEnabled(true);
			progressDialog.hide();
			// 取出phoneNumber
			SharedPreferences sp = getSharedPreferences(("LoginInfo_" + appId),
					Context.MODE_PRIVATE);
			// savePid
			String phoneNumber = sp.getString("phoneNumber", "");
			// The phone number becomes the saved pid. WayiLoginActivity reads this pid when a
			// registration returns without an account.
			sp.edit().putString("pid", phoneNumber).commit();

			// 提示申請成功
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("範例會員申請成功,請登入遊戲");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setPositiveButton(this.getString(MethodDef.GetString(this,
					"determine")), new RegisterPasswordResultListener(this,
					phoneNumber));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	final void hideKeyboards() {
		MethodDef.hideKeyboard(this, passwordInput);
		MethodDef.hideKeyboard(this, passwordConfirmInput);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 读取传值
		Bundle bundle = this.getIntent().getExtras();
		appId = bundle.getString("appID");
		appSecret = bundle.getString("appSecret");

		// Both values are required; otherwise the screen shows a toast and closes.
		if (appId != null && appSecret != null) {

			initListener();

			setContentView(MethodDef.GetLayout(this, "register_password_view"));
			displayScale = MethodDef.getDisplayScale(this);

			passwordInput = (EditText) findViewById(MethodDef.GetId(this,
					"etPassword"));
			passwordConfirmInput = (EditText) findViewById(MethodDef.GetId(this,
					"etPasswordRe"));
			nextButton = (Button) findViewById(MethodDef.GetId(this,
					"btnNext"));
			nextButton.setTag(nextTag);
			nextButton.setOnClickListener(clickListener);
			
			MethodDef.setDisplayScale(333, 65, passwordInput, displayScale);
			MethodDef.setDisplayScale(333, 65, passwordConfirmInput, displayScale);
			MethodDef.setDisplayScale(333, 65, nextButton, displayScale);
			
			// Indeterminate spinner using an animated drawable, shown while the registration
			// request runs.
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setIndeterminateDrawable(getResources()
					.getDrawable(
							MethodDef.GetDrawable(this,
									"progress_dialog_icon_drawable_animation")));
			progressDialog.setMessage((this.getString(MethodDef.GetString(this,
					"verification"))));
		} else {
			Log.e(AppConstants.TAG, "appID or appSecret is null.");
			Toast.makeText(this, this.getString(MethodDef.GetString(this, "parameter_incorrect")),
					Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// not created when the extras were missing
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
