package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.DataChannel;
import com.jalnetec.util.transversemercator.ICoordinateTransform;

import java.io.InputStream;

/**
 * 
 * Container for the raw data of a map frame.
 */
public interface MapFrameData {
	/** map frame type ECM.*/
	public static final byte FRAME_TYPE_ECM = 0x1;

	/** map frame type MJO.*/
	public static final byte FRAME_TYPE_MJO = 0x2;

	/** frame type is not defined*/
	public static final byte FRAME_TYPE_UNDEFINED = 0x0;

	/**
	 * 
	 * @return the identifiers of the frame's tiles.
	 */
	public String[] getTileIDs();

	/**
	 * 
	 * @return the number of tiles in this frame.
	 */
	public int getTileCount();

	/**
	 * @param tileIndex the index of the tile in the frame.
	 * @return the tile's InputStream.
	 */
	public InputStream getInputStream(int tileIndex);
	
	/**
	 * Gives the data channel for the tile at the same index as getInputStream.
	 */
	public DataChannel getDataChannel(int tileIndex);

	/**
	 * transfer coordinate between Latlon and Mercator Projection
	 * @return CoordinateTransform between Latlon and Mercator Projection
	 */
	public ICoordinateTransform getCoordinateTransform();

	/**
	 * Get spine data packs, every spine is encoded in byte[] array.
	 * @return spinpacks
	 */
	public byte[][] getSpinePacks();

	/**
	 * 
	 * @return Frame type: FRAME_TYPE_ECM, FRAME_TYPE_MJO or FRAME_TYPE_UNDEFINED.
	 */
	public byte getFrameType();

}
