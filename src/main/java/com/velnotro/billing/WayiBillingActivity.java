/*
 * Activity that shows the billing web page for an app ID and access token passed in the launching
 * intent. onCreate loads the layout and reads the extras. Unless that step already finished the
 * activity because of missing values, it sets up the WebView with a progress dialog, cleared
 * cookies and a BillingWebViewClient that closes the activity once the close URL is reached. The
 * back key walks WebView history before it closes.
 */
package com.velnotro.billing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.velnotro.AppConstants;
import com.velnotro.api.JNIInterface;
import com.velnotro.model.MethodDef;

public class WayiBillingActivity extends Activity {

	private WebView webView;
	/**
	 * BillingWebViewClient matches each started page URL against this value, which is built once
	 * per instance.
	 */
	final String closeUrl = JNIInterface.getBaseURL() + "/currency/mobile/close_webview";

	private String appId;
	private String accessToken;
	private String otherArgument;

	private void readExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null)
			bundle = new Bundle();
		appId = bundle.getString("appID");
		accessToken = bundle.getString("accessToken");

		// Both values are required. If either is missing, the activity finishes here and onCreate
		// then sees isFinishing.
		if (appId == null || accessToken == null) {
			// error, no app id
			Log.e(AppConstants.TAG, "appID or accessToken is null.");
			Toast.makeText(this, getString(MethodDef.GetString(this, "parameter_incorrect")),
					Toast.LENGTH_LONG).show();
			finish();
		} else {
			// otherArgument is appended verbatim right after the appid value. For "&lang=x" the
			// query ends "&appid=<id>&lang=x". A null value becomes empty.
			otherArgument = bundle.getString("otherArgument");
			if (otherArgument == null)
				otherArgument = "";
		}
	}

	private void setupWebView() {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getString(MethodDef.GetString(this, "please_wait")));
		dialog.setIndeterminate(true);
		dialog.setIndeterminateDrawable(getResources().getDrawable(
				MethodDef.GetDrawable(this, "progress_dialog_icon_drawable_animation")));
		dialog.show();

		// Cookies are removed before the first load, so the page starts with no stored WebView
		// session.
		clearCookies();

		this.webView = (WebView) findViewById(MethodDef.GetId(this, "webView"));

		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setSupportZoom(true);
		this.webView.getSettings().setBuiltInZoomControls(true);
		this.webView.getSettings().setUseWideViewPort(true);
		this.webView.getSettings().setLoadWithOverviewMode(true);

		this.webView.requestFocus(View.FOCUS_DOWN);
		this.webView.setWebViewClient(new BillingWebViewClient(this, dialog));
		this.webView.setWebChromeClient(new BillingWebChromeClient(this));

		this.webView.loadUrl(buildBillingUrl());
	}

	private void clearCookies() {
		// Clear all the cookies
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
	}

	private String buildBillingUrl() {
		// Only the access token is URL-encoded; appId and otherArgument go in as given. For appId
		// 12 and otherArgument "&x=1" the URL ends "&appid=12&x=1".
		String billingUrl = JNIInterface.getBaseURL() + "/currency/mobile?access_token="
				+ Uri.encode(accessToken) + "&appid=" + appId + otherArgument;
		return billingUrl;
	}

	/**
	 * Package-private so that BillingWebViewClient can call it. Loading is stopped before the
	 * activity finishes.
	 */
	final void closeBilling() {
		this.webView.stopLoading();
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			break;
		case Configuration.ORIENTATION_SQUARE:
		case Configuration.ORIENTATION_UNDEFINED:
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(1);

		setContentView(MethodDef.GetLayout(this, "webview"));
		readExtras();
		// readExtras may already have called finish, and then the WebView is not set up.
		if (!isFinishing())
			setupWebView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On a back key press-down, goes back in WebView history if there is any, and otherwise
		// closes billing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
			if (!this.webView.canGoBack())
				closeBilling();
			else
				this.webView.goBack();

		// The back key is reported as handled for every action, so the default back behavior never
		// runs. Other keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
