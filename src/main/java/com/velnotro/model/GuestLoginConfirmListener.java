package com.velnotro.model;

import android.app.Activity;
import android.view.View;

/**
 * Confirm handler for the guest warning. It starts the start screen with sdkType QUICK_LOGIN and
 * request code 1001, then closes the warning dialog.
 */
class GuestLoginConfirmListener implements View.OnClickListener {
  final GuestSwitchListener owner;
  private final Activity activity;
  private final String appId;
  private final String appSecret;
  private final ConfirmDialog dialog;

  /**
   * Constructor.
   * 
   * @param guestSwitchListener
   * @param activity
   * @param appId
   * @param appSecret
   * @param confirmDialog
   */
  GuestLoginConfirmListener(GuestSwitchListener guestSwitchListener, Activity activity,
      String appId, String appSecret, ConfirmDialog confirmDialog) {
        this.owner = guestSwitchListener;
        this.activity = activity;
        this.appId = appId;
        this.appSecret = appSecret;
        this.dialog = confirmDialog;
  }

  @Override
  public void onClick(View v) {
    ActivityNavigator.openStart(activity, appId, appSecret, ClassDef.LoginResult.QUICK_LOGIN, 1001);
    dialog.dialog.dismiss();
  }

}
