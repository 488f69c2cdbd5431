/*
 * Holds a GSM cell's mcc, mnc, lac and cell id plus signal strength; the array constructor also
 * keeps a list of mnc values.
 */
package com.jalnetec.pal.telephony;

public class GSMNetwork extends AbstractNetworkType {

	private int mcc = -1;

	private int mnc = -1;

	private int[] mncs = null;

	private int lac = -1;

	private int cellId = -1;

	public GSMNetwork(int mcc, int mnc, int lac, int cellId, int signalStrength) {
		super(signalStrength);
		this.mcc = mcc;
		this.mnc = mnc;
		this.lac = lac;
		this.cellId = cellId;
	}

	/**
	 * The first array entry becomes the single mnc, so the array must be non-null and non-empty;
	 * with the other constructor getMNCs returns null.
	 */
	public GSMNetwork(int mcc, int mncs[], int lac, int cellId, int signalStrength) {
		this(mcc, mncs[0], lac, cellId, signalStrength);
		this.mncs = mncs;
	}

	public int getCellID() {
		return cellId;
	}

	public int getLAC() {
		return lac;
	}

	public int getMCC() {
		return mcc;
	}

	public int getMNC() {
		return mnc;
	}

	public int[] getMNCs() {
		return mncs;
	}
}
