/*
 * Serializes a CDMA cell's SID, NID and BID with its cached position and error radius into a fixed
 * binary record for the location cache, and rebuilds those fields from such a record. getKey
 * derives the cache key from the same three identifiers.
 */
package com.jalnetec.pal.location;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class NBCDMALocationTileEntry extends NBLocationTileEntry
{
    public static final String PREFIX = "CDMA:";
    
    private int sid = 0;
    private int nid = 0;
    private int bid = 0;
    
	@Override
	public byte[] getData() 
	{
		byte[] returnBytes = null;
		try
        {
	        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	        DataOutputStream dataOutputSteam = new DataOutputStream(byteArrayOutputStream);
	        
	        // Big-endian record of 32 bytes: three 4-byte ints, two 8-byte doubles, one 4-byte
	        // int. setData reads fields back in exactly this order, so both methods must change
	        // together. Unset position fields go out as the base defaults -999.0 and -1.
	        dataOutputSteam.writeInt(sid);
	        dataOutputSteam.writeInt(nid);
	        dataOutputSteam.writeInt(bid);
	        dataOutputSteam.writeDouble(getLatitude());
	        dataOutputSteam.writeDouble(getLongitude());
	        dataOutputSteam.writeInt(getErrorRadius());
	        dataOutputSteam.flush();
	        returnBytes = byteArrayOutputStream.toByteArray();
        }
        catch(Exception e)
        {
        	// Ignore the errors and return null
        }
        return returnBytes;
	}

	@Override
	public String getKey() 
	{
        String cdmaKey = new String();        
        // Digits are joined without separators: SID 12, NID 3, BID 45 gives "CDMA:12345".
        cdmaKey = PREFIX + Integer.toString(sid) + Integer.toString(nid) + Integer.toString(bid);
	    return (cdmaKey);
	}

	@Override
	public void setData(byte[] data) 
	{
		if (data != null)
        {
			try
            {
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
				DataInputStream dataInputSteam = new DataInputStream(byteArrayInputStream);
				
				// A record shorter than 32 bytes makes a read throw. Fields read before that point
				// keep their new values, and the rest keep their old ones.
				sid = dataInputSteam.readInt();
				nid = dataInputSteam.readInt();
				bid = dataInputSteam.readInt();
				mLatitude  = dataInputSteam.readDouble();
				mLongitude = dataInputSteam.readDouble();
				mErrorRadius = dataInputSteam.readInt();
				dataInputSteam.close();
            }
            catch(Exception e)
            {
            	// Ignore the errors
            }    
        }
	}
	
	/**
	 * Methods to set the SID NID and the BID.
	 * 
	 */
	public void setSID(int mSid)
	{
		sid = mSid;
	}
	public int getSID()
	{
		return (sid);
	}
	
	public void setNID(int mNid)
	{
		nid = mNid;
	}
	public int getNID()
	{
		return (nid);
	}
	
	public void setBID(int mBid)
	{
		bid = mBid;
	}
	public int getBID()
	{
		return (bid);
	}
}
