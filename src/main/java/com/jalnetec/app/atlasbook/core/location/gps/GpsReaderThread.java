/*
 * Background loop that pulls one fix per cycle from the source's reader, hands non-null fixes to
 * its FixListener and sleeps the shared interval until a stop is requested.
 */
package com.jalnetec.app.atlasbook.core.location.gps;

import android.location.Location;

import com.jalnetec.app.util.log.Logger;

class GpsReaderThread extends Thread
{
	final GpsFileSource source;
	private boolean running = false;
	private volatile boolean stopRequested = false; 
	
	
	GpsReaderThread(GpsFileSource source)
	{
		this.source = source;
	}
	
	public boolean isRunning()
	{
		return this.running;
	}
	
	public void requestStop()
	{
		this.stopRequested = true;
	}

	@Override
	public synchronized void run()
	{
		this.running = true;
		while (!this.stopRequested)
		{
			Location fix = source.reader.readFix();
			if (fix != null)
			{
				source.fixListener.onFix(fix);
			}
			try
			{
				// The interval is reread each cycle, so setIntervalMillis takes effect at the next
				// pause.
				Thread.sleep(GpsFileSource.intervalMillis);
			}
			catch (InterruptedException ex)
			{
				// next cycle
				Logger.logException(ex);
			}
		}
	}
}
