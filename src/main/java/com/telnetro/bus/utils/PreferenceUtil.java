/*
 * Gives static access to one private SharedPreferences file named "bus". init must run before any
 * other call, because every method uses the stored instance and fails with NullPointerException
 * while it is null.
 */
package com.telnetro.bus.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, read and written statically. The Application hands it its Context once at
 * start.
 */
public class PreferenceUtil {
	private static SharedPreferences sPreferences;

	public static void init(Context context) {
		sPreferences = context.getSharedPreferences("bus", Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return sPreferences.getString(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return sPreferences.getInt(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return sPreferences.getBoolean(key, defValue);
	}

	public static void commitString(String key, String value) {
		// commit writes synchronously on the calling thread, one key per call, and its success
		// flag is dropped.
		sPreferences.edit().putString(key, value).commit();
	}

	public static void commitInt(String key, int value) {
		sPreferences.edit().putInt(key, value).commit();
	}

	public static void commitBoolean(String key, boolean value) {
		sPreferences.edit().putBoolean(key, value).commit();
	}
}
