/*
 * Thin wrapper over Android Base64 with the NO_WRAP flag, so encoded output has no line breaks.
 */
package com.zenmelin.service.encrypt;

import android.util.Base64;

/**
 * Base64编码，输出不换行
 */
public class Base64Util {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		return Base64.decode(data, Base64.NO_WRAP);
	}
}
