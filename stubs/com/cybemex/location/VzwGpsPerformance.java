/*
 * Stand-in for the device API: the performance setting (accuracy and response time) of the
 * carrier's assisted-GPS location service (beside com.cybemex.location.VzwCriteria), which exists
 * only on the carrier's devices. It holds the values VzwAgpsThread sets and VzwCriteria parcels and
 * prints; nothing more.
 */
package com.cybemex.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Printer;

public class VzwGpsPerformance implements Parcelable {
	private int mHorizontalAccuracy = 0;
	private int mVerticalAccuracy = 0;
	private int mMaxResponseTime = 0;

	public VzwGpsPerformance() {
	}

	/**
	 * @param horizontalAccuracy wanted horizontal accuracy in meters
	 * @param verticalAccuracy wanted vertical accuracy in meters
	 * @param maxResponseTime seconds to wait for a fix
	 */
	public void setPerformance(int horizontalAccuracy, int verticalAccuracy, int maxResponseTime) {
		mHorizontalAccuracy = horizontalAccuracy;
		mVerticalAccuracy = verticalAccuracy;
		mMaxResponseTime = maxResponseTime;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(mHorizontalAccuracy);
		parcel.writeInt(mVerticalAccuracy);
		parcel.writeInt(mMaxResponseTime);
	}

	public static final Parcelable.Creator<VzwGpsPerformance> CREATOR = new Parcelable.Creator<VzwGpsPerformance>() {
		public VzwGpsPerformance createFromParcel(Parcel in) {
			VzwGpsPerformance performance = new VzwGpsPerformance();
			performance.mHorizontalAccuracy = in.readInt();
			performance.mVerticalAccuracy = in.readInt();
			performance.mMaxResponseTime = in.readInt();
			return performance;
		}

		public VzwGpsPerformance[] newArray(int size) {
			return new VzwGpsPerformance[size];
		}
	};

	public void dump(Printer pw, String prefix) {
		pw.println(prefix + "mHorizontalAccuracy=" + mHorizontalAccuracy + " mVerticalAccuracy="
				+ mVerticalAccuracy + " mMaxResponseTime=" + mMaxResponseTime);
	}

	public String toString() {
		return "VzwGpsPerformance[mHorizontalAccuracy=" + mHorizontalAccuracy + ",mVerticalAccuracy="
				+ mVerticalAccuracy + ",mMaxResponseTime=" + mMaxResponseTime + "]";
	}
}
