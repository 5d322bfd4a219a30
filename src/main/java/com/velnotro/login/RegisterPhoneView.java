/*
 * Runs the phone-number step of account sign-up: the user picks a country code from one of two
 * list dialogs, types a number, ticks the agreement and submits. A submit runs two server calls in
 * order on background RequestThreads; each stores its ClassDef.Result in a field and posts a what
 * code to the handler, and handleCodeResult or handleRegisterResult then reads that field. Only a
 * code of 1 from the first call leads to the second. phoneNumber and countryCode are static, so
 * every instance and the worker threads share them, and they are also saved to preferences keyed
 * by appId. The progress dialog is shared with an SMS receiver that is registered in initViews and
 * released in onDestroy.
 */
package com.velnotro.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velnotro.AppConstants;
import com.velnotro.api.AccountApi;
import com.velnotro.model.ActivityNavigator;
import com.velnotro.model.ClassDef;
import com.velnotro.model.MethodDef;
import com.velnotro.model.SmsCodeReceiver;

import java.util.ArrayList;

/**
 * Needs appID and appSecret extras in the starting intent; without either one it finishes at once.
 */
public class RegisterPhoneView extends Activity {
	
	
	/**
	 * Tags set on the buttons in initViews; all three buttons are given the same click listener.
	 */
	static final int nextTag = 102;
	static final int comboTag = 103;
	static final int checkTag = 104;

	static final int pendingTag = 106;
	
	/**
	 * Each value picks the call a RequestThread makes and is also the what code of the message it
	 * posts when done.
	 */
	static final int requestCodeWhat = 201;
	static final int registerWhat = 202;
	
	
	private Button nextButton;
	private Button comboButton;
	 TextView countryCodeText;
	ImageButton checkButton;
	TextView countryText;
	EditText phoneEdit;
	private TextView agreeText;
	private View.OnClickListener clickListener;
	private ProgressDialog progressDialog;
	private SmsCodeReceiver smsCodeReceiver;


	/**
	 * Written by a RequestThread just before it posts its message, then read by the matching
	 * handle method; each holds only the latest response.
	 */
	private ClassDef.Result sendResult;
	private ClassDef.Result registerResult;
	final CharSequence[] countryGroupNames = new CharSequence[] { "常用國家", "其它國家" };
	private String[] commonCountryNames;
	private String[] otherCountryNames;
	/**
	 * Index i of each list matches index i of its names array, which initViews builds in list
	 * order.
	 */
	ArrayList<ClassDef.CountryInfo> commonCountries;
	ArrayList<ClassDef.CountryInfo> otherCountries;
	private String appId;
	private String appSecret;
	public AccountApi apiClient;
	/**
	 * Static, so the value outlives this instance and is seen by every instance; submitPhone sets
	 * it and the worker thread reads it.
	 */
	private static String phoneNumber;
	/**
	 * Set in handleCodeResult from the shown code label, before the register request reads it.
	 */
	private static String countryCode;
	/**
	 * Created with this instance; each RequestThread posts its finished-request message here.
	 */
	private Handler handler = new RegisterPhoneHandler(this);
	private MethodDef.DisplayScale displayScale;
	/**
	 * Starts false by default; submitPhone refuses to go on until it is true.
	 */
	boolean agreed;
	
	/**
	 * handleRegisterResult passes 5000; the timer is given this total and a tick of 1000.
	 */
	private void startCountdown(long startTime)
	{
		new RegisterPhoneCountDownTimer(this, startTime, 1000).start();
	}
	
	/**
	 * Toggles all three buttons together, so no second submit or country change can start while a
	 * request runs; the phone field stays editable.
	 */
	private void setButtonsEnabled(boolean enable)
	{
		checkButton.setEnabled(enable);
		nextButton.setEnabled(enable);
		comboButton.setEnabled(enable);
	}

