/*
 * WebView client for the OpenID page: each time a page finishes loading it hides the progress
 * dialog and passes the URL to the activity's Google redirect check.
 */
package com.velnotro.login;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class OpenIdWebViewClient extends WebViewClient {
	final OpenIDLoginActivity openIdActivity;

	OpenIdWebViewClient(OpenIDLoginActivity openIdActivity) {
		this.openIdActivity = openIdActivity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		openIdActivity.progressDialog.hide();
		openIdActivity.onGoogleRedirect(url);
	}
	
}
