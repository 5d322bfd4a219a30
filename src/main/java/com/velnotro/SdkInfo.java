/*
 * Holds the SDK version string as a compile-time constant for callers to read.
 */
package com.velnotro;

public class SdkInfo {

	public static final String VERSION = "3.0.150701";

}
