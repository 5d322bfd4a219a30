/*
 * Confirm-button click handler. It lets the form submit only when all five inputs are non-empty,
 * and otherwise shows a toast from the check_string resource.
 */
package com.velnotro.customer;

import android.view.View;
import android.widget.Toast;

import com.velnotro.model.MethodDef;

class SubmitClickListener implements View.OnClickListener
{
  final CustomerServiceView view;

  SubmitClickListener(CustomerServiceView view)
  {
    this.view = view;
  }

  @Override
  public void onClick(View v)
  {
    if ((this.view.isInputEmpty(this.view.nameInput)) || (this.view.isInputEmpty(this.view.phoneInput)) || (this.view.isInputEmpty(this.view.mailInput)) || (this.view.isInputEmpty(this.view.roleIdInput)) || (this.view.isInputEmpty(this.view.questionInput)))
      Toast.makeText(this.view.getApplication(), MethodDef.GetString(this.view, "check_string"), 0).show();
    else
      this.view.submit();
  }
}
