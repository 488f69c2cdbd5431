package com.cybemex.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.Printer;

import java.net.InetAddress;

/**
 * @hide
 * Configuration used to communicate with the position request control server to obtain an
 * authorization response if an end-node should do a GPS-fix or timeout.
 * Handset needs to be configured with 
 * (i)   Position request control server info for locating the GPS-fix request.
 * (ii) Application Identifier and Password for authorizing the GPS-fix request. 
 * 
 */
public final class VzwGpsConfigInit implements Parcelable{
	private static final String TAG = "VzwGpsConfigInit";
	
	private long mAppId = 0L;
	private String mAppPassword = null;
	
	//For Server information
	private String mHost = null;
	private int mPort = 0;
	
	//For SMS header information (optional)
	private String mAppPrefix = null;
	private String mFullyQualifiedAppName = null;

	/**
	 * @hide
	 */
	public long getApplicationId(){
	    return mAppId;
	}
	/**
	 * @hide
	 */
	public String getApplicationPassword(){
		// Never returns null; an unset password comes back as an empty string.
		if (mAppPassword == null) {
			return new String();
		}
	    return mAppPassword;
	}
	/**
	 * @hide
	 * Application ID & Password
	 */
	public void setCredentials(long applicationId, String applicationPassword){
	    mAppId = applicationId;
	    mAppPassword = applicationPassword;
	}
	
	// MPC info handle
	/**
	 * @hide
	 */
	public void setMpc(InetAddress mpcHost, int mpcPort) {
		try {
			mPort = mpcPort;
			// Only the host name is stored. getMpcHost resolves it again, and the port is set even
			// if this lookup throws.
			mHost = mpcHost.getHostName();
		} catch (Exception exMPC) {
			Log.e(TAG, "setMpc failed:", exMPC);
		}
	}
	/**
	 * @hide
	 */
	public void setMpc(String mpcHost, int mpcPort) {
		mHost = mpcHost;
		mPort = mpcPort;
	}
	/**
	 * @hide
	 */
	public void setMpcHost(InetAddress mpcHost) {
		try {
			// If the lookup throws, the previous host is kept.
			mHost = mpcHost.getHostName();
		} catch (Exception exMPC) {
			Log.e(TAG, "setMpcHost failed:", exMPC);
		}
	}
	/**
	 * @hide
	 */
	public void setMpcHost(String mpcHost) {
		mHost = mpcHost;
	}
	/**
	 * @hide
	 */
	public void setMpcPort(int mpcPort) {
		mPort = mpcPort;
	}
	/**
	 * @hide
	 */
	public void resetMpc() {
		mHost = null;
		mPort = 0;
	}
	/**
	 * @hide
	 */
	public int getMpcPort() {
		return mPort;
	}
	/**
	 * @hide
	 */
	public InetAddress getMpcHost() {
		// Resolves the stored name on each call. Returns null when no host is set or resolution
		// fails.
		try {
			if (mHost != null) {
				return InetAddress.getByName(mHost);
			}
		} catch (Exception e){
			Log.e(TAG, "getMpcHost failed:", e);
		}
			
		return null;
	}
	
	/***
	 * @hide
	 * @param AppPrefix Application prefix identifies which application 
	 * the SMS push authorization should be routed to
	 * @param FullyQualifiedAppName Application fully qualified name data field 
	 * specifies the routing ID assigned for the SMS push authorization 
	 */
	public void setSmsPrefixInfo(String AppPrefix, String FullyQualifiedAppName) {
		mAppPrefix = AppPrefix;
		mFullyQualifiedAppName = FullyQualifiedAppName;
	}
	
	/***
	 * @hide
	 */
	public String getSmsPrefixInfo() {
		return mAppPrefix;
	}
	
	/***
	 * @hide
	 */
	public String getFullyQualifiedAppName() {
		return mFullyQualifiedAppName;
	}
	
	/***
	 * @hide
	 */
	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(mAppId);
		// Nulls go out as empty strings, because Parcel strings here always carry a value. The
		// creator maps empty back to null, so an empty string that was set on purpose comes back
		// as null.
		parcel.writeString(mAppPassword == null ? "" : mAppPassword);
		parcel.writeString(mHost == null? "": mHost);
		parcel.writeInt(mPort);
		parcel.writeString(mAppPrefix == null ? "" : mAppPrefix);
		parcel.writeString(mFullyQualifiedAppName == null ? "" : mFullyQualifiedAppName);
	}
	
	/**
	 * For Parcel instantiate
	 */
	public static final Parcelable.Creator<VzwGpsConfigInit> CREATOR = new Parcelable.Creator<VzwGpsConfigInit> () {
		public VzwGpsConfigInit createFromParcel(Parcel parcel) {
			VzwGpsConfigInit config = new VzwGpsConfigInit();
			config.mAppId = parcel.readLong();
			config.mAppPassword = parcel.readString();
			// Reverses the empty-for-null encoding used by writeToParcel. The same applies to each
			// string field below.
			if (config.mAppPassword.length() == 0) config.mAppPassword = null;
			config.mHost = parcel.readString();
			if (config.mHost.length() == 0) config.mHost = null;
			config.mPort = parcel.readInt();
			config.mAppPrefix = parcel.readString();
			if (config.mAppPrefix.length() == 0) config.mAppPrefix = null;
			config.mFullyQualifiedAppName = parcel.readString();
			if (config.mFullyQualifiedAppName.length() == 0) config.mFullyQualifiedAppName = null;
			return config;
		}
		
		public VzwGpsConfigInit[] newArray(int size) {
			return new VzwGpsConfigInit[size];
		}
	};
	
	/**
	 * @hide
	 */
	public void dump(Printer pw, String prefix) {
		//The password itself is never printed
		pw.println(prefix + "mAppId=" + mAppId + " mAppPassword=" + (mAppPassword == null ? null : "****"));
		pw.println(prefix + "mHost=" + mHost + " mPort=" + mPort);
        pw.println(prefix + "mAppPrefix=" + mAppPrefix + " mFullyQualifiedAppName=" + mFullyQualifiedAppName);
	}
	
	/**
	 * @hide
	 */
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append("VzwGpsConfigInit[");
		s.append("mAppId=").append(mAppId);
		// The password is masked here as in dump(). Only whether it is set shows in the output.
		s.append(",mAppPassword=").append(mAppPassword == null ? null : "****");		
		s.append(",mHost=").append(mHost);
		s.append(",mPort=").append(mPort);
		s.append(",mAppPrefix=").append(mAppPrefix);
		s.append(",mFullyQualifiedAppName=").append(mFullyQualifiedAppName);
		s.append("]");
		return s.toString();
	}
} //VzwGpsConfigInit ended
