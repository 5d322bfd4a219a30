/*
 * Static string helpers. MD5 returns a lowercase hex digest, addString concatenates two strings,
 * and encryptmd5 XORs every character with a fixed key, so applying it twice restores the input.
 */
package com.velnotro.model;

import java.security.MessageDigest;

public class Algorithm {

	public static String MD5(String args)
	{
		String MD5_state = "";
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		char[] charArray = args.toCharArray();
		byte[] byteArray = new byte[charArray.length];
		for (int i = 0; i < charArray.length; i++) {
			byteArray[i] = (byte) charArray[i];
		}
		byte[] md5Bytes = md.digest(byteArray);

		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			// Masking turns a signed byte such as -1 into 255, which prints as "ff". Values below
			// 16 get a leading zero, so 0x0A becomes "0a", and a full digest gives 32 characters.
			int val = ((int) md5Bytes[i]) & 0xff;
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		MD5_state = hexValue.toString();

		return MD5_state;
	}
	
	public static String addString(String str, String str2){
		return str + str2;
	}
	
	public static String encryptmd5(String string) { //利用key值做XOR加解密
        // For example, 'A' (65) XOR 108 gives 45, which is '-', and 45 XOR 108 gives 65 again.
        char key = 108;
        char[] keyStream = new char[string.length()];
 
        for(int i = 0; i < string.length();i++) {
        	keyStream[i] = (char) (string.charAt(i) ^ key) ;
        }
        return new String(keyStream);
        
    }
	
}
