package com.telnetro.bus.base;

/**
 * Told which dialog button was pressed: 1 = OK, 2 = cancel.
 */
public interface DialogOnClickListener {
	/**
	 * btn is 1 or 2 as above. A listener shared by several dialogs cannot tell them apart from btn
	 * alone.
	 */
	void onClick(int btn);
}
