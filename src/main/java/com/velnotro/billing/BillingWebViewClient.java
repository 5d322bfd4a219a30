/*
 * Follows page loads in the billing WebView. It hides the loading dialog when a page finishes and
 * closes the billing activity when a page under its close URL starts. The registered billing-state
 * listener decides whether each navigation is overridden.
 */
package com.velnotro.billing;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnotro.model.CallbackListener;

class BillingWebViewClient extends WebViewClient {
	final WayiBillingActivity activity;
	private final ProgressDialog dialog;

	BillingWebViewClient(WayiBillingActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		this.dialog.dismiss();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// contains, not equals, so the close URL followed by a query string still matches. The
		// listener gets 0 after the close.
		if (url.contains(this.activity.closeUrl)) {
			this.activity.closeBilling();

			if (CallbackListener.onWayiBillingState != null) {
				CallbackListener.onWayiBillingState.call(0); // close
			}
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (CallbackListener.onWayiBillingState != null) {
			return CallbackListener.onWayiBillingState.shouldOverrideUrlLoading(url);
		}
		return false;
	}
}
