/*
 * Decodes one binary location tile, keyed by its x,y grid position, into a Vector of cell (CDMA or
 * GSM) and WiFi entries, each with centre coordinates and an error radius. Parsing happens eagerly
 * in the constructor. A header format byte picks the CDMA or GSM layout for every cell record, and
 * header offsets locate the cell and WiFi blocks. calculatePosition is a separate helper that
 * turns a sector's angle, range, radius and direction into an adjusted range and centre point.
 */
package com.jalnetec.nb.location.network;

import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.internal.network.HashUtil;
import com.jalnetec.pal.location.NBCDMALocationTileEntry;
import com.jalnetec.pal.location.NBGSMLocationTileEntry;
import com.jalnetec.pal.location.NBLocationTileEntry;
import com.jalnetec.pal.location.NBWIFILocationTileEntry;
import com.jalnetec.util.Spatial;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class NBLocationTiles {

	private Vector entries = new Vector();
	private String tileKey;

	public NBLocationTiles (int x, int y, byte[] data) {
		// The key is the grid coordinates joined by a comma, so x=3, y=7 gives "3,7"; it is set on
		// each cell entry.
		tileKey = x + "," + y;
		entries = parseEntries (data);
	}

	private Vector parseEntries (byte[] data) {
		Vector retVal = new Vector();

		try {

			ByteArrayInputStream input = new ByteArrayInputStream (data);
			DataInputStream dinput = new DataInputStream (input);

			int format, gsmOffset, gsmNum, wifiOffset, wifiNum;
			// The header is 11 bytes: a format byte (0 means CDMA cell records, anything else
			// means GSM), then five unsigned shorts: cell offset, cell count, WiFi offset, WiFi
			// count, and one value that is read and ignored.
			format = dinput.readUnsignedByte ();

			gsmOffset = dinput.readUnsignedShort ();
			gsmNum = dinput.readUnsignedShort ();
			wifiOffset = dinput.readUnsignedShort ();
			wifiNum = dinput.readUnsignedShort ();
			dinput.readUnsignedShort ();

			// No mark was set, so reset returns to byte 0 of the array and offsets count from the
			// start. An offset of 1 skips 1+11-1 = 11 bytes, landing right after the header.
			dinput.reset ();
			dinput.skipBytes (gsmOffset + 11 - 1);
			NBLocationTileEntry entry;

			// Each cell record is 56 bytes: 8 bytes of cell identity, two skipped doubles, a
			// skipped short and three skipped ints, then latitude and longitude doubles and an
			// unsigned short error radius.
			for (int nInd = 0; nInd < gsmNum; nInd++) {
				int SID=0, NID=0, BID=0, mCountryCode=0, mNetworkId=0, mLocationAreaCode=0, mCellId=0;
				if (format == 0) { // CDMA

					entry = new NBCDMALocationTileEntry();
					SID = dinput.readUnsignedShort();
					NID = dinput.readUnsignedShort();
					BID = dinput.readInt();
				} else { // GSM
					entry = new NBGSMLocationTileEntry();
					mCountryCode = dinput.readUnsignedShort();
					mNetworkId = dinput.readUnsignedShort();
					mLocationAreaCode = dinput.readUnsignedShort();
					mCellId = dinput.readUnsignedShort();
				}

				// fields not used by the entry are read and skipped
				dinput.readDouble();
				dinput.readDouble();

				double centerLatitude, centerLongitude;
				dinput.readUnsignedShort();
				dinput.readInt();
				dinput.readInt();
				dinput.readInt();
				centerLatitude = dinput.readDouble();
				centerLongitude = dinput.readDouble();
				int errorRadius = dinput.readUnsignedShort();

				if (format == 0) { // CDMA
					(( NBCDMALocationTileEntry)entry).setSID(SID);
					(( NBCDMALocationTileEntry)entry).setNID(NID);
					(( NBCDMALocationTileEntry)entry).setBID(BID);
				} else { // GSM
					(( NBGSMLocationTileEntry)entry).setMCC(mCountryCode);
					(( NBGSMLocationTileEntry)entry).setMNC(mNetworkId);
					(( NBGSMLocationTileEntry)entry).setLAC(mLocationAreaCode);
					(( NBGSMLocationTileEntry)entry).setCellID(mCellId);
				}
				entry.setTileKey (tileKey);
				entry.setErrorRadius (errorRadius);
				entry.setLatitude (centerLatitude);
				entry.setLongitude (centerLongitude);

				retVal.addElement (entry);
			}

			dinput.reset();
			dinput.skipBytes (11 + wifiOffset - 1);

			// Each WiFi record is 24 bytes: a 6-byte MAC turned into a hex string, latitude and
			// longitude doubles, and an unsigned short error radius.
			for (int ind = 0; ind < wifiNum; ind++) {

				byte[] macAddress = new byte[6];
				dinput.read (macAddress);

				double centerLatitude = dinput.readDouble();
				double centerLongitude = dinput.readDouble();

				int errorRadius = dinput.readUnsignedShort();


				entry = new NBWIFILocationTileEntry();
				(( NBWIFILocationTileEntry)entry).setMacAddress (new String (HashUtil.hexlify (macAddress)));
				entry.setLatitude (centerLatitude);
				entry.setLongitude (centerLongitude);
				entry.setErrorRadius (errorRadius);
				retVal.addElement (entry);
			}
		} catch (IOException ioe) {
		    // A truncated buffer ends parsing here, and the entries decoded so far are still
		    // returned; the trace prints only in debug builds.
		    if (BuildConfig.DEBUG) {
				ioe.printStackTrace();
		    }
		}
		return retVal;
	}

	protected int calculatePosition(double lat, double lng, int angle,
	        int range, double radius, int direction, double[] res) {
	    double position[] = res;
	    if (position == null) {
	        position = new double[2];
	    }
	    // An angle of 0, or of 180 and above, is treated as a full circle. The radius is added to
	    // range, truncated to int by the compound assignment (500 + 120.7 gives 620), and the
	    // centre stays at lat, lng.
	    if (angle == 0 || angle >= 180) {
	        range += radius;
	        position[0] = lat;
	        position[1] = lng;
	        return range;
	    }
	    // Example for angle 60 and radius 100: the half-angle is 30°, disFromEdge =
	    // (int)(100/0.866*0.5) = 57, and range grows by 57. For angle 120: the half-angle is 60°,
	    // disFromEdge = (int)(100*0.5) = 50, and range becomes (int)(range + 86.6), so 0 gives 86.
	    double rad = Math.toRadians(angle / 2.0d);
	    int disFromEdge = 0;
	    if (angle <= 90) {
	        disFromEdge = (int) (radius / Math.cos(rad) * 0.5d);
	        range += disFromEdge;
	    } else {
	        disFromEdge = (int) (radius * Math.cos(rad));
	        range = (int) (((double)range) + (radius * Math.sin(rad)));
	    }

	    // The offset disFromEdge is applied along the negated direction, and the result is written
	    // into position, which is res when the caller passes one.
	    Spatial.calcLocationAway(lat, lng, disFromEdge,
	            0 - direction, position);

	    return range;
	}
        /**
         * Returns the internal Vector itself, not a copy.
         */
        public Vector getLocationEntries() {
            return entries;
        }

        public String getTileKey() {
            return tileKey;
        }
}
