/*
 * Holds a CDMA cell's sid, nid and cell id alongside the inherited signal strength.
 */
package com.jalnetec.pal.telephony;

public class CDMANetwork extends AbstractNetworkType {

	/**
	 * Defaults of -1 are overwritten, because the only constructor assigns all three identifiers.
	 */
	private int sid = -1;

	private int nid = -1;

	private int cellId = -1;

	public CDMANetwork(int sid, int nid, int cellId, int signalStrength) {
		super(signalStrength);
		this.sid = sid;
		this.nid = nid;
		this.cellId = cellId;
	}

	public int getCellID() {
		return cellId;
	}

	public int getNID() {
		return nid;
	}

	public int getSID() {
		return sid;
	}
}
