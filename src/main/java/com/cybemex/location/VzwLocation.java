/*
 * Extends the platform location record with extra GPS quality data: dilution of precision, error
 * ellipse axes, horizontal confidence, two altitude references, magnetic variation, vertical
 * error, a fix mode and a mask of valid fields. These values live as typed entries in the base
 * class's extras bundle under fixed string keys. Both constructors make sure a bundle exists, so
 * each setter reads the bundle, writes one key and stores the bundle back, and each getter reads
 * its key with a zero default. Setting a value does not touch the valid-field mask; callers set
 * that mask themselves. Parceling writes the base fields and then the whole bundle, in an order
 * the static creator reads back exactly.
 */
package com.cybemex.location;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Printer;

public class VzwLocation extends Location {

    /*
    This class provides the VZW extensions to the base Android location object types.  The internal
    implementation uses elements from the _Extras_ parameter of the base class.
    */
    /*****************************
        Defined Hex Values for
                KeyMasks
     ******************************/
    public static final int GPS_VALID_UTC_TIME = 0x00000001; /*Time of fix*/
    /**
     * Each flag here is a distinct single bit, so flags combine with bitwise OR and are tested
     * with AND against getValidFields(); for example latitude plus longitude gives 0x2 | 0x4 =
     * 0x6, and (0x6 & GPS_VALID_LATITUDE) != 0 holds.
     */
    public static final int GPS_VALID_LATITUDE = 0x00000002; /*_lLatitude_*/
    public static final int GPS_VALID_LONGITUDE = 0x00000004; /*_lLongitude_*/
    public static final int GPS_VALID_SPEED = 0x00000008; /*(_fSpeed and/or _fActualSpeed_*/
    public static final int GPS_VALID_HEADING = 0x00000010; /*_fHeading_ and/or _fActualHeading_*/
    public static final int GPS_VALID_MAGNETIC_VARIATION = 0x00000020; /*_fMagneticVariation_*/
    public static final int GPS_VALID_ALTITUDE_WRT_SEA_LEVEL = 0x00000040; /*_fAltitudeWrtSeaLevel_ && _cAltitudeWrtSeaLevelUnit_*/
    public static final int GPS_VALID_ALTITUDE_WRT_ELLIPSOID = 0x00000080; /*_fAltitudeWrtEllipsoid_ && _cAltitudeWrtEllipsoidUnit_*/
    public static final int GPS_VALID_POSITION_DILUTION_OF_PRECISION = 0x00000100; /*_fPDOP_*/
    public static final int GPS_VALID_HORIZONTAL_DILUTION_OF_PRECISION = 0x00000200; /*_fHDOP_*/
    public static final int GPS_VALID_VERTICAL_DILUTION_OF_PRECISION = 0x00000400; /*_fVDOP_*/
    public static final int GPS_VALID_SATELLITE_COUNT = 0x00000800; /*_uSatCount_*/
    public static final int GPS_VALID_SATELLITES_USED_PRNS = 0x00001000; /*_aSatsUsedPrns_*/
    public static final int GPS_VALID_SATELLITES_IN_VIEW_PRNS = 0x00004000; /*_aSatsInViewPrns_*/
    public static final int GPS_VALID_SATELLITES_IN_VIEW_ELEVATION = 0x00008000; /*_aSatsInViewElevation_*/
    public static final int GPS_VALID_SATELLITES_IN_VIEW_AZIMUTH = 0x00010000; /*_aSatsInViewAzimuth_*/
    public static final int GPS_VALID_SATELLITES_IN_VIEW_SIGNAL_TO_NOISE_RATIO = 0x00020000; /*_aSatsInViewSNR_*/
    /**
     * This flag takes bit 0x2000, between the used-PRNs bit 0x1000 and the in-view PRNs bit
     * 0x4000, though it is declared after them; its value, not its place in the list, fixes the
     * bit.
     */
    public static final int GPS_VALID_SATELLITES_IN_VIEW = 0x00002000; /*Number of Satellites in view _aSatsInViewPrns_ && _aSatsInViewElevation_ && _aSatsInViewAzimuth_ &&  _aSatsInViewSNR_ all valid and Inview*/
	
	/**
	 * These three flags use bits 0x40000 through 0x100000, above every satellite bit, so none
	 * overlaps an earlier flag.
	 */
	public static final int GPS_VALID_FIX_ERROR = 0x00100000;
	public static final int GPS_VALID_FIX_MODE = 0x00080000;
	public static final int GPS_VALID_POSITION_UNCERTAINTY_ERROR = 0x00040000;

    /*****************************
        Defined Key values
     ******************************/
    private static  final String keyValidFieldMask = "VZW_VALID_FIELD_MASK";

