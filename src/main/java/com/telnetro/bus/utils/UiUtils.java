package com.telnetro.bus.utils;

import android.content.Context;
import android.view.View;

/**
 * View helpers of the screens and the big-endian int encoding of the server frames.
 */
public class UiUtils {

	public static void setVisible(View... views) {
		Utils.setVisible(views);
	}

	public static void setGone(View... views) {
		Utils.setGone(views);
	}

	public static void setInvisible(View... views) {
		Utils.setInvisible(views);
	}

	/**
	 * Views must not be null here; the visibility helpers skip nulls.
	 */
	public static void setEnable(View... views) {
		for (View view : views) {
			view.setEnabled(true);
		}
	}

	public static void setDisable(View... views) {
		for (View view : views) {
			view.setEnabled(false);
		}
	}

	public static String getVersionName(Context context) {
		return Utils.getAppVersionName(context);
	}

	/** The int as four bytes, high byte first. */
	public static byte[] toHH(int n) {
		// Each cast keeps the low eight bits: 258 gives {0, 0, 1, 2}, and -1 gives four 0xFF
		// bytes.
		return new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n };
	}
}
