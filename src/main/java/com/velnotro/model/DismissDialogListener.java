/*
 * Cancel handler for the bind warning opened by SwitchConfirmListener: it only dismisses that
 * confirm dialog, since the switch dialog is already closed.
 */
package com.velnotro.model;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
  final SwitchConfirmListener owner;
  private final ConfirmDialog dialog;

  /**
   * Constructor.
   * 
   * @param switchConfirmListener
   * @param confirmDialog
   */
  DismissDialogListener(SwitchConfirmListener switchConfirmListener, ConfirmDialog confirmDialog) {
    this.owner = switchConfirmListener;
    this.dialog = confirmDialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dialog.dismiss();
  }

}
