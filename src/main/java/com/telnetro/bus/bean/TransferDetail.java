package com.telnetro.bus.bean;

/**
 * A row of a plan's detail: nodeType 1 is the start or end station, 2 a ride leg (its transfer,
 * expanded when selected), 3 a station where the rider changes.
 */
public class TransferDetail {
	private int nodeType;
	private String stationName;
	/**
	 * Whether a ride-leg row is shown expanded; false until set.
	 */
	private boolean selected;
	/**
	 * Read for nodeType 2 rows, whose leg it is; rows of other types may leave it null.
	 */
	private Transfer transfer;

	public int getNodeType() {
		return nodeType;
	}

	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Transfer getTransfer() {
		return transfer;
	}

	public void setTransfer(Transfer transfer) {
		this.transfer = transfer;
	}
}
