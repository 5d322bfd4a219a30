/*
 * Form activity where a logged-in user enters name, phone, mail, role ID and a question for
 * customer service. onCreate needs the appID and gameNo extras and a stored login with a pid;
 * otherwise it shows an error and finishes. Submission runs through helper classes that share this
 * activity's package-private fields. SubmitClickListener checks for empty inputs, and submit shows
 * the progress dialog and starts SubmitThread. SubmitThread calls CrmService off the UI thread,
 * stores serviceResult and posts to handler. ResultHandler then reports the outcome on the main
 * thread.
 */
package com.velnotro.customer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnotro.model.ClassDef;
import com.velnotro.model.LoginSessionUtil;
import com.velnotro.model.MethodDef;

public class CustomerServiceView extends Activity {
	private Button confirmButton;
	private MethodDef.DisplayScale displayScale;

	EditText nameInput;
	EditText phoneInput;
	EditText mailInput;
	EditText roleIdInput;
	EditText questionInput;
	private TextView noticeView;
	private RelativeLayout bottomLayout;

	private String appId;
	ProgressDialog progressDialog;
	/**
	 * Written by SubmitThread before it posts to handler, and read by ResultHandler.
	 */
	ClassDef.WebServiceResult serviceResult;
	ClassDef.LoginResult loginResult;

	String pid;
	String gameNo;
	/**
	 * Created when the activity is constructed, before onCreate runs.
	 */
	private View.OnClickListener clickListener = new SubmitClickListener(this);

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so results posted
	 * from SubmitThread are handled on the main thread.
	 */
	Handler handler = new ResultHandler(this);

	private void initViews() {
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setIndeterminateDrawable(getResources().getDrawable(
				MethodDef.GetDrawable(this, "progress_dialog_icon_drawable_animation")));
		this.progressDialog.setMessage(getString(MethodDef.GetString(this, "sending")));

		setContentView(MethodDef.GetLayout(this, "customer_service_view"));
		this.displayScale = MethodDef.getDisplayScale(this);
		this.nameInput = ((EditText) findViewById(MethodDef.GetId(this, "etName")));
		this.phoneInput = ((EditText) findViewById(MethodDef.GetId(this, "etPhone")));
		this.mailInput = ((EditText) findViewById(MethodDef.GetId(this, "etMail")));
		this.roleIdInput = ((EditText) findViewById(MethodDef.GetId(this, "etRoleID")));
		this.questionInput = ((EditText) findViewById(MethodDef.GetId(this, "etQuestion")));

		this.confirmButton = ((Button) findViewById(MethodDef.GetId(this, "btnConfirm")));
		this.confirmButton.setOnClickListener(this.clickListener);

		this.noticeView = ((TextView) findViewById(MethodDef.GetId(this, "tvNotice")));
		this.noticeView.setText(MethodDef.stringFilter(MethodDef.toDBC(noticeView.getText()
				.toString())));
		this.bottomLayout = ((RelativeLayout) findViewById(MethodDef.GetId(this, "rltBottom")));

		// When the width exceeds the height, the question box gets 261 as its second size argument
		// instead of 156.
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		int screenHeight = display.getHeight();
		int screenWidth = display.getWidth();

		MethodDef.setDisplayScale(333.0F, 65.0F, this.nameInput, this.displayScale);
		MethodDef.setDisplayScale(333.0F, 65.0F, this.phoneInput, this.displayScale);
		MethodDef.setDisplayScale(333.0F, 65.0F, this.mailInput, this.displayScale);
		MethodDef.setDisplayScale(333.0F, 65.0F, this.roleIdInput, this.displayScale);

		if (screenWidth > screenHeight)
			MethodDef.setDisplayScale(333.0f, 261.0f, this.questionInput, this.displayScale);
		else
			MethodDef.setDisplayScale(333.0f, 156.0f, this.questionInput, this.displayScale);

		MethodDef.setDisplayScale(333.0F, 65.0F, this.confirmButton, this.displayScale);
		MethodDef.setDisplayScale(50.0F, 300.0f, this.bottomLayout, this.displayScale);
	}

	final boolean isInputEmpty(EditText input) {
		// Only an exactly empty string counts, so input that is only whitespace passes.
		return input.getText().toString().equals("");
	}

	final void submit() {
		Thread thread = new SubmitThread(this);
		// The dialog is shown before the thread starts, so it is visible before any result can
		// arrive.
		this.progressDialog.show();
		thread.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		appId = bundle.getString("appID");
		gameNo = bundle.getString("gameNo");

		// pid comes from the stored login session for this app ID. CrmService sends it as GameId.
		loginResult = LoginSessionUtil.loadLoginResult(this, appId);

		pid = loginResult.pid;

		// Any one of these conditions ends the activity before initViews, so the form views exist
		// only when all the values are present.
		if (loginResult.loginType == ClassDef.LoginResult.NOT_LOGIN || MethodDef.isNullOrEmpty(gameNo)
				|| MethodDef.isNullOrEmpty(pid) || MethodDef.isNullOrEmpty(appId)) {
			Toast.makeText(this, getString(MethodDef.GetString(this, "parameter_incorrect")),
					Toast.LENGTH_LONG).show();
			finish();
		} else {
			initViews();
			// ADJUST_RESIZE shrinks the window when the keyboard opens instead of letting it cover
			// the lower inputs.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}
}
