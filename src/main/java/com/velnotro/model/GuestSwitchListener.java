package com.velnotro.model;

import android.app.Activity;
import android.view.View;

class GuestSwitchListener implements View.OnClickListener {
  final SwitchAccountDialog owner;
  private final ClassDef.LoginResult loginResult;
  private final Activity activity;
  private final String appId;
  private final String appSecret;

  /**
   * Constructor.
   * 
   * @param dialog
   * @param loginResult
   * @param activity
   * @param appId
   * @param appSecret
   */
  GuestSwitchListener(SwitchAccountDialog dialog, ClassDef.LoginResult loginResult, Activity activity,
      String appId, String appSecret) {
    this.owner = dialog;
    this.loginResult = loginResult;
    this.activity = activity;
    this.appId = appId;
    this.appSecret = appSecret;
  }

  @Override
  public void onClick(View v) {
    // Guest and logged-out sessions see a warning confirmation first. All other types go straight
    // to the start screen.
    if (loginResult.loginType == ClassDef.LoginResult.QUICK_LOGIN
        || loginResult.loginType == ClassDef.LoginResult.NOT_LOGIN) {
      final ConfirmDialog confirmDialog =
          new ConfirmDialog(activity, appId, appSecret);
      confirmDialog.setDescription("您若是使用「免註冊」登入，現在進行切換帳號，您現有的角色將再也無法使用。");
      confirmDialog.topButton.setOnClickListener(new GuestLoginConfirmListener(this, activity, appId, appSecret, confirmDialog));
      confirmDialog.bottomButton.setOnClickListener(new GuestDismissListener(this, confirmDialog));
      confirmDialog.getDialog().show();
    } else {
      // This is the same call GuestLoginConfirmListener makes, with sdkType QUICK_LOGIN and request
      // code 1001.
      ActivityNavigator.openStart(activity, appId, appSecret, ClassDef.LoginResult.QUICK_LOGIN, 1001);
    }
    // This runs on both branches, so the switch dialog closes whether or not a confirmation
    // appears.
    owner.dialog.dismiss();
  }
}
