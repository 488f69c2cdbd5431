/*
 * Dispatches login, start and stop messages to the provider's PDE thread on the looper it is built
 * with, first replacing the thread's settings when the message carries a record.
 */
package com.jalnetec.app.atlasbook.core.gps;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalnetec.app.util.log.Logger;
import com.jalnetec.pal.android.gps.PlaceRecord;

/**
 * <code>RequestHandler</code> passes Messages to the PDE request thread of the location provider.
 */
class RequestHandler extends Handler {
	
	final PdeLocationProvider provider;
	
	RequestHandler(PdeLocationProvider provider, Looper looper) {
    	super(looper);
    	this.provider = provider;
    }
	
	public void handleMessage(Message message) {
		final int MSG_LOGIN = 0;
		final int MSG_START_GPS = 1;
		final int MSG_STOP_GPS = 2;
    	
		// A message without obj keeps the current settings, so login and stop can be sent without
		// a record.
		if (message.obj != null) {
			provider.pdeThread.settings = (PlaceRecord) message.obj;
		}
		
    	switch(message.what) {
    		case MSG_LOGIN:
    			provider.pdeThread.makePdeRequest();
    			break;
			
    		case MSG_START_GPS:
    			Logger.debug(this,"start GPS request, settings = "+ 
						(provider.pdeThread.settings==null?"":" mode = "+provider.pdeThread.settings.name));
    			// Start does nothing when unsubscribed or when the settings are named "fast".
    			if (provider.pdeThread.settings != null) {
	    			if (!provider.pdeThread.settings.name.equals("fast")) {
	    				provider.pdeThread.makeGpsRequest();
	    			}
    			}
    			break;
    		case MSG_STOP_GPS:
    			provider.pdeThread.stopRequest(true);
    			break;
    			
    		default:
    			break;
    	}
	}
	
}
