/*
 * Cancel handler for the guest warning opened by GuestSwitchListener; it only dismisses that
 * confirm dialog and starts no screen.
 */
package com.velnotro.model;

import android.view.View;

class GuestDismissListener implements View.OnClickListener {
  final GuestSwitchListener owner;
  private final ConfirmDialog dialog;

  /**
   * Constructor.
   * 
   * @param guestSwitchListener
   * @param confirmDialog
   */
  GuestDismissListener(GuestSwitchListener guestSwitchListener, ConfirmDialog confirmDialog) {
    this.owner = guestSwitchListener;
    this.dialog = confirmDialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dialog.dismiss();
  }

}
