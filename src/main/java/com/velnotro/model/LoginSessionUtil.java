/*
 * Moves a login result between three places: intent extras, a private SharedPreferences file named
 * LoginInfo_ plus the app id, and the activity result sent back to the caller. parseLoginResult
 * reads the same four keys that returnLoginResult writes, and loadLoginResult reads the keys that
 * saveLoginResult writes. logout undoes a session by clearing WebView cookies, that preference
 * file and the Facebook session through OpenIDLoginActivity.
 */
package com.velnotro.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.velnotro.login.OpenIDLoginActivity;

public class LoginSessionUtil {

  /**
   * getExtras() returns null for an intent with no extras, so this needs an intent built like the
   * one returnLoginResult sends; a missing loginType key reads as 0.
   */
  public static ClassDef.LoginResult parseLoginResult(Activity activity, Intent intentExtras, String appId,
      String appSecret) {
        ClassDef.LoginResult loginResult = new ClassDef.LoginResult();
        loginResult.pid = intentExtras.getExtras().getString("pid");
        loginResult.uid = intentExtras.getExtras().getString("uid");
        loginResult.accessToken = intentExtras.getExtras().getString("accessToken");
        loginResult.loginType = intentExtras.getExtras().getInt("loginType");
    return loginResult;
  }

  /**
   * Get the last time login result from local file.
   * 
   * @param activity
   * @param appId
   * @return loginResult
   */
  public static ClassDef.LoginResult loadLoginResult(Activity activity, String appId) {
    ClassDef.LoginResult loginResult = new ClassDef.LoginResult();
    SharedPreferences preferences =
        activity.getSharedPreferences("LoginInfo_" + appId, Context.MODE_PRIVATE);
    // With nothing saved, the strings come back empty and loginType is NOT_LOGIN.
    loginResult.uid = preferences.getString("uid", "");
    loginResult.pid = preferences.getString("pid", "");
    loginResult.accessToken = preferences.getString("accessToken", "");
    loginResult.loginType = preferences.getInt("loginType", ClassDef.LoginResult.NOT_LOGIN);
    return loginResult;
  }

  /**
   * Save the login result to specific name file.
   * 
   * @param activity
   * @param sharedPreferences
   * @param loginResult
   */
  public static void saveLoginResult(Activity activity, String sharedPreferences, ClassDef.LoginResult loginResult) {
    // The full file name is taken as given, so for loadLoginResult to find the data callers must
    // pass LoginInfo_ plus the app id, as returnAndSaveLoginResult does.
    SharedPreferences preferences =
        activity.getSharedPreferences(sharedPreferences, Context.MODE_PRIVATE);
    // Each key gets its own edit and synchronous commit, four disk writes in all.
    preferences.edit().putString("pid", loginResult.pid).commit();
    preferences.edit().putString("uid", loginResult.uid).commit();
    preferences.edit().putString("accessToken", loginResult.accessToken).commit();
    preferences.edit().putInt("loginType", loginResult.loginType).commit();
  }

  public static void clearCookies(Context context) {
    CookieSyncManager.createInstance(context);
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.removeAllCookie();
  }

  /**
   * Clear the WebView cookies and local save session.
   * 
   * @param activity
   * @param appId
   */
  public static void logout(Activity activity, String appId) {
    clearCookies(activity);
    SharedPreferences preferences =
        activity.getSharedPreferences("LoginInfo_" + appId, Context.MODE_PRIVATE);
    // clear() removes every key in the file, so a later loadLoginResult returns its defaults.
    preferences.edit().clear().commit();

    OpenIDLoginActivity.logoutFacebook();
  }

  public static void returnLoginResult(Activity activity, String appId,
      ClassDef.LoginResult loginResult) {
    Intent _intent = new Intent();
    Bundle _bundle = new Bundle();
    _bundle.putString("uid", loginResult.uid);
    _bundle.putString("pid", loginResult.pid);
    _bundle.putString("accessToken", loginResult.accessToken);
    _bundle.putInt("loginType", loginResult.loginType);
    _intent.putExtras(_bundle);
    // Sets RESULT_OK with the keys parseLoginResult reads, then finishes, handing control back to
    // the activity that started this one for a result.
    activity.setResult(Activity.RESULT_OK, _intent);
    activity.finish();
  }

  public static void returnAndSaveLoginResult(Activity activity, String appId,
      ClassDef.LoginResult loginResult) {
    // The result is returned before the save; the save still runs because finish() only schedules
    // the close.
    returnLoginResult(activity, appId, loginResult);
    String sharePreferenceName = "LoginInfo_" + appId;
    saveLoginResult(activity, sharePreferenceName, loginResult);
  }
}
