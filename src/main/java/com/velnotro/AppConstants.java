/*
 * Log tag strings for the SDK, with TAG and LOG_TAG holding the same text.
 */
package com.velnotro;

public class AppConstants {

	public static final String TAG = "WayiSDK";

	public static final String LOG_TAG = "WayiSDK";

}
