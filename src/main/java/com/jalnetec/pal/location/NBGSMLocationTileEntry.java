/*
 * Serializes a GSM cell's MCC, MNC, LAC and cell ID with its cached position and error radius into
 * a fixed binary record for the location cache, and restores them from one. getKey derives the
 * cache key from the same four identifiers.
 */
package com.jalnetec.pal.location;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class NBGSMLocationTileEntry extends NBLocationTileEntry
{
    public static final String PREFIX = "GSM:";
    
    private int cellId = 0;
    private int mcc = 0;
    private int mnc = 0;
    private int lac = 0;
    
	@Override
	public byte[] getData() 
	{
		byte[] returnBytes = null;
		try
        {
	        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	        DataOutputStream dataOutputSteam = new DataOutputStream(byteArrayOutputStream);
	        
	        // Big-endian record of 36 bytes: four ints, two doubles, then one int, in the order
	        // setData reads them back. Unset position values go out as -999.0 and -1 from the base
	        // class.
	        dataOutputSteam.writeInt(mcc);
	        dataOutputSteam.writeInt(mnc);
	        dataOutputSteam.writeInt(lac);
	        dataOutputSteam.writeInt(cellId);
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
        String gsmKey = new String();        
        // The key order (MNC, MCC, cell ID, LAC) differs from the record order and has no
        // separators. MCC 310, MNC 26, cell 1234 and LAC 5 give "GSM:2631012345".
        gsmKey = PREFIX + Integer.toString(mnc) + Integer.toString(mcc) + Integer.toString(cellId) + Integer.toString(lac);
	    return (gsmKey);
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
				
				// Reads must follow getData's order. On a short record, the fields read before the
				// exception are updated and the remaining ones are left unchanged.
				mcc = dataInputSteam.readInt();
				mnc = dataInputSteam.readInt();
				lac = dataInputSteam.readInt();
				cellId = dataInputSteam.readInt();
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
	 * Getters and Setters for the Tile Entry Provider
	 */
	public void setMCC(int mMcc)
	{
		mcc = mMcc;
	}
	public int getMCC()
	{
		return (mcc);
	}
	
	public void setMNC(int mMnc)
	{
		mnc = mMnc;
	}
	public int getMNC()
	{
		return (mnc);
	}
	
	public void setCellID(int mCellid)
	{
		cellId = mCellid;
	}
	public int getCellID()
	{
		return (cellId);
	}
	
	public void setLAC(int mLac)
	{
		lac = mLac;
	}
	public int getLAC()
	{
		return (lac);
	}
}
