/*
 * Background thread that reads the form's current input text and sends it, with the session's pid
 * and uid, through the blocking CrmService call. It then stores the result on the activity and
 * signals ResultHandler.
 */
package com.velnotro.customer;

class SubmitThread extends Thread
{
  final CustomerServiceView owner;

  SubmitThread(CustomerServiceView owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.serviceResult = CrmService.submitCustomerService(this.owner.pid, this.owner.nameInput.getText().toString(), this.owner.phoneInput.getText().toString(), this.owner.mailInput.getText().toString(), this.owner.gameNo, this.owner.roleIdInput.getText().toString(), this.owner.questionInput.getText().toString(), this.owner.loginResult.uid);

    // ResultHandler ignores the what value, so any message triggers the result handling.
    this.owner.handler.sendEmptyMessage(1);
  }
}
