package com.telnetro.bus.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The waiting dialog that DialogControl hands out.
 */
public class WaitDialog extends Dialog {

	/**
	 * No theme is passed, so the context's default dialog theme applies.
	 */
	public WaitDialog(Context context) {
		super(context);
	}
}
