/*
 * Static helpers that read int and string meta-data from the app manifest, make MD5 hex digests,
 * check for digit strings, dump maps as text and turn null into empty text. Failures are printed,
 * and a default value is returned instead of an exception.
 */
package com.syroro.mangosdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Set;

public class MangoUtil {

	/**
	 * Returns 0 when the lookup fails, and Bundle.getInt also gives 0 for a missing key, so absent
	 * and zero cannot be told apart.
	 */
	public static int getIntMetaData(Context context, String name) {
		int result = 0;

		try {
			result = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData
					.getInt(name);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String getMd5(String input) {
		String md5 = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(input.getBytes());
			StringBuilder buffer = new StringBuilder(40);
			for (byte b : bytes) {
				// A high nibble of zero makes toHexString give one digit, so a leading 0 is added:
				// byte 0x0a becomes 0a, which keeps the 16-byte digest at 32 hex characters.
				if ((b & 0xff) >> 4 == 0) {
					buffer.append("0").append(
							Integer.toHexString(b & 0xff));
				} else {
					buffer.append(Integer.toHexString(b & 0xff));
				}
			}
			md5 = buffer.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5;
	}

	/**
	 * Returns empty text when the lookup throws, such as when there is no meta-data bundle; a
	 * missing key instead gives null from Bundle.getString.
	 */
	public static String getStringMetaData(Context context, String name) {
		String result = "";

		try {
			result = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData
					.getString(name);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static boolean isDigitString(String string) {
		if (TextUtils.isEmpty(string)) {
			return false;
		} else {
			// Only unsigned digits pass: 123 is accepted, while -1, 1.5, empty text and null are
			// rejected.
			return string.matches("[0-9]+");
		}
	}

	public static String objHashMapToString(HashMap map) {
		String result = "";

		try {
			Set<String> keys = map.keySet();

			// Each entry becomes key:value plus a newline; an exception partway through, such as
			// one from a null value, returns the text built so far.
			for (String key : keys) {
				String value = map.get(key).toString();
				result += key + ":" + value + "\n";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String stringHashMapToString(HashMap map) {
		String string = "";

		try {
			Set<String> keys = map.keySet();

			for (String key : keys) {
				String value = (String) map.get(key);
				string += key + ":" + value + "\n";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return string;
	}

	public static String toValidString(String string) {
		if (null == string) {
			return "";
		} else {
			return string;
		}
	}
}
