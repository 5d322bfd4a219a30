/*
 * Exposes server settings and the signing key from a native library loaded at class init, and
 * getApiPath appends /mobile_api to the base URL. A failed load is only printed, and the native
 * methods then throw UnsatisfiedLinkError when they are called.
 */
package com.velnotro.api;

public class JNIInterface {
	static{
		try{
		    System.loadLibrary("WayiSDK");
		}
		catch(UnsatisfiedLinkError e){
		    e.printStackTrace();
		}
	}
	
	public static native String getBaseURL();
	public static native String getCrmUser();
	public static native String getCrmPW();
	public static native String getKey();	
	public static native String getAddCrmPath();	
	public static native String getAddCrmPath2();

	public static String getApiPath() {		
        return getBaseURL()+"/mobile_api";
	}
}
