package com.jalnetec.app.atlasbook.core.location.gps;

import android.content.Context;

import com.jalnetec.app.atlasbook.AppConfig;

/**
 * Owns a reader and a background thread that replays a GPS file into a FixListener.
 */
public class GpsFileSource
{
	Context context;
	private String path;
	private GpsReaderThread readerThread;
	GpsFileReader reader;
	FixListener fixListener;
	
	public static final double INVALID_LATITUDE = -999;
	public static final double INVALID_LONGITUDE = -999;
	
	/**
	 * Degrees per unit of the recorded latitude and longitude.
	 */
	public static final double LAT_LON_SCALE = 5.36441803e-06;
	
	/** Degrees per unit of the recorded bearing. */
	public static final double BEARING_SCALE = 360.0 / (1 << 10);

	/** Conversion factor to meters per second. */
	public static final double SPEED_SCALE = 1 / 4.0;
	
	public static final double ANGLE_STEP = 360.0 / (1 << 6);
	
	/** The interval between fixes, in milliseconds. */
	static long intervalMillis = 1000;
	
	/**
	 * Offset between the GPS time origin and Unix time, in milliseconds; equals gpsEpochSeconds in
	 * BaseLocationProvider times 1000.
	 */
	private static long GPS_EPOCH_MILLIS = 315964800000L;
	
	public static final boolean DEBUG = AppConfig.isTestModeEnabled();
	
    /** A table of accuracy scale factors, indexed by scale code. */
	public static final double SCALE_TABLE[] = new double[] {
		0.5, 0.75,
		1, 1.5, 2, 3, 4, 6, 8, 12, 16,
		24, 32, 48, 64, 96, 128, 192, 256, 384, 512,
		768, 1024, 1536, 2048, 3072, 4096, 6144, 8192, 12288,
		-1,	-2
	};

	public GpsFileSource(Context context, String path,
			FixListener listener, long rangeStart, long rangeEnd)
	{
		if (path == null)
		{
			throw new RuntimeException("GPS file is null!");
		}
		
		this.context = context;
		this.readerThread = new GpsReaderThread(this);
		this.fixListener = listener;
		this.path = path;
		this.reader = new GpsFileReader(this, path, rangeStart, rangeEnd);
	}

	//****** public methods ******//
	
	/** Starts walking the file and sending waypoints to the listener, on a background thread. */
	public void start()
	{
		this.readerThread.start();
	}
	
	/** Returns immediately, but will soon stop walking the track. */
	public void stop()
	{
		this.readerThread.requestStop();
	}
	
	/** The file name, as provided to the constructor. */
	public String getPath()
	{
		return this.path;
	}
	
	/** Returns a new int whose byte order is reversed from input. */
	public static final int reverseInt(int input)
	{
		return input << 24 | (input & 0xFF00) << 8 | (input & 0xFF0000) >> 8 | (input >>> 24);
	}

	/** Returns a new short whose byte order is reversed from input. */
	public static short reverseShort(short input)
	{
		return (short)(input << 8 & 0xFF00 | input >> 8 & 0x00FF);
	}
	
	/** Converts GPS time data to epoch millis. */
	final long toEpochMillis(long smgTimeSecs, int zone, long msEls)
	{
		return (zone + smgTimeSecs) * 1000L + GPS_EPOCH_MILLIS - msEls;
	}

	/** Sets a new sampling interval millis. This is a static value, not specific to any one source. */
	public static void setIntervalMillis(long millis)
	{
		GpsFileSource.intervalMillis = millis;
	}
}
