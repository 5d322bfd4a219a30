/*
 * Main-thread handler that ends a submission. It dismisses the progress dialog, shows the server
 * message in a toast, and finishes the form when retval equals "K".
 */
package com.velnotro.customer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ResultHandler extends Handler
{
  final CustomerServiceView owner;

  ResultHandler(CustomerServiceView owner)
  {
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg)
  {
    this.owner.progressDialog.dismiss();
    Toast.makeText(this.owner, this.owner.serviceResult.message, Toast.LENGTH_LONG).show();

    if (this.owner.serviceResult.retval.equals("K"))
      this.owner.finish();

    super.handleMessage(msg);
  }
}
