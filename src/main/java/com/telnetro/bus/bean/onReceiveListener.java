package com.telnetro.bus.bean;

/**
 * Told the action of each reply, e.g. "com.telnetro.app.tcp0x01", once AppBundle holds its data.
 */
public interface onReceiveListener {
	/**
	 * The action ends in the reply code as two upper-case hex digits.
	 */
	void onReceive(String action);
}
