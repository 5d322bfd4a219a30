/*
 * Top-button handler of SwitchAccountDialog: it opens a ConfirmDialog with a bind warning, wires
 * its top button to BindAccountConfirmListener and its bottom button to DismissDialogListener,
 * shows it, then dismisses the switch dialog.
 */
package com.velnotro.model;

import android.app.Activity;
import android.view.View;

class SwitchConfirmListener implements View.OnClickListener {
  final SwitchAccountDialog owner;

  /**
   * Constructor.
   * 
   * @param dialog
   * @param activity
   * @param appId
   * @param appSecret
   * @param loginResult
   */
  SwitchConfirmListener(SwitchAccountDialog dialog, Activity activity, String appId,
      String appSecret, ClassDef.LoginResult loginResult) {
    this.owner = dialog;
    this.activity = activity;
    this.appId = appId;
    this.appSecret = appSecret;
    this.loginResult = loginResult;
  }

  private final Activity activity;

  private final String appId;

  private final String appSecret;

  private final ClassDef.LoginResult loginResult;

  @Override
  public void onClick(View v) {
    final ConfirmDialog confirmDialog =
        new ConfirmDialog(activity, appId, appSecret);
    confirmDialog.setDescription("若綁定帳號內已有角色資料，則會被目前角色資料取代，" +
        "被取代的資料將會被刪除還請使用時留意。");
    confirmDialog.topButton.setOnClickListener(new BindAccountConfirmListener(this,activity, appId, appSecret, loginResult, confirmDialog));
    confirmDialog.bottomButton.setOnClickListener(new DismissDialogListener(this,confirmDialog));
    confirmDialog.getDialog().show();
    // The switch dialog closes after the warning is shown, leaving only the warning on screen, and
    // its buttons decide the next step.
    owner.dialog.dismiss();
  }
}