    /**
     * Each getter and setter pair shares one of these bundle keys; changing a string makes values
     * stored under the old key, including those in bundles read back from a parcel, unreachable
     * through the accessors.
     */
    private static final String keyFixMode = "VZW_FIX_MODE_MASK";
    private static final String keyConfidenceH = "VZW_CONFIDENCE_H";

    private static final String keyPosDop = "VZW_POS_DOP";
	private static final String keyPosDopH = "VZW_POS_DOP_H";
	private static final String keyPosDopV = "VZW_POS_DOP_V";

    private static  final String keyMajorAxis =  "VZW_MAJOR_AXIS";
    private static final String keyMajorAxisAngle = "VZW_MAJOR_AXIS_ANGLE";
    private static final String keyMinorAxis = "VZW_MINOR_AXIS";

    private static  final  String keyAltitudeEllipsoid = "VZW_ALTITUDE_ELLIPSOID";
    private static  final  String keyAltitudeSeaLevel = "VZW_ALTITUDE_SEA_LEVEL";
    private static  final  String keyMagneticVariation = "VZW_MAGNETIC_VARIATION";
    private static  final  String keyVerticalError = "VZW_VIRTICAL_ERROR";

    /****************************
        Constructors
     ******************************/
    public VzwLocation(String provider) {
        // After the provider name goes to the base class, the bundle check guarantees that getters
        // called right after construction get a non-null bundle from getExtras().
        super(provider);

        if (null == getExtras())
            setExtras(new Bundle());
    }

    public VzwLocation(VzwLocation l) {
        // Takes the base-class state from the other instance, then adds an empty bundle only when
        // none came with it, so an existing bundle is left in place.
        super(l);

        if (null == getExtras())
            setExtras(new Bundle());
    }

    /****************************
        Private methods
     ******************************/
     private  Bundle updateExtras(Bundle extras, String key, int value) {
        // Writes into the given bundle and returns that same bundle for the caller to pass to
        // setExtras; a null bundle gets no write and null is returned.
        if (null != extras)
            extras.putInt(key, value);

        return extras;
    }

    private  Bundle updateExtras(Bundle extras, String key, long value) {
        // The long and float overloads behave the same way; Java picks the overload from the
        // static type of the value, so int setters store ints and float setters store floats under
        // their keys.
        if (null != extras)
            extras.putLong(key, value);

        return extras;
    }

    private Bundle updateExtras(Bundle extras, String key, float value) {
        if (null != extras)
            extras.putFloat(key, value);

        return extras;
    }

    /****************************
        Public Methods
     ******************************/
    /*Valid Field Mask*/
    public int getValidFields() {
        // Returns 0 when no mask was stored, which reads as no field marked valid.
        return getExtras().getInt(keyValidFieldMask, 0);
    }

    public void setValidFieldMask(int mask) {
        // Replaces the whole mask instead of merging into it, so adding one flag takes
        // setValidFieldMask(getValidFields() | flag).
        setExtras(updateExtras(getExtras(), keyValidFieldMask, mask));
    }


    /*Fix Mode key*/
    public int getFixMode() {
        // Returns 0 when no fix mode was stored.
        return getExtras().getInt(keyFixMode, 0);
    }

    /*_dwFixMode also keyMask__*/
    public void setFixMode(int fixmode) {
        setExtras(updateExtras(getExtras(), keyFixMode, fixmode));
    }


    /*confidence of the horizontal part of the position*/
    public float getHorizontalConfidence() {
        // An unset value reads as 0.0f, the same as a stored zero, so only the valid-field mask
        // tells them apart.
        return getExtras().getFloat(keyConfidenceH, 0.0f);
    }

    public void  setHorizontalConfidence(float percentage) {
        // No range check is made; any float, including negatives, is stored as given.
        setExtras(updateExtras(getExtras(), keyConfidenceH, percentage));
    }


    /*Position DOP*/
    public float getPositionDilutionOfPrecision() {
        return getExtras().getFloat(keyPosDop, 0.0f);
    }

    public void  setPositionDilutionOfPrecision(float dop) {
        // Like every float setter here, this overwrites any earlier value under its key and sets
        // no flag in the mask.
        setExtras(updateExtras(getExtras(), keyPosDop, dop));
    }

	/*HorizontalDOP*/
    public float getHorizontalDilutionOfPrecision() {
        return getExtras().getFloat(keyPosDopH, 0.0f);
    }

    public void  setHorizontalDilutionOfPrecision(float dop) {
        setExtras(updateExtras(getExtras(), keyPosDopH, dop));
    }

