package com.velnotro.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velnotro.billing.WayiBillingActivity;
import com.velnotro.customer.CustomerServiceView;
import com.velnotro.login.BindingAccountActivity;
import com.velnotro.login.ContactCustomerService;
import com.velnotro.login.MemberAgreementActivity;
import com.velnotro.login.OpenIDLoginActivity;
import com.velnotro.login.RegisterCheckView;
import com.velnotro.login.RegisterPasswordView;
import com.velnotro.login.RegisterPhoneView;
import com.velnotro.login.StartActivity;
import com.velnotro.login.WayiLoginActivity;

/**
 * Static helpers that start SDK screens. Every value travels as a Bundle extra. The keys ("appID",
 * "appSecret", ...) must match what the target activity reads, so renaming one here breaks that
 * screen.
 */
public class ActivityNavigator {

  /**
   * Redirect to the contact customer service activity.
   * 
   * @param activity
   */
  public static void openContactService(Activity activity) {
    // This starts the contact screen with no extras and expects no result.
    Intent openContactService = new Intent(activity, ContactCustomerService.class);
    activity.startActivity(openContactService);
  }

  /**
   * Redirect to OpenID login activity.
   * 
   * @param activity
   * @param appId
   * @param loginType
   * @param requestCode
   */
  public static void openOpenIdLogin(Activity activity, String appId, int loginType,
      int requestCode) {
    Intent openOpenIDLogin = new Intent(activity, OpenIDLoginActivity.class);
    Bundle bundle = new Bundle();
    // OpenID login receives no appSecret, only the app id and the login type.
    bundle.putString("appID", appId);
    bundle.putInt("loginType", loginType);
    openOpenIDLogin.putExtras(bundle);
    // The result comes back to the caller's onActivityResult with the given requestCode.
    activity.startActivityForResult(openOpenIDLogin, requestCode);
  }

  /**
   * Redirect to the customer service activity.
   * 
   * @param activity
   * @param appId
   * @param gameNo
   */
  public static void openCustomerService(Activity activity, String appId, String gameNo) {
    Intent openCustomerService = new Intent(activity, CustomerServiceView.class);
    Bundle bundle = new Bundle();
    bundle.putString("appID", appId);
    bundle.putString("gameNo", gameNo);
    openCustomerService.putExtras(bundle);
    activity.startActivity(openCustomerService);
  }

  /**
   * Redirect to the login activity.
   * 
   * @param activity
   * @param appId
   * @param appSecret
   * @param requestCode
   */
  public static void openWayiLogin(Activity activity, String appId, String appSecret,
      int requestCode) {
    Intent openWayiLogin = new Intent(activity, WayiLoginActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("appID", appId);
    bundle.putString("appSecret", appSecret);
    openWayiLogin.putExtras(bundle);
    activity.startActivityForResult(openWayiLogin, requestCode);
  }

  /**
   * Redirect to the start activity.
   * 
   * @param activity
   * @param appId
   * @param appSecret
   * @param sdkType
   * @param requestCode
   */
  public static void openStart(Activity activity, String appId, String appSecret, int sdkType,
      int requestCode) {
    Intent openStartView = new Intent(activity, StartActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("appID", appId);
    bundle.putString("appSecret", appSecret);
    bundle.putInt("sdkType", sdkType);
    openStartView.putExtras(bundle);
    activity.startActivityForResult(openStartView, requestCode);
  }

  /**
   * Redirect to the purchase activity.
   * 
   * @param activity
   * @param appId
   * @param accessToken
   * @param otherArgument
   */
  public static void openBilling(Activity activity, String appId, String accessToken,
      String otherArgument) {
    // Billing starts without a result callback. The access token is passed as an extra.
    Intent openBillingView = new Intent(activity, WayiBillingActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("appID", appId);
    bundle.putString("accessToken", accessToken);
    bundle.putString("otherArgument", otherArgument);
    openBillingView.putExtras(bundle);
    activity.startActivity(openBillingView);
  }

  /**
   * Redirect to the login activity with account and password.
   * 
   * @param activity
   * @param appId
   * @param appSecret
   * @param account
   * @param password
   * @param requestCode
   */
  public static void openLoginWithAccount(Activity activity, String appId, String appSecret, String account, String password,
      int requestCode) {
    // Same target as openWayiLogin, with the "account" and "password" extras added on top.
    Intent openWayiLogin = new Intent(activity, WayiLoginActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("appID", appId);
    bundle.putString("appSecret", appSecret);
    bundle.putString("account", account);
    bundle.putString("password", password);
    openWayiLogin.putExtras(bundle);
    activity.startActivityForResult(openWayiLogin, requestCode);
  }

  /**
   * Redirect to the member agreement activity.
   * 
   * @param activity
   */
  public static void openMemberAgreement(Activity activity) {
    Intent openMemberAgreement = new Intent(activity, MemberAgreementActivity.class);
    activity.startActivity(openMemberAgreement);
  }

  /**
   * Make a register phone number view.
   * 
   * @param activity
   * @param appId
   * @param appSecret
   */
  public static void openRegisterPhone(Activity activity, String appId, String appSecret) {
    Intent openRegisterPhoneView = new Intent(activity, RegisterPhoneView.class);
    Bundle bundle = new Bundle();
    bundle.putString("appID", appId);
    bundle.putString("appSecret", appSecret);
    openRegisterPhoneView.putExtras(bundle);
    // The phone, check-code and password registration screens all use request code 1002, so the
    // caller cannot tell them apart by code.
    activity.startActivityForResult(openRegisterPhoneView, 1002);
  }

  /**
   * Make a binding account view to modify the non-register account.
   * 
   * @param activity
   * @param appId
   * @param appSecret
   * @param uid
   */
  public static void openBindingAccount(Activity activity, String appId, String appSecret, String uid) {
    Intent openBindingAccountView = new Intent(activity, BindingAccountActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("appID", appId);
    bundle.putString("appSecret", appSecret);
    // The uid is stored under the key "noregID", not "uid".
    bundle.putString("noregID", uid);
    openBindingAccountView.putExtras(bundle);
    // Request code 1003 is fixed here, unlike openStart and openWayiLogin, which take it from the
    // caller.
    activity.startActivityForResult(openBindingAccountView, 1003);
  }

  /**
   * Make a register check code view.
   * 
   * @param activity
   * @param appId
   * @param appSecret
   */
  public static void openRegisterCheck(Activity activity, String appId, String appSecret) {
    Intent openRegisterCheckView = new Intent(activity, RegisterCheckView.class);
    Bundle bundle = new Bundle();
    bundle.putString("appID", appId);
    bundle.putString("appSecret", appSecret);
    openRegisterCheckView.putExtras(bundle);
    activity.startActivityForResult(openRegisterCheckView, 1002);
  }

  /**
   * Make a register password view.
   * 
   * @param activity
   * @param appId
   * @param appSecret
   */
  public static void openRegisterPassword(Activity activity, String appId, String appSecret) {
    Intent openRegisterPasswordView = new Intent(activity, RegisterPasswordView.class);
    Bundle bundle = new Bundle();
    bundle.putString("appID", appId);
    bundle.putString("appSecret", appSecret);
    openRegisterPasswordView.putExtras(bundle);
    activity.startActivityForResult(openRegisterPasswordView, 1002);
  }

}
