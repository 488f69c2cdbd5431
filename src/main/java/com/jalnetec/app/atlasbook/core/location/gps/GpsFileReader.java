/*
 * Decodes fixed-size binary GPS records from a file or app asset into Android Location objects.
 * The owning source's reader thread calls readFix once per cycle. When the stream runs out after
 * at least one good record, the reader reopens the same path and replays it from the start. Byte
 * order and unit conversions come from GpsFileSource's static helpers and scale constants.
 */
package com.jalnetec.app.atlasbook.core.location.gps;

import android.location.Location;

import com.jalnetec.app.util.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads GPS fixes from a file. */
class GpsFileReader
{
	final GpsFileSource source;
	private DataInputStream stream;
	/**
	 * True once a record has been decoded since the stream was last opened; decides whether end of
	 * input means rewind or no data.
	 */
	private boolean hadFix;
	private String path;
	private long rangeStart;
	private long rangeEnd;
	
	
	public GpsFileReader(GpsFileSource source, String path, long rangeStart, long rangeEnd)
	{
		this.source = source;
		this.path = path;
		this.rangeStart = rangeStart;
		this.rangeEnd = rangeEnd;
		this.stream = this.openStream();
	}

	private double scaleFromIndex(byte scaleIndex)
	{
		// Out-of-range codes map to -2.0; for example code 2 gives 1.0.
		if (scaleIndex < 0 || scaleIndex >= GpsFileSource.SCALE_TABLE.length)
		{
			return -2.0;
		}
		else
		{
			return GpsFileSource.SCALE_TABLE[scaleIndex];
		}
	}
	
	/** Attempts to open or reopen this source. */
	public DataInputStream openStream()
	{
		DataInputStream stream;
		
		try
		{
			InputStream in;
			// Paths under /sdcard are read from the file system; anything else is opened as an
			// asset. On failure an empty stream is returned, so the first readFix hits end of
			// input and returns null.
			if (path.startsWith("/sdcard"))
			{
				in = new FileInputStream(new File(path));
			}
			else
			{
				in = source.context.getAssets().open(path);
			}
			stream = new DataInputStream(in);
		}
		catch (IOException ex)
		{
			Logger.logException(ex);
			stream = new DataInputStream(new ByteArrayInputStream(new byte[0]));
		}
		
		return stream;
	}
	
	public String describe()
	{
		return path + " " + rangeStart + "->" + rangeEnd;
	}

	/** Reads the next fix from the stream, or returns null if the stream holds no valid fix. */
	public Location readFix()
	{
		Location result = null;
		
		try
		{
			// Each record is 32 bytes of little-endian fields; DataInputStream reads big-endian,
			// so every multi-byte value is byte-swapped.
			long smgTime = source.reverseInt(stream.readInt()) & 0xFFFFFFFF;
			source.reverseInt(stream.readInt());
			int scaledLatitude = source.reverseInt(stream.readInt());
			int scaledLongitude = source.reverseInt(stream.readInt());
			short altitude = source.reverseShort(stream.readShort());
			short bearing = source.reverseShort(stream.readShort());
			short velocity = source.reverseShort(stream.readShort());
			stream.readByte();
			byte accuracyScaleIndex = stream.readByte();
			// the remaining fields of the record are skipped
			stream.readShort();
			stream.readByte();
			stream.readByte();
			stream.readByte();
			stream.readByte();
			stream.readShort();
			
			// this is a good fix:
			hadFix = true;
			
			Location fix = new Location("emul");
			fix.setTime(this.source.toEpochMillis(smgTime, 0, 0L));
			fix.setLatitude((double)scaledLatitude * GpsFileSource.LAT_LON_SCALE);
			fix.setLongitude((double)scaledLongitude * GpsFileSource.LAT_LON_SCALE);
			fix.setAccuracy(accuracyScaleIndex > 0 ? accuracyScaleIndex : 1);
			fix.setAltitude(altitude);
			// A raw bearing of 256 becomes 90 degrees (256 * 360 / 1024), and a raw speed of 40
			// becomes 10 m/s.
			fix.setBearing((float)(bearing * GpsFileSource.BEARING_SCALE));
			fix.setSpeed((float)(velocity * GpsFileSource.SPEED_SCALE));
			
			result = fix;
		}
		catch (IOException ex)
		{
			// After a good fix, the stream is reopened, the thread pauses one second and the read
			// is retried once; with hadFix now false, a second failure returns null.
			if (hadFix)
			{
				if (GpsFileSource.DEBUG) System.out.println("Failed to read new GPS fix.  Starting over...");
				stream = openStream();
				hadFix = false;
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
				}
				return this.readFix();
			}
			else
			{
				if (GpsFileSource.DEBUG) System.out.println("No valid GPS fixes.");
				result = null;
			}
			
		}
		
		return result;
	}
}
