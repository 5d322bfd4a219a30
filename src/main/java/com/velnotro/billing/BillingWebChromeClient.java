/*
 * Chrome client for the billing web view that holds its activity and overrides nothing.
 */
package com.velnotro.billing;

import android.webkit.WebChromeClient;

class BillingWebChromeClient extends WebChromeClient {
	final WayiBillingActivity activity;

	BillingWebChromeClient(WayiBillingActivity activity) {
		this.activity = activity;
	}
}
