/*
 * Confirm handler for the bind warning dialog: it opens the binding screen for the current uid
 * through ActivityNavigator.openBindingAccount, which uses request code 1003, then dismisses that
 * warning dialog.
 */
package com.velnotro.model;

import android.app.Activity;
import android.view.View;

class BindAccountConfirmListener implements View.OnClickListener {
  final SwitchConfirmListener owner;
  private final Activity activity;
  private final String appId;
  private final String appSecret;
  private final ClassDef.LoginResult loginResult;
  private final ConfirmDialog dialog;

  /**
   * Constructor.
   * 
   * @param switchConfirmListener
   * @param activity
   * @param appId
   * @param appSecret
   * @param loginResult
   * @param confirmDialog
   */
  BindAccountConfirmListener(SwitchConfirmListener switchConfirmListener, Activity activity,
      String appId, String appSecret, ClassDef.LoginResult loginResult, ConfirmDialog confirmDialog) {
        this.owner = switchConfirmListener;
        this.activity = activity;
        this.appId = appId;
        this.appSecret = appSecret;
        this.loginResult = loginResult;
        this.dialog = confirmDialog;
  }

  @Override
  public void onClick(View v) {
    // loginResult must be non-null here; its uid travels to the binding screen as the noregID
    // extra.
    ActivityNavigator.openBindingAccount(activity, appId, appSecret, loginResult.uid);
    dialog.dialog.dismiss();
  }

}