	// True when the string is empty or contains only spaces and line breaks
	public static boolean isBlank(String str) {
		int strLen;
		if ((strLen = str.length()) == 0) {
			return true;
		}
		// Checks one character at a time, and the first that is not a space or newline ends it, so
		// a tab or carriage return counts as content: " \n " is blank, " \t" is not. A null string
		// throws on length().
		for (int i = 0; i < strLen; i++) {
			if ((!str.substring(i, (i + 1)).equals(" "))
					&& (!str.substring(i, (i + 1)).equals("\n"))) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Runs one blocking AccountApi call off the UI thread; the type given to the constructor picks
	 * which call.
	 */
	private class RequestThread extends Thread {
		int requestType = 0;

		public RequestThread(int requestType) {
			this.requestType = requestType;
		}

		@Override
		public void run() {
			// Values other than the two what codes do nothing and post no message.
			switch (requestType) {
			case requestCodeWhat:
				// The result field is set before the message is posted, so the code that handles
				// the message finds it filled.
				sendResult = AccountApi.checkAccount(phoneNumber);
				handler.sendEmptyMessage(requestCodeWhat);
				break;
			case registerWhat:
				registerResult = AccountApi.sendRegSms(phoneNumber,countryCode);
				handler.sendEmptyMessage(registerWhat);
				break;
			default:
				break;
			}
		}
	}
	
	private void initViews() {
		
		// The layout and every id, drawable and string below are looked up by name through
		// MethodDef.
		setContentView(MethodDef.GetLayout(this, "register_phone_view"));
		
		displayScale = MethodDef.getDisplayScale(this);
		comboButton = (Button) findViewById(MethodDef.GetId(this, "btnCombo"));
		comboButton.setTag(comboTag);
		comboButton.setOnClickListener(clickListener);
		countryCodeText = (TextView) findViewById(MethodDef.GetId(this, "tvCountryCode"));
		countryText = (TextView) findViewById(MethodDef.GetId(this, "tvCountry"));
		phoneEdit = (EditText) findViewById(MethodDef.GetId(this, "etPhone"));
		
		checkButton = (ImageButton) findViewById(MethodDef.GetId(this, "btnCheck"));
		checkButton.setTag(checkTag);
		checkButton.setOnClickListener(clickListener);
		
		
		agreeText = (TextView) findViewById(MethodDef.GetId(this, "tvAgree"));
		nextButton = (Button) findViewById(MethodDef.GetId(this, "btnNext"));
		nextButton.setTag(nextTag);
		nextButton.setOnClickListener(clickListener);
		
		// The same size pair goes to the combo button, phone field and next button so they match;
		// all are scaled by displayScale.
		MethodDef.setDisplayScale(333, 65, comboButton, displayScale);
		MethodDef.setDisplayScale(333, 65, phoneEdit, displayScale);
		MethodDef.setDisplayScale(27, 27, checkButton, displayScale);
		MethodDef.setDisplayScale(333, 65, nextButton, displayScale);
		
		// Built once and reused: the handlers hide it rather than dismiss it, and only onDestroy
		// dismisses it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setIndeterminateDrawable(getResources().getDrawable(
				MethodDef.GetDrawable(this, "progress_dialog_icon_drawable_animation")));
		progressDialog.setMessage(getString(MethodDef.GetString(this,"automatic_verification")));
		
		// Must come after the dialog exists, since the receiver is given this same dialog;
		// registering here pairs with unregisterReceiver in onDestroy.
		smsCodeReceiver = new SmsCodeReceiver(this,appId, appSecret, progressDialog);
		registerReceiver(smsCodeReceiver, new IntentFilter(SmsCodeReceiver.smsAction));
		
		// e.g. commonCountryNames[0] is the name of commonCountries.get(0), so a dialog item
		// position maps straight to its CountryInfo.
		commonCountries = getCommonCountries();
		commonCountryNames = new String[commonCountries.size()];
		for (int i = 0; i < commonCountries.size(); i++) {
			ClassDef.CountryInfo countryInfo = commonCountries.get(i);
			commonCountryNames[i] = countryInfo.name;
		}
		otherCountries = getOtherCountries();
		otherCountryNames = new String[otherCountries.size()];
		for (int i = 0; i < otherCountries.size(); i++) {
			ClassDef.CountryInfo countryInfo = otherCountries.get(i);
			otherCountryNames[i] = countryInfo.name;
		}
		
		// LinkMovementMethod is what lets the link spans in the agreement text react to taps.
		SpannableStringBuilder builder = MethodDef.getHyperlinksStyle(this);
		agreeText.setText(builder);
		agreeText.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	private void initListener() {
		// Must run before initViews, which hands this field to setOnClickListener; in the other
		// order every button would get null as its listener.
		clickListener = new RegisterPhoneClickListener(this);
	}
	
	
	/**
	 * Needs the name arrays from initViews; the neutral cancel button has no listener and only
	 * closes the dialog.
	 */
	final void showCommonCountryDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("常用國家選擇");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setNeutralButton(getString(MethodDef.GetString(this,"cancel")), null);
		builder.setItems(commonCountryNames, new RegisterPhoneCommonCountryListener(this));
		builder.create().show();
	}
	
