/*
 * Dialog button listener on the start screen that runs a quick-login LoginTask with no arguments,
 * whichever button index is pressed.
 */
package com.velnotro.login;

import android.content.DialogInterface;

import com.velnotro.model.LoginTask;

class StartActivityLoginListener implements DialogInterface.OnClickListener {
	final StartActivity startActivity;
	
	StartActivityLoginListener(StartActivity startActivity) {
		this.startActivity = startActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		new LoginTask(startActivity, LoginTask.TASK_QUICK_LOGIN, false).execute();
	}

}
