/*
 * Shows the customer service mail and phone texts from the contact_customer_service layout.
 */
package com.velnotro.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.velnotro.model.MethodDef;

/**
 * 提供聯絡客服的資訊
 */
public class ContactCustomerService extends Activity
{

	// 建立元件變數
	private TextView mailView;
	private TextView phoneView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(MethodDef.GetLayout(this, "contact_customer_service"));

		mailView = (TextView) findViewById(MethodDef.GetId(this, "tvMail"));
		phoneView = (TextView) findViewById(MethodDef.GetId(this, "tvPhone"));

		// The text each view got from the layout is passed through MethodDef.toDBC, then
		// MethodDef.stringFilter, and written back into the same view.
		mailView.setText(MethodDef.stringFilter(MethodDef.toDBC(mailView.getText().toString())));
		phoneView.setText(MethodDef.stringFilter(MethodDef.toDBC(phoneView.getText().toString())));
	}
}