	/**
	 * Same as the common dialog, but over the full list.
	 */
	final void showOtherCountryDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("其它國家選擇");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setNeutralButton(getString(MethodDef.GetString(this,"cancel")), null);
		builder.setItems(otherCountryNames, new RegisterPhoneOtherCountryListener(this));
		builder.create().show();
	}
	
	final void submitPhone() {
		
		// The agreement check comes first, so nothing is read from the field until the user has
		// agreed.
		if (!agreed) {
			MethodDef.displayAlert(this, "註冊失敗", "請勾選閱讀並同意使用條款與隱私政策等", getString(MethodDef.GetString(this,"back")), null);
			return;
		}
		
		// Stored in the static field that the worker thread reads.
		phoneNumber = new String(phoneEdit.getText().toString());

		// A blank value such as "   " is cleared from the field before the alert; anything else is
		// sent as typed.
		if (isBlank(phoneNumber)) {
			phoneEdit.setText("");
			MethodDef
			.displayAlert(this, "註冊失敗", "請輸入手機號碼",getString(MethodDef.GetString(this,"back")), null);
			return;
		} else {
			// The buttons stay disabled and the dialog stays up until a handle method ends the
			// attempt or onRegisterSuccess runs.
			this.setButtonsEnabled(false);
			progressDialog.show();
			new RequestThread(requestCodeWhat).start();
		}
	}
	
	/**
	 * Ends this screen's part of the flow: it restores the screen and opens the next one with the
	 * same appId and appSecret.
	 */
	final void onRegisterSuccess()
	{
		
		// Saves again, using the static values still held from this attempt.
		savePhoneNumber();
		
		this.setButtonsEnabled(true);
		// hide keeps the dialog for the next attempt.
		progressDialog.hide();
		ActivityNavigator.openRegisterCheck(this, appId, appSecret);		
	}
	
	
	
	private void savePhoneNumber()
	{
		// One preference file per app, e.g. appId "abc" gives "LoginInfo_abc"; each key is written
		// with its own synchronous commit.
		SharedPreferences prefs = getSharedPreferences("LoginInfo_" + appId, Context.MODE_PRIVATE);
		prefs.edit().putString("phoneNumber", phoneNumber).commit();
		prefs.edit().putString("countryCode", countryCode).commit();
	}
	
	final void handleCodeResult() {
		// Only code 1 goes on to the register request; any other code ends the attempt here after
		// its alert.
		if (sendResult.code != 1) {
			// 1019 gets its own two-button alert; every other failure shows the server's message.
			if (sendResult.code != 1019) {
				MethodDef.displayAlert(this, "註冊失敗", sendResult.msg, getString(MethodDef.GetString(this,"back")), null);				
			} else {
				MethodDef.displayAlert(this, "註冊失敗", 
						"此帳號已存在！\n" +
						"請選擇「確定」重新輸入您的門號或「取消」以其他帳號登入。",
						"確定",
						new RegisterPhoneNoopListener(this), 
						"取消",
						new RegisterPhoneCancelListener(this));
			}
			// Both failure branches restore the buttons and hide the dialog.
			this.setButtonsEnabled(true);
			progressDialog.hide();
		} else {
			// Drops the first character of the code label, e.g. "+886" becomes "886"; the label
			// must hold at least one character or substring throws.
			countryCode = new String(countryCodeText.getText().toString().substring(1));
			// The static flag is cleared before each register request, so a value left by an
			// earlier attempt does not carry into this one.
			SmsCodeReceiver.codeReceived = false;
			// The buttons stay disabled and the dialog stays up while this second request runs.
			new RequestThread(registerWhat).start();

		}
	}	
	
	
	final void handleRegisterResult() {		
		// Any failure restores the controls before its alert; 801 gets its own text and a listener
		// on its button, and other codes show the server's message.
		if (registerResult.code != 1) {
			this.setButtonsEnabled(true);
			progressDialog.hide();
			if (registerResult.code == 801) {
				MethodDef.displayAlert(this, "註冊失敗", "註冊會員:您於24小時內已申請過驗證碼, 請確認讀取簡訊並回填", getString(MethodDef.GetString(this,"determine")), new RegisterPhoneResendListener(this));
			} else {
				MethodDef.displayAlert(this, "註冊失敗", registerResult.msg, getString(MethodDef.GetString(this,"determine")), null);	
			}
		} else {
			// On success the buttons stay disabled and the dialog stays up. The number is saved now,
			// for the password screen that an SMS read at once opens, and the countdown starts.
			savePhoneNumber();
			startCountdown(5000);
		}
	}
	
	
	
	/**
	 * Builds a new list on each call; initViews calls it once.
	 */
	public ArrayList<ClassDef.CountryInfo> getCommonCountries() {
		ArrayList<ClassDef.CountryInfo> commonCountries = new ArrayList<ClassDef.CountryInfo>();
		
		commonCountries.add(new ClassDef.CountryInfo("886",
				"台灣 Taiwan"));
		commonCountries.add(new ClassDef.CountryInfo("852",
				"香港 Hong Kong"));
		commonCountries.add(new ClassDef.CountryInfo("86",
				"中國 China"));
		commonCountries.add(new ClassDef.CountryInfo("853",
				"澳門 Macau"));
		
		commonCountries.add(new ClassDef.CountryInfo("65",
				"新加坡 Singapore"));
		commonCountries.add(new ClassDef.CountryInfo("60",
				"馬來西亞 Malaysia"));
		
		return commonCountries;
	}

	/**
	 * Every country of the common list appears here too, so it can be picked from either dialog.
	 * Codes are kept as display strings, some with spaces and a dash such as "1 - 242", and two
	 * entries share "1".
	 */
	public ArrayList<ClassDef.CountryInfo> getOtherCountries() {
		ArrayList<ClassDef.CountryInfo> otherCountries = new ArrayList<ClassDef.CountryInfo>();
		otherCountries.add(new ClassDef.CountryInfo("355",
				"阿爾巴尼亞 Albania"));
		otherCountries.add(new ClassDef.CountryInfo("213",
				"阿爾及利亞 Algeria"));
		otherCountries.add(new ClassDef.CountryInfo("376",
				"安道爾 Andorra"));
		otherCountries.add(new ClassDef.CountryInfo("54",
				"阿根廷 Argentina"));
		otherCountries.add(new ClassDef.CountryInfo("61",
				"澳大利亞 Australia"));
		otherCountries.add(new ClassDef.CountryInfo("43",
				"奧地利 Austria"));
		otherCountries.add(new ClassDef.CountryInfo("1 - 242",
				"巴哈馬 Bahamas"));
		otherCountries.add(new ClassDef.CountryInfo("973",
				"巴林 Bahrain"));
		otherCountries.add(new ClassDef.CountryInfo("880",
				"孟加拉 Bangladesh"));
		otherCountries.add(new ClassDef.CountryInfo("32",
				"比利時 Belgium"));
		otherCountries.add(new ClassDef.CountryInfo("501",
				"貝里斯 Belize"));
		otherCountries.add(new ClassDef.CountryInfo("975",
				"不丹 Bhutan"));
		otherCountries.add(new ClassDef.CountryInfo("591",
				"玻利維亞 Bolivia"));
		otherCountries.add(new ClassDef.CountryInfo("55",
				"巴西 Brazil"));
		otherCountries.add(new ClassDef.CountryInfo("673",
				"汶萊 Brunei"));
		otherCountries.add(new ClassDef.CountryInfo("359",
				"保加利亞 Bulgaria"));
		otherCountries.add(new ClassDef.CountryInfo("855",
				"柬埔寨 Cambodia"));
		otherCountries.add(new ClassDef.CountryInfo("237",
				"喀麥隆 Cameroon"));
		otherCountries.add(new ClassDef.CountryInfo("1",
				"加拿大 Canada"));
		otherCountries.add(new ClassDef.CountryInfo("236",
				"中非共和國 Central African"));
		otherCountries.add(new ClassDef.CountryInfo("56",
				"智利 Chile"));
		otherCountries.add(new ClassDef.CountryInfo("86",
				"中國 China"));
		otherCountries.add(new ClassDef.CountryInfo("7",
				"俄羅斯 C.I.S (Russia)"));
		otherCountries.add(new ClassDef.CountryInfo("57",
				"哥倫比亞 Colombia"));
		otherCountries.add(new ClassDef.CountryInfo("242",
				"剛果 Congo"));
		otherCountries.add(new ClassDef.CountryInfo("506",
				"哥斯大黎加 Casta Rica"));
		otherCountries.add(new ClassDef.CountryInfo("53",
				"古巴 Cuba"));
		otherCountries.add(new ClassDef.CountryInfo("357",
				"賽普勒斯 Cyprus"));
		otherCountries.add(new ClassDef.CountryInfo("420",
				"捷克 Czech Rep."));
		otherCountries.add(new ClassDef.CountryInfo("45",
				"丹麥 Denmark"));
		otherCountries.add(new ClassDef.CountryInfo("1 - 809",
				"多明尼加 Dominican Rep."));
		otherCountries.add(new ClassDef.CountryInfo("593",
				"厄瓜多 Ecuador"));
		otherCountries.add(new ClassDef.CountryInfo("20",
				"埃及 Egypt"));
		otherCountries.add(new ClassDef.CountryInfo("503",
				"薩爾瓦多 El Salvador"));
		otherCountries.add(new ClassDef.CountryInfo("372",
				"愛沙尼亞 Estonia"));
		otherCountries.add(new ClassDef.CountryInfo("251",
				"衣索匹亞 Ethiopia"));
		otherCountries.add(new ClassDef.CountryInfo("679",
				"斐濟 Fiji"));
		otherCountries.add(new ClassDef.CountryInfo("358",
				"芬蘭 Finland"));
		otherCountries.add(new ClassDef.CountryInfo("33",
				"法國 France"));
		otherCountries.add(new ClassDef.CountryInfo("241",
				"加彭共和國 Gabonese Rep."));
		otherCountries.add(new ClassDef.CountryInfo("49",
				"德國 Germany"));
		otherCountries.add(new ClassDef.CountryInfo("350",
				"直布羅陀 Gibraltar"));
		otherCountries.add(new ClassDef.CountryInfo("1 - 473",
				"格瑞那達 Grenada"));
		otherCountries.add(new ClassDef.CountryInfo("1 - 671",
				"關島 Guam"));
		otherCountries.add(new ClassDef.CountryInfo("502",
				"瓜地馬拉 Guatemala"));
		otherCountries.add(new ClassDef.CountryInfo("509",
				"海地 Haiti"));
		otherCountries.add(new ClassDef.CountryInfo("30",
				"希臘 Hellenic"));
		otherCountries.add(new ClassDef.CountryInfo("504",
				"宏都拉斯 Honduras"));
		otherCountries.add(new ClassDef.CountryInfo("852",
				"香港 Hong Kong"));
		otherCountries.add(new ClassDef.CountryInfo("36",
				"匈牙利 Hungary"));
		otherCountries.add(new ClassDef.CountryInfo("354",
				"冰島 Iceland"));
		otherCountries.add(new ClassDef.CountryInfo("91",
				"印度 India"));
		otherCountries.add(new ClassDef.CountryInfo("62",
				"印尼 Indonesia"));
		otherCountries.add(new ClassDef.CountryInfo("98",
				"伊朗 Iran"));
		otherCountries.add(new ClassDef.CountryInfo("964",
				"伊拉克 Irag"));
		otherCountries.add(new ClassDef.CountryInfo("353",
				"愛爾蘭 Ireland"));
		otherCountries.add(new ClassDef.CountryInfo("972",
				"以色列 Israel"));
		otherCountries.add(new ClassDef.CountryInfo("39",
				"義大利 Italy"));
		otherCountries.add(new ClassDef.CountryInfo("225",
				"象牙海岸 Ivory Coast Rep."));
		otherCountries.add(new ClassDef.CountryInfo("1 - 876",
				"牙買加 Jamaica"));
		otherCountries.add(new ClassDef.CountryInfo("81",
				"日本 Japan"));
		otherCountries.add(new ClassDef.CountryInfo("962",
				"約旦 Jordan"));
		otherCountries.add(new ClassDef.CountryInfo("254",
				"肯亞 Kenya"));
		otherCountries.add(new ClassDef.CountryInfo("850",
				"北韓 Korea North"));
		otherCountries.add(new ClassDef.CountryInfo("82",
				"南韓 Korea South"));
		otherCountries.add(new ClassDef.CountryInfo("965",
				"科威特 Kuwait"));
		otherCountries.add(new ClassDef.CountryInfo("856",
				"寮國 Laos"));
		otherCountries.add(new ClassDef.CountryInfo("961",
				"黎巴嫩 Lebanon"));
		otherCountries.add(new ClassDef.CountryInfo("266",
				"賴索托 Lesotho"));
		otherCountries.add(new ClassDef.CountryInfo("231",
				"賴比瑞亞 Liberia"));
		otherCountries.add(new ClassDef.CountryInfo("218",
				"利比亞 Libya"));
		otherCountries.add(new ClassDef.CountryInfo("352",
				"盧森堡 Luxembourg"));
		otherCountries.add(new ClassDef.CountryInfo("853",
				"澳門 Macau"));
		otherCountries.add(new ClassDef.CountryInfo("261",
				"馬達加斯加"));
		otherCountries.add(new ClassDef.CountryInfo("265",
				"馬拉威 Malawi"));
		otherCountries.add(new ClassDef.CountryInfo("60",
				"馬來西亞 Malaysia"));
		otherCountries.add(new ClassDef.CountryInfo("960",
				"馬爾地夫 Maldives"));
		otherCountries.add(new ClassDef.CountryInfo("356",
				"馬爾他 Malta"));
		otherCountries.add(new ClassDef.CountryInfo("230",
				"摩里西斯 Mauritius"));
		otherCountries.add(new ClassDef.CountryInfo("52",
				"墨西哥 Mexico"));
		otherCountries.add(new ClassDef.CountryInfo("377",
				"摩納哥 Monaco"));
		otherCountries.add(new ClassDef.CountryInfo("976",
				"蒙古 Mongolia"));
		otherCountries.add(new ClassDef.CountryInfo("212",
				"摩洛哥 Morocco"));
		otherCountries.add(new ClassDef.CountryInfo("258",
				"莫三比克"));
		otherCountries.add(new ClassDef.CountryInfo("95",
				"緬甸 Myanmar"));
		otherCountries.add(new ClassDef.CountryInfo("977",
				"尼泊爾 Nepal"));
		otherCountries.add(new ClassDef.CountryInfo("31",
				"荷蘭 Netherlands"));
		otherCountries.add(new ClassDef.CountryInfo("687",
				"新喀里多尼亞 New Caledonia"));
		otherCountries.add(new ClassDef.CountryInfo("64",
				"紐西蘭 New Zealand"));
		otherCountries.add(new ClassDef.CountryInfo("505",
				"尼加拉瓜 Nicaragua"));
		otherCountries.add(new ClassDef.CountryInfo("227",
				"尼日共和國 Niger"));
		otherCountries.add(new ClassDef.CountryInfo("234",
				"奈及利亞 Nigeria"));
		otherCountries.add(new ClassDef.CountryInfo("47",
				"挪威 Norway"));
		otherCountries.add(new ClassDef.CountryInfo("968",
				"阿曼 Oman"));
		otherCountries.add(new ClassDef.CountryInfo("92",
				"巴基斯坦 Pakistan"));
		otherCountries.add(new ClassDef.CountryInfo("680",
				"帛琉 Palau"));
		otherCountries.add(new ClassDef.CountryInfo("507",
				"巴拿馬 Panama"));
		otherCountries.add(new ClassDef.CountryInfo("675",
				"巴布亞紐幾內亞 Papua New Guinea"));
		otherCountries.add(new ClassDef.CountryInfo("595",
				"巴拉圭 Paraguay"));
		otherCountries.add(new ClassDef.CountryInfo("51",
				"秘魯 Peru"));
		otherCountries.add(new ClassDef.CountryInfo("63",
				"菲律賓 Philippines"));
		otherCountries.add(new ClassDef.CountryInfo("48",
				"波蘭 Poland"));
		otherCountries.add(new ClassDef.CountryInfo("351",
				"葡萄牙 Portugal"));
		otherCountries.add(new ClassDef.CountryInfo("1 - 787",
				"波多黎各 Puerto Rico"));
		otherCountries.add(new ClassDef.CountryInfo("974",
				"卡達 Qatar"));
		otherCountries.add(new ClassDef.CountryInfo("40",
				"羅馬尼亞 Romania"));
		otherCountries.add(new ClassDef.CountryInfo("1 - 670",
				"北馬里亞納群島 Northern Mariana Islands"));
		otherCountries.add(new ClassDef.CountryInfo("966",
				"沙烏地阿拉伯 Saudi Arabia"));
		otherCountries.add(new ClassDef.CountryInfo("221",
				"塞內加爾 Senegal"));
		otherCountries.add(new ClassDef.CountryInfo("65",
				"新加坡 Singapore"));
		otherCountries.add(new ClassDef.CountryInfo("421",
				"斯洛伐克 Slovak"));
		otherCountries.add(new ClassDef.CountryInfo("677",
				"所羅門群島 Solomon"));
		otherCountries.add(new ClassDef.CountryInfo("27",
				"南非 South Africa Rep."));
		otherCountries.add(new ClassDef.CountryInfo("34",
				"西班牙 Spain"));
		otherCountries.add(new ClassDef.CountryInfo("94",
				"斯里蘭卡 Sri Lanka"));
		otherCountries.add(new ClassDef.CountryInfo("249",
				"蘇丹 Sudan"));
		otherCountries.add(new ClassDef.CountryInfo("268",
				"史瓦濟蘭 Swaziland"));
		otherCountries.add(new ClassDef.CountryInfo("46",
				"瑞典 Sweden"));
		otherCountries.add(new ClassDef.CountryInfo("41",
				"瑞士 Switzerland"));
		otherCountries.add(new ClassDef.CountryInfo("963",
				"敘利亞 Syria"));
		otherCountries.add(new ClassDef.CountryInfo("886",
				"台灣 Taiwan"));
		otherCountries.add(new ClassDef.CountryInfo("255",
				"坦尚尼亞 Tanzania"));
		otherCountries.add(new ClassDef.CountryInfo("66",
				"泰國 Thailand"));
		otherCountries.add(new ClassDef.CountryInfo("1 - 868",
				"特立尼達和多巴哥 Trinidad & Tobago"));
		otherCountries.add(new ClassDef.CountryInfo("216",
				"突尼西亞 Tunisia"));
		otherCountries.add(new ClassDef.CountryInfo("90",
				"土耳其 Turkey"));
		otherCountries.add(new ClassDef.CountryInfo("256",
				"烏干達 Uganda"));
		otherCountries.add(new ClassDef.CountryInfo("971",
				"阿拉伯聯合大公國 U.A.E."));
		otherCountries.add(new ClassDef.CountryInfo("44",
				"英國 U.K."));
		otherCountries.add(new ClassDef.CountryInfo("380",
				"烏克蘭 Ukraina"));
		otherCountries.add(new ClassDef.CountryInfo("1",
				"美國 U.S.A."));
		otherCountries.add(new ClassDef.CountryInfo("598",
				"烏拉圭 Uruguay"));
		otherCountries.add(new ClassDef.CountryInfo("58",
				"委內瑞拉 Venezuela"));
		otherCountries.add(new ClassDef.CountryInfo("84",
				"越南 Vietnam"));
		otherCountries.add(new ClassDef.CountryInfo("967",
				"葉門共和國 Yemen Rep."));
		otherCountries.add(new ClassDef.CountryInfo("389",
				"馬其頓 Macedonia"));
		otherCountries.add(new ClassDef.CountryInfo("243",
				"剛果共和國 Congo Rep."));
		otherCountries.add(new ClassDef.CountryInfo("263",
				"辛巴威 Zimbabwe"));
		return otherCountries;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results and request codes other than 1002 are ignored, and the screen stays open.
		if (resultCode == Activity.RESULT_OK) {
			// requestCode辨識是從那個Activity傳回來的
			switch (requestCode) {
			case 1002: {
				// Bundle裡面包含Activity傳過來的資料
				Bundle bundle = data.getExtras();
				// Only these two values are copied into the new Intent, which becomes this
				// screen's own result before it closes.
				String account = bundle.getString("account");
				String password = bundle.getString("password");

				// 建立新的Intent傳遞資料
				Intent resultIntent = new Intent();
				// 將bundle裡的資料放置到resultIntent
				Bundle resultBundle = new Bundle();
				resultBundle.putString("account", account);
				resultBundle.putString("password", password);
				resultIntent.putExtras(resultBundle);

				// 傳遞OK的訊號及resultIntent給Activity
				this.setResult(Activity.RESULT_OK, resultIntent);
				finish();
				break;
			}
			}
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = this.getIntent()
				.getExtras();
		appId = bundle.getString("appID");
		appSecret = bundle.getString("appSecret");
		// Either value missing ends the screen before any view, dialog or receiver is set up,
		// which onDestroy has to allow for.
		if (appId == null || appSecret == null) {
			Log.e(AppConstants.TAG, "appID or appSecret is null.");
			Toast.makeText(this, getString(MethodDef.GetString(this,"parameter_incorrect")), Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		
		initListener();
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog is never created when onCreate finished early
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// The receiver exists only when initViews ran; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		if (smsCodeReceiver != null) {
			unregisterReceiver(smsCodeReceiver);
		}
	}

}
