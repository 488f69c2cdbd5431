package com.cybemex.location;

import android.location.Criteria;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Printer;

/**
 * @hide
 * VzwCriteria is a class indicates the application criteria
 * for selecting a location provider and assisted GPS information.
 * 
 */
public class VzwCriteria extends Criteria implements Parcelable{
	//Fix Mode
	/**
	 * Constant value indicates the GPS unknown fix mode.
	 */
	public static final int UNKNOWN = 0;

	/**
	 * Constant value indicates GPS MS Assisted fix mode.
	 */
	public static final int MS_ASSISTED = 1;

	/**
	 * Constant value indicates GPS MS Based fix mode.
	 */  
	public static final int MS_BASED = 2;
	
	/**
	 * Constant value indicates GPS Standalone fix mode.
	 */
	public static final int STANDALONE = 3;

	 /**
	  * Constant value indicates GPS AFLT fix mode.
	  */
	 public static final int AFLT = 4;

	/**
	 * Constant value indicates Speed Optimal fix mode.
	 */
	public static final int SPEED_OPTIMAL = 5;
	  
	/**
	 * Constant value indicates Accuracy Optimal fix mode.
	 */
	 public static final int ACCURACY_OPTIMAL = 6;
		  
	/**
	 * Constant value indicates Data Optimal fix mode.
	 **/
	public static final int DATA_OPTIMAL = 7;

	/**
	 * Holds one of the fix mode constants of this class and is parceled as a plain int.
	 */
	private int mMode = 0;
	private VzwGpsFixRate mFixRate = null;
	private VzwGpsPerformance mPerformance = null;

	/**
	 * This class represents a set of criteria for selecting a location
	 * provider. Applications can modify the criteria to request a specific
	 * fix mode, accuracy, power requirement, cost accumulation, or reporting rate of location.
	 * The fix mode defaults to standalone.
	 */
	public VzwCriteria() {
		super();

		// Fix rate and performance start as fresh objects, so a default-constructed instance has
		// non-null nested settings for dump() and toString().
		mMode = STANDALONE;
		mFixRate = new VzwGpsFixRate();
		mPerformance = new VzwGpsPerformance();	
	}

	/**
	 * Return the fix mode.
	 *
	 * @return the fix mode
	 */
	public int getFixMode() {
		return mMode;
	}

	/**
	 * Set the fix mode.
	 *
	 * @param mode Fix mode, one of the fix mode constants of this class.
	 *
	 */
	public void setFixMode(int mode) {
		if (mode < UNKNOWN || mode > DATA_OPTIMAL) {
			throw new IllegalArgumentException("mode=" + mode);
		}
		mMode = mode;
	}
	
	/**
	 * Get GPS fix rate setting.
	 * @return VzwGpsFixRate GPS fix rate reporting.
	 */
	public VzwGpsFixRate getFixRate() {
		return mFixRate;
	}
	
	/**
	 * Set GPS fix rate setting.
	 * @param gpsFixRate The VzwGpsFixRate object which indicates the GPS
	 * fix rate reporting setting.
	 */
	public void setFixRate(VzwGpsFixRate gpsFixRate) {
		mFixRate = gpsFixRate;
	}

	/**
	 * Get GPS performance setting.
	 *
	 * @return The GPS performance setting.
	 */
	public VzwGpsPerformance getPerformance() {
		return mPerformance;
	}

	/**
	 * Set GPS performance setting.
	 * @param gpsPerformance
	 */
	public void setPerformance(VzwGpsPerformance gpsPerformance) {
		mPerformance = gpsPerformance;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Field order here must match createFromParcel exactly. The Criteria booleans go out as ints,
	 * 1 for true and 0 for false.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(getAccuracy());
		parcel.writeInt(getPowerRequirement());
		parcel.writeInt(isAltitudeRequired() ? 1 : 0);
		parcel.writeInt(isBearingRequired() ? 1 : 0);
		parcel.writeInt(isSpeedRequired() ? 1 : 0);
		parcel.writeInt(isCostAllowed() ? 1 : 0);
		parcel.writeInt(mMode);
		// Fix rate and performance are written as nested parcelables with the same flags, after
		// the mode int.
		parcel.writeParcelable(mFixRate, flags);
		parcel.writeParcelable(mPerformance, flags);
	}

	/**
	 * A factory method to instantiate VzwCriteria
	 */
	public static final Parcelable.Creator<VzwCriteria> CREATOR = new Parcelable.Creator<VzwCriteria>() {
		public VzwCriteria createFromParcel(Parcel in) {
			// Starts from the defaults and then overwrites every parceled field. Any field that is
			// not parceled keeps its constructor default.
			VzwCriteria c = new VzwCriteria();
			c.setAccuracy(in.readInt());
			c.setPowerRequirement(in.readInt());
			c.setAltitudeRequired(in.readInt() != 0);
			c.setBearingRequired(in.readInt() != 0);
			c.setSpeedRequired(in.readInt() != 0);
			c.setCostAllowed(in.readInt() != 0);
			// The mode is assigned directly, so an incoming value does not pass through
			// setFixMode.
			c.mMode = in.readInt();
			// The creator's own class loader resolves the nested parcelable types for both fix
			// rate and performance.
			c.mFixRate = in.readParcelable(getClass().getClassLoader());
			c.mPerformance = in.readParcelable(getClass().getClassLoader());
			return c;
		}
		public VzwCriteria[] newArray(int size) {
			return new VzwCriteria[size];
		}
	};

    /**
     * @hide
     */
    public void dump(Printer pw, String prefix) {
        pw.println(prefix + "mAccuracy=" + getAccuracy());
        pw.println(prefix + "mPowerRequirement=" + getPowerRequirement());
        pw.println(prefix + "mAltitudeRequired=" + isAltitudeRequired());
        pw.println(prefix + "mBearingRequired=" + isBearingRequired());
        pw.println(prefix + "mSpeedRequired=" + isSpeedRequired());
        pw.println(prefix + "mCostAllowed=" + isCostAllowed());

        pw.println(prefix + "mMode=" + mMode);
        // Nested settings print with the same prefix, so their lines sit at the same level as this
        // object's fields.
        mFixRate.dump(pw, prefix);
        mPerformance.dump(pw, prefix);
    }

    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("VzwCriteria[");
        s.append("mAccuracy=").append(getAccuracy());
        s.append(",mPowerRequirement=").append(getPowerRequirement());
        s.append(",mAltitudeRequired=").append(isAltitudeRequired());
        s.append(",mBearingRequired=").append(isBearingRequired());
        s.append(",mSpeedRequired=").append(isSpeedRequired());
        s.append(",mCostAllowed=").append(isCostAllowed());

        s.append(",mMode=").append(mMode);
        s.append(",mFixRate=").append(mFixRate.toString());
        s.append(",mPerformance=").append(mPerformance.toString());

        s.append("]");
        return s.toString();
    }
}
