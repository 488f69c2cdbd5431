/*
 * Handles storage mount and unmount broadcasts for the volume holding the app's storage path, and
 * only when the fileset is present. Eject and bad removal tell the trip navigator that media is
 * gone, release a loading preload and dispatch 90003. Mount tells the navigator media is back,
 * then resumes the download through 90004 or, if the user paused it, shows it as paused. Any
 * exception is logged and swallowed, so a broadcast never escapes onReceive.
 */
package com.jalnetec.app.atlasbook.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.core.SessionManager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.util.StringUtil;

public class MediaStateReciever extends BroadcastReceiver {
	
	/**
	 * True when the GL helper holds the fileset named by the E2 helper's getFilesetName(9); both
	 * branches do nothing without it.
	 */
	private boolean hasFilesetProperty(Context context) {
		String mediaRoot = UiEngine.initialize(context.getApplicationContext()).getE2Helper().getFilesetName(9);
		FilesetProperty fp = new FilesetProperty(mediaRoot);
		return (UiEngine.getInstance().getGlHelper().hasFileset(fp));
	}
	
	private boolean isMountEventForAppMedia(Context context, Intent intent) {
		boolean result = false;
		String currentMediaPath = null;
		String uriStr = intent.getDataString();
		String gl_path = AppSettings.getInstance(context).getStoragePath();
		if(!StringUtil.stringEmpty(uriStr) && uriStr.startsWith("file://")) {
			currentMediaPath = uriStr.substring("file://".length());
			if (!currentMediaPath.endsWith("/")) {
				currentMediaPath += "/";
			}
			result = gl_path.startsWith(currentMediaPath);
		}
		return result;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	Logger.c("MediaStateReciever", "onReceive()");
    	try{
	        Logger.b("MediaStateReciever", "Media state change! " + intent.getAction());
	    	if(isMountEventForAppMedia(context, intent)) {
		        if(intent.getAction().equalsIgnoreCase(Intent.ACTION_MEDIA_EJECT) 
		        		|| intent.getAction().equalsIgnoreCase(Intent.ACTION_MEDIA_BAD_REMOVAL)){
		        	if ( hasFilesetProperty(context) ) {
		        		Logger.b("MediaStateReciever", "Media will be unmounted!!!");
		        		// The trip navigator is told only once the session is ready.
		        		if (SessionManager.getInstance().isReady()) {
		        			UiEngine.initialize(context).getTripNavigator().onMediaMounted(false);
		        		}
		
		        		if(UiEngine.initialize(context).getBnHelper().isPreloadLoading()) {
		        			UiEngine.getInstance().getBnHelper().release();
		        			UiEngine.initialize(context).dispatch(90003, new Object[] { java.lang.Boolean.valueOf(false) }, null);
		        			Logger.b("MediaStateReciever", "ECMNotification pause download");
		        		}
		       		}
		        } else if(intent.getAction().equalsIgnoreCase(Intent.ACTION_MEDIA_MOUNTED)) {
		        	if ( hasFilesetProperty(context) ) {
		        		Logger.b("MediaStateReciever", "Media mount!!!");
		        		if (SessionManager.getInstance().isReady()) {
		        			UiEngine.initialize(context).getTripNavigator().onMediaMounted(true);
		        		}
		
		        		if(UiEngine.initialize(context).getBnHelper().isPreloadLoading()) {
		        			// A download the user paused stays paused on remount: only its current
		        			// percentage and a paused state are shown. An unpaused download is
		        			// resumed through 90004.
		        			if (!AppSettings.getInstance(context).isEcmPaused()) {
		        				UiEngine.initialize(context).getNotificationController().updateDownload(1, -1, false);
		        				UiEngine.initialize(context).dispatch(90004, new Object[0], null);
		        				Logger.b("MediaStateReciever", "ECMNotification resume download");
		        			} else {
		        				UiEngine.initialize(context).getNotificationController().updateDownload(UiEngine.initialize(context).getBnHelper().getDownloadedPercentage());
		        				UiEngine.initialize(context).getNotificationController().updateDownload(0, -1, true);
		        				Logger.b("MediaStateReciever", "ECMNotification user pause download");
		        			}
		        		}
		        	}
		        } 
	    	} else {
	    		Logger.b("MediaStateReciever", "useless mount/unmount event!");
	    	}
    	} catch (Exception e){
    		Logger.a(e);
    	}
    }
}
