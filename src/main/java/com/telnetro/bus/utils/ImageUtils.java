/*
 * Encodes a bitmap as PNG bytes and can recycle it afterwards.
 */
package com.telnetro.bus.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers.
 */
public class ImageUtils {

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		// The bitmap is recycled only after compress has read its pixels, and it cannot be drawn
		// again after that.
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
