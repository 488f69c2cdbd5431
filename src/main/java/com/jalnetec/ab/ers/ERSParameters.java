package com.jalnetec.ab.ers;

import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.pal.gps.GPSPosition;

import java.util.Vector;

import sdk.PositionCodec;

/**
 *	ERSParameters objects are used to tell the ERS server what support object 
 *	will be used for.  
 */
public class ERSParameters
{
	/**
	 * To be used for the AAA roadside support.
	 */
    public static final byte TYPE_AAA = 1;
    
    /**
     * To be used for non aaa roadside support.
     */
    public static final byte TYPE_NON_AAA = 2;

    /**
     * To be used for VZNav roadside support.
     */
    public static final byte TYPE_VZ_RSA = 3;
    
    /** Detail parameters used for VZW_RSA
     */
    private Vector roadsideDetails = new Vector();
    
    /**
     * The default 2 equals TYPE_NON_AAA. Only instances built with TYPE_VZ_RSA accept roadside
     * details.
     */
    private byte type = 2;

    /**
     * Constructor
     */
    public ERSParameters(){
    }
    
    /*
     * Constructor that defines the type of Roadside service
     */
    public ERSParameters(byte t)
    {
    	// The value is stored unchecked, so bytes other than the three constants are accepted.
    	type = t;
    }

	/**
	 * Utility method to get the current timestamp.
	 * @return long timestamp.
	 */
	public static long getTimestamp()
	{
		// Returns whole seconds since the Unix epoch minus 315964800. For example, 1000000000000
		// ms gives 1000000000 - 315964800 = 684035200.
		long GMT_MODIFIED_JULIAN_DIFFERENCE = 315964800L;
		return (System.currentTimeMillis() / 1000) - GMT_MODIFIED_JULIAN_DIFFERENCE;
	}
	
	/** Adds the details to the list of VZW_RSA service details
	 * @param id	Id of the detail
	 * @param detailType	Type of the detail
	 * @param phone	Phone number which provides this type of service
	 */
	public void addRoadsideDetail(String id, String detailType, PhoneNumber phone) {
    	// For any other type this throws, and roadsideDetails stays as it was.
    	if (type == TYPE_VZ_RSA)
        	roadsideDetails.addElement(new RoadsideDetail(id, detailType, phone));
        else
        	throw new IllegalArgumentException("Invalid type, must initialize instance with TYPE_VZ_RSA");
    }
    
	/** Adds the details to the list of VZ Roadside service details
	 * @param id	 Id of the detail
	 * @param detailType	Type of the detail
	 * @param phone	Phone number which provides this type of service
	 * @param gps 	GPSPosition where this type of service can be provided
	 */
    public void addRoadsideGpsDetail(String id, String detailType, PhoneNumber phone, GPSPosition gps) {
    	if (type == TYPE_VZ_RSA)
        	roadsideDetails.addElement(new RoadsideDetail(id, detailType, phone, gps));
        else
        	throw new IllegalArgumentException("Invalid type, must initialize instance with TYPE_VZ_RSA");
    }
    
    /** Gets the roadside details.
     * @return the roadside details
     */
    public Vector getRoadsideDetails() {
        // The live Vector is returned, so changes made by callers change this object's list.
        return roadsideDetails;
    }
    
    /**
     * Gets the roadside service type
     * @return roadside service type
     */
    public byte getType(){
        return type;
    }
    
    /**
     * Stores roadside details (id, type,phone,GPS)
     *
     */
    public static final class RoadsideDetail {
        private String detailId;
        private String detailType;
        private PhoneNumber phoneNumber;
        private GPSPosition gps;
        
        /**
         * Details built with this constructor have a null gps.
         */
        RoadsideDetail(String id, String type, PhoneNumber phone) {
        	detailId = id;
        	detailType = type;
        	phoneNumber = phone;
        }
        
        RoadsideDetail(String id, String type, PhoneNumber phone, GPSPosition cgps) {
        	this(id, type, phone);
        	gps = cgps;
        }
        
        /**
         * Gets the GPS Position of  this roadside service.
		 * @return gps GPS position where this roadsside service can be provided.
         */
        public GPSPosition getGps()
		{
			return gps;
		}
        
        /**
         * Gets the detailId for this roadside type
		 * @return detailId Id of this roadside
         */
        public String getId()
		{
			return detailId;
		}

        /**
         * Gets a byte array of the packed GPS Position.
         * @return the packed GPS byte array
         */
		public byte[] getPackedGPS()
		{
			// For a detail added without a position, gps is null here.
			return PositionCodec.packPosition(gps);
		}

        /**
         * Gets the PhoneNumber of  this roadside service.
         * @return The PhoneNumber of the entry for this type of service
         */
        public PhoneNumber getPhone()
		{
			return phoneNumber;
		}

        /**
         * Gets the details of this roadside service
         */
        public String getType()
		{
			return detailType;
		}
        
    }
    
}
