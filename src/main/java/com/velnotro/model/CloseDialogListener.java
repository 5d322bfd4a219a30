/*
 * Click handler for a CommonDialog's close button that dismisses that dialog's window.
 */
package com.velnotro.model;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {
  final CommonDialog owner;

  /**
   * Close the dialog.
   * 
   * @param commonDialog
   */
  CloseDialogListener(CommonDialog commonDialog) {
    this.owner = commonDialog;
  }

  @Override
  public void onClick(View v) {
    owner.dialog.dismiss();
  }

}
