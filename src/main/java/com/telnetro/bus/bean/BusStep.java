package com.telnetro.bus.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One step line of a transfer plan summary, in text pieces; with lastRed the last piece is drawn
 * red.
 */
public class BusStep {
	/**
	 * Starts empty and has no setter; callers add pieces to the returned list.
	 */
	private List<String> textList = new ArrayList<String>();
	/**
	 * False draws every piece in the same colour.
	 */
	private boolean lastRed;

	public List<String> getTextList() {
		return textList;
	}

	public boolean isLastRed() {
		return lastRed;
	}

	public void setLastRed(boolean lastRed) {
		this.lastRed = lastRed;
	}
}
