/*
 * Listens for incoming SMS during registration. When the message body has the form label:code and
 * the label matches the member_authentication_code string, it stores the code under vaildate in
 * the LoginInfo_ preference file for the app id, sets the static codeReceived flag, opens the
 * register password screen and hides the progress dialog it was given.
 */
package com.velnotro.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.SmsMessage;
import android.widget.Toast;

public class SmsCodeReceiver extends BroadcastReceiver {
  private Activity activity;
  private String appId;
  private String appSecret;
  private ProgressDialog progressDialog;
  public static String smsAction = "android.provider.Telephony.SMS_RECEIVED";
  public static boolean codeReceived = false;

  /**
   * SMS receiver.
   * 
   * @param activity
   * @param appId
   * @param appSecret
   * @param progressDialog
   */
  public SmsCodeReceiver(Activity activity, String appId, String appSecret,
      ProgressDialog progressDialog) {
    this.activity = activity;
    this.appId = appId;
    this.appSecret = appSecret;
    this.progressDialog = progressDialog;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals(smsAction)) {
      Object[] pdus = (Object[])intent.getExtras().get("pdus");
      // Only the first PDU is read, so for a message split into parts only the first part's body
      // is checked.
      SmsMessage sms = SmsMessage.createFromPdu((byte[])pdus[0]);
      // Example: "X:1234" splits into ["X","1234"]; "X:12:34" also passes the length check but
      // stores only "12".
      String s[] = sms.getMessageBody().split(":");
      if (s.length >= 2) {
        if (s[0].equals(context.getString(MethodDef.GetString(context,
            "member_authentication_code")))) {
          SharedPreferences preferences =
              activity.getSharedPreferences("LoginInfo_" + appId, Context.MODE_PRIVATE);
          preferences.edit().putString("vaildate", s[1]).commit();
          codeReceived = true;
          Toast.makeText(context, "取得認證碼:" + s[1], Toast.LENGTH_LONG).show();
          ActivityNavigator.openRegisterPassword(activity, appId, appSecret);
          // hide() keeps the dialog object so it can be shown again, unlike dismiss().
          progressDialog.hide();
        }
      }
    }
  }
}
