/*
 * Stand-in for the device API: the fix-rate setting of the carrier's assisted-GPS location service
 * (beside com.cybemex.location.VzwCriteria), which exists only on the carrier's devices. It holds
 * the values VzwAgpsThread sets and VzwCriteria parcels and prints; nothing more.
 */
package com.cybemex.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Printer;

public class VzwGpsFixRate implements Parcelable {
	private long mNumFixes = 1L;
	private int mTimeBetweenFixes = 0;

	public VzwGpsFixRate() {
	}

	/**
	 * @param numFixes number of fixes wanted, -1 for no limit
	 * @param timeBetweenFixes seconds between two fixes
	 */
	public void setGpsFixRate(long numFixes, int timeBetweenFixes) {
		mNumFixes = numFixes;
		mTimeBetweenFixes = timeBetweenFixes;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(mNumFixes);
		parcel.writeInt(mTimeBetweenFixes);
	}

	public static final Parcelable.Creator<VzwGpsFixRate> CREATOR = new Parcelable.Creator<VzwGpsFixRate>() {
		public VzwGpsFixRate createFromParcel(Parcel in) {
			VzwGpsFixRate rate = new VzwGpsFixRate();
			rate.mNumFixes = in.readLong();
			rate.mTimeBetweenFixes = in.readInt();
			return rate;
		}

		public VzwGpsFixRate[] newArray(int size) {
			return new VzwGpsFixRate[size];
		}
	};

	public void dump(Printer pw, String prefix) {
		pw.println(prefix + "mNumFixes=" + mNumFixes + " mTimeBetweenFixes=" + mTimeBetweenFixes);
	}

	public String toString() {
		return "VzwGpsFixRate[mNumFixes=" + mNumFixes + ",mTimeBetweenFixes=" + mTimeBetweenFixes + "]";
	}
}