	/*Vertical DOP*/
   public float getVerticalDilutionOfPrecision() {
        return getExtras().getFloat(keyPosDopV, 0.0f);
    }

    public void  setVerticalDilutionOfPrecision(float dop) {
        setExtras(updateExtras(getExtras(), keyPosDopV, dop));
    }


    /**
     * Major axis, its angle and minor axis are three independent keys; setting one leaves the
     * other two unchanged.
     */
    public float getMajorAxis() {
        return getExtras().getFloat(keyMajorAxis, 0.0f);
    }

    public void setMajorAxis(float length) {
        setExtras(updateExtras(getExtras(), keyMajorAxis, length));
    }

    public float getMajorAxisAngle() {
        return getExtras().getFloat(keyMajorAxisAngle, 0.0f);
    }

    public void setMajorAxisAngle(float angle) {
        setExtras(updateExtras(getExtras(), keyMajorAxisAngle, angle));
    }

    public float getMinorAxis() {
        return getExtras().getFloat(keyMinorAxis, 0.0f);
    }

    public void setMinorAxis(float length) {
        setExtras(updateExtras(getExtras(), keyMinorAxis, length));
    }

    /**
     * Kept apart from the base class altitude, so hasAltitude() and getAltitude() never reflect
     * this value or the sea-level one.
     */
    public float getAltitudeWrtEllipsoid() {
        return getExtras().getFloat(keyAltitudeEllipsoid, 0.0f);
    }

    public void setAltitudeWrtEllipsoid(float altitude_eppliposid) {
        setExtras(updateExtras(getExtras(), keyAltitudeEllipsoid, altitude_eppliposid));
    }

    public float getAltitudeWrtSeaLevel() {
        return getExtras().getFloat(keyAltitudeSeaLevel, 0.0f);
    }

    public void setAltitudeWrtSeaLevel(float altitude_sea_level) {
        setExtras(updateExtras(getExtras(), keyAltitudeSeaLevel, altitude_sea_level));
    }

    public float getMagneticVariation() {
        return getExtras().getFloat(keyMagneticVariation, 0.0f);
    }

    public void setMagneticVariation(float magnetic_variation) {
        setExtras(updateExtras(getExtras(), keyMagneticVariation, magnetic_variation));
    }


    public float getVerticalError() {
        return getExtras().getFloat(keyVerticalError, 0.0f);
    }

    public void setVerticalError(float vertical_error) {
        setExtras(updateExtras(getExtras(), keyVerticalError, vertical_error));
    }

    /*Parcel*/
    @Override
    public int describeContents() {
        // Reports no special contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order defines the parcel format: provider, time, latitude, longitude, four
        // flag and value pairs for altitude, speed, bearing and accuracy, then the bundle; the
        // creator must read in this same order.
        parcel.writeString(getProvider());
        parcel.writeLong(getTime());
        parcel.writeDouble(getLatitude());
        parcel.writeDouble(getLongitude());
        // The value follows its flag even when the flag is 0, so the layout never changes; with no
        // altitude the parcel still holds int 0 and then the altitude double.
        parcel.writeInt(hasAltitude() ? 1 : 0);
        parcel.writeDouble(getAltitude());
        parcel.writeInt(hasSpeed() ? 1 : 0);
        parcel.writeFloat(getSpeed());
        parcel.writeInt(hasBearing() ? 1 : 0);
        parcel.writeFloat(getBearing());
        parcel.writeInt(hasAccuracy() ? 1 : 0);
        parcel.writeFloat(getAccuracy());
        // The extension values travel only inside this bundle, not as separate parcel fields.
        parcel.writeBundle(getExtras());
    }

