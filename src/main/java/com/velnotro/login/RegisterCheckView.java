/*
 * Collects the SMS verification code during registration and passes it to the password step.
 * onCreate reads appID and appSecret from the intent extras, binds the next button and the
 * customer-service text to one click listener told apart by tag, and shows the stored phone
 * number. submitCheckCode rejects a blank code with an alert; otherwise it saves the code in the
 * per-app "LoginInfo_" preferences and opens the password screen. When a later screen returns
 * request 1002 with RESULT_OK, its account and password are handed back as this activity's own
 * result and the activity finishes.
 */
package com.velnotro.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velnotro.AppConstants;
import com.velnotro.model.ActivityNavigator;
import com.velnotro.model.MethodDef;

public class RegisterCheckView extends Activity {

	/**
	 * Tag values put on the clickable views in onCreate so the single shared listener can tell the
	 * clicks apart.
	 */
	static final int nextTag = 102;
	static final int loginTag = 103;
	static final int customerServiceTag = 104;

	EditText checkCodeInput;

	private MethodDef.DisplayScale displayScale;
	private View.OnClickListener clickListener;

	private TextView phoneText;
	private TextView customerServiceText;
	private Button nextButton;
	
	private String appId;
	private String appSecret;

	/**
	 * Returns true for an empty string or one made only of spaces and newlines. Tabs and other
	 * whitespace count as content, so " \n" is blank but "\t" is not. A null argument throws
	 * NullPointerException on length().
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

	private void initListener() {
		clickListener = new RegisterCheckClickListener(this);
	}

	final void submitCheckCode() {
		String checkCode = new String(checkCodeInput.getText().toString());
		if (isBlank(checkCode)) {
			// Clears the field so leftover spaces are gone before the user retries.
			checkCodeInput.setText("");
			MethodDef.displayAlert(this, "填寫驗證碼失敗", this
					.getString(MethodDef.GetString(this,
							"fill_verification_code")), this
					.getString(MethodDef.GetString(this, "back")), null);
		} else {
			// 保存
			SharedPreferences sp = getSharedPreferences(("LoginInfo_"
					+ appId), Context.MODE_PRIVATE);
			// commit() writes synchronously, so the code is on disk before the next screen starts.
			// The key spelling "vaildate" must match the read in
			// RegisterPasswordView.fetchRegisterResult.
			sp.edit().putString("vaildate", checkCode).commit();

			ActivityNavigator.openRegisterPassword(this, appId, appSecret);
		}
	}

	public void showPhoneNumber() {
		// 取出
		SharedPreferences sp = getSharedPreferences(("LoginInfo_" + appId),
				Context.MODE_PRIVATE);
		// Both values default to "" when the keys were never written.
		String phoneNumber = sp.getString("phoneNumber", "");
		String countryCode = sp.getString("countryCode", "");
		// For country code 886 a leading 0 is dropped, so "0912345678" shows as "+886912345678".
		// Other codes are prefixed unchanged, so "1" and "5551234" show as "+15551234".
		if (countryCode.equals("886")) {
			if (phoneNumber.substring(0, 1).equals("0")) {
				phoneText.setText("+" + countryCode + phoneNumber.substring(1));
			} else {
				phoneText.setText("+" + countryCode + phoneNumber);
			}
		} else {
			phoneText.setText("+" + countryCode + phoneNumber);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled child screen leaves this activity open.
		if (resultCode == RESULT_OK) {
			String account;
			String password;
			Bundle bundle;
			Intent result;
			switch (requestCode) {
			// Relays the account and password from the later registration screen back to whoever
			// started this one.
			case 1002:
				account = data.getExtras().getString("account");
				password = data.getExtras().getString("password");
				// 将号码和密码返回
				result = new Intent();
				bundle = new Bundle();
				bundle.putString("account", account);
				bundle.putString("password", password);
				result.putExtras(bundle);
				this.setResult(RESULT_OK, result);
				finish();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 读取传值
		Bundle bundle = this.getIntent().getExtras();
		appId = bundle.getString("appID");
		appSecret = bundle.getString("appSecret");

		// Both values are required. Without them no layout is set, a toast is shown and the
		// activity finishes.
		if (appId != null && appSecret != null) {
			initListener();
			setContentView(MethodDef.GetLayout(this, "register_check_view"));
			displayScale = MethodDef.getDisplayScale(this);
			
			phoneText = (TextView) findViewById(MethodDef.GetId(this,
					"tvPhone"));
			checkCodeInput = (EditText) findViewById(MethodDef.GetId(this,
					"etCheck"));
			nextButton = (Button) findViewById(MethodDef.GetId(this,
					"btnNext"));
			nextButton.setTag(nextTag);
			nextButton.setOnClickListener(clickListener);
			customerServiceText = (TextView) findViewById(MethodDef.GetId(this,
					"tvCustomerService"));
			customerServiceText.setTag(customerServiceTag);
			customerServiceText.setOnClickListener(clickListener);
			
			// Base size 333x65, resized through the device display scale.
			MethodDef.setDisplayScale(333, 65, checkCodeInput, displayScale);
			MethodDef.setDisplayScale(333, 65, nextButton, displayScale);

			// Must run after phoneText is found, because it writes into that view.
			showPhoneNumber();
		} else {
			Log.e(AppConstants.TAG, "appID or appSecret is null.");
			Toast.makeText(this,
					this.getString(MethodDef.GetString(this, "parameter_incorrect")), Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
