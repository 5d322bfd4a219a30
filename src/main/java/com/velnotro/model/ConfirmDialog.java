/*
 * Dialog built on CommonDialog with a reminder title and its top and bottom buttons labelled
 * confirm and cancel.
 */
package com.velnotro.model;

import android.app.Activity;

public class ConfirmDialog extends CommonDialog{

	public ConfirmDialog(Activity activity, String appId, String appSecret) {
		super(activity);
		setTitle("提醒");
		
        topButton.setText("確定");
        bottomButton.setText("取消");
	}

}
