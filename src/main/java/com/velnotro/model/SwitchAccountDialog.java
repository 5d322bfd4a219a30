package com.velnotro.model;

import android.app.Activity;
import android.view.View;

/**
 * Dialog for switching accounts. The top button leads to account binding and the bottom one to
 * guest login.
 */
public class SwitchAccountDialog extends CommonDialog {
  /**
   * Constructor.
   * 
   * @param activity
   * @param appId
   * @param appSecret
   * @param loginResult
   */
  public SwitchAccountDialog(
      final Activity activity, final String appId, final String appSecret,
      ClassDef.LoginResult loginResult) {
    super(activity);
    // For login types other than guest and logged out, the top button is hidden and the
    // description is replaced.
    if (loginResult.loginType != ClassDef.LoginResult.QUICK_LOGIN
        && loginResult.loginType != ClassDef.LoginResult.NOT_LOGIN) {
      this.topButton.setVisibility(View.GONE);
      this.setDescription("快速切換不同帳號，方便您以其他帳號進入遊戲。");
    }

    this.topButton.setOnClickListener(new SwitchConfirmListener(this, activity, appId, appSecret, loginResult));
    this.bottomButton.setOnClickListener(new GuestSwitchListener(this, loginResult, activity, appId, appSecret));
  }
}