    /**
     * The platform's Parcelable contract needs this public static CREATOR field; it rebuilds an
     * instance by reading fields in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<VzwLocation> CREATOR
            = new Parcelable.Creator<VzwLocation>() {
        @Override
        public VzwLocation createFromParcel(Parcel in) {
            String provider = in.readString();
            // This constructor installs an empty bundle first, which the last step replaces with
            // the bundle read from the parcel.
            VzwLocation l = new VzwLocation(provider);
            l.setTime(in.readLong());
            l.setLatitude(in.readDouble());
            l.setLongitude(in.readDouble());

            // A nonzero flag restores the value through its setter; a zero flag still reads and
            // drops the value so the next read lands on the speed flag instead of inside the
            // altitude double.
            if (in.readInt() != 0) {
                l.setAltitude(in.readDouble());
            } else {
                in.readDouble();
            }

            if (in.readInt() != 0) {
                l.setSpeed(in.readFloat());
            } else {
                in.readFloat();
            }

            if (in.readInt() != 0) {
                l.setBearing(in.readFloat());
            } else {
                in.readFloat();
            }

            if (in.readInt() != 0) {
                l.setAccuracy(in.readFloat());
            } else {
                in.readFloat();
            }

            // Restores the mask, fix mode and every other extension value, since they all travel
            // in this bundle.
            l.setExtras(in.readBundle());
            return l;
        }

        @Override
        public VzwLocation[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the creator contract expects.
            return new VzwLocation[size];
        }
    };

    @Override
    public void dump(Printer pw, String prefix) {
        // Prints the base fields first, then the raw bundle, then each extension value through its
        // getter, so absent keys show as zero.
        pw.println(prefix + "mProvider=" + getProvider() + " mTime=" + getTime());

        pw.println(prefix + "mLatitude=" + getLatitude() + " mLongitude=" + getLongitude());

        pw.println(prefix + "mHasAltitude=" + hasAltitude() + " mAltitude=" + getAltitude());

        pw.println(prefix + "mHasSpeed=" + hasSpeed() + " mSpeed=" + getSpeed());

        pw.println(prefix + "mHasBearing=" + hasBearing() + " mBearing=" + getBearing());

        pw.println(prefix + "mHasAccuracy=" + hasAccuracy() +
            " mAccuracy=" + getAccuracy());

        pw.println(prefix + "mExtras=" + getExtras());

        // The mask prints in decimal; 0x6 shows as 6.
        pw.println(prefix + "ValidFields=" + getValidFields() + " FixMode=" + getFixMode());
        pw.println(prefix + "HorizontalConfidence=" + getHorizontalConfidence());
        pw.println(prefix + "PositionDilutionOfPrecision=" + getPositionDilutionOfPrecision());
        pw.println(prefix + "HorizontalDilutionOfPrecision=" + getHorizontalDilutionOfPrecision());
		pw.println(prefix + "VerticalDilutionOfPrecision=" + getVerticalDilutionOfPrecision());

        pw.println(prefix + "MajorAxis=" + getMajorAxis() + " MajorAxisAngle=" + getMajorAxisAngle());
        pw.println(prefix + "MinorAxis=" + getMinorAxis());
        pw.println(prefix + "AltitudeWrtEllipsoid=" + getAltitudeWrtEllipsoid());
        pw.println(prefix + "AltitudeWrtSeaLevel=" + getAltitudeWrtSeaLevel());
        pw.println(prefix + "MagneticVariation=" + getMagneticVariation());
        pw.println(prefix + "VerticalError=" + getVerticalError());
    }

    @Override
    public String toString() {
        // Builds one bracketed, comma-separated line with the same fields in the same order as
        // dump, so the two outputs match field for field.
        StringBuilder s = new StringBuilder();
        s.append("VzwLocation[");
        s.append("mProvider=").append(getProvider());
        s.append(",mTime=").append(getTime());
        s.append(",mLatitude=").append(getLatitude());
        s.append(",mLongitude=").append(getLongitude());
        s.append(",mHasAltitude=").append(hasAltitude());
        s.append(",mAltitude=").append(getAltitude());
        s.append(",mHasSpeed=").append(hasSpeed());
        s.append(",mSpeed=").append(getSpeed());
        s.append(",mHasBearing=").append(hasBearing());
        s.append(",mBearing=").append(getBearing());
        s.append(",mHasAccuracy=").append(hasAccuracy());
        s.append(",mAccuracy=").append(getAccuracy());
        // The bundle is printed in full here and then again value by value through the getters
        // below.
        s.append(",mExtras=").append(getExtras());
        s.append(",ValidFields=").append(getValidFields());
        s.append(",FixMode=").append(getFixMode());
        s.append(",HorizontalConfidence=").append(getHorizontalConfidence());
        s.append(",PositionDilutionOfPrecision=").append(getPositionDilutionOfPrecision());
        s.append(",HorizontalDilutionOfPrecision=").append(getHorizontalDilutionOfPrecision());
		s.append(",VerticalDilutionOfPrecision=").append(getVerticalDilutionOfPrecision());
        s.append(",MajorAxis=").append(getMajorAxis());
        s.append(",MajorAxisAngle=").append(getMajorAxisAngle());
        s.append(",MinorAxis=").append(getMinorAxis());
        s.append(",AltitudeWrtEllipsoid=").append(getAltitudeWrtEllipsoid());
        s.append(",AltitudeWrtSeaLevel=").append(getAltitudeWrtSeaLevel());
        s.append(",MagneticVariation=").append(getMagneticVariation());
        s.append(",VerticalError=").append(getVerticalError());
        s.append("]");
        // Unset extension values appear as 0 or 0.0, the getters' defaults.
        return s.toString();
    }
}
