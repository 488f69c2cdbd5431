/*
 * Takes a location from an incoming intent and offers a list of actions on it. The location can
 * come from the app2app scheme, a geo: URI or a contacts data URI. When a row is clicked,
 * onListItemClick pulls out an address or a lat/lon pair. It then builds an app2app command string
 * whose command is chosen by the row position, broadcasts it, and always finishes the activity.
 * The scheme flags set in onCreate decide how that extraction is done.
 */
package com.jalnetec.app.atlasbook;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.DebugLog;

import java.util.regex.Pattern;

public class PostalAddressHandleActivity extends ListActivity {
	/**
	 * onListItemClick compares the clicked row position against these four values to choose the
	 * command code.
	 */
	static final int OPTION_NAVIGATE = 0;
	static final int OPTION_MAP = 1;
	static final int OPTION_PREVIEW_MAP = 2;
	static final int OPTION_LIST = 3;


	/**
	 * onCreate sets at most one of these two flags; when neither is set, the data URI is read as a
	 * contact.
	 */
	private boolean app2AppScheme;
	private boolean geoScheme;

    private String getContactData() {
        Cursor cursor = null;

        String result = null;

        // Returns "" when the query cursor is null and null when it has no rows; a null result
        // makes onListItemClick log "no address found".
        Uri contactData = Uri.parse(getIntent().getDataString());
        cursor = managedQuery(contactData, null, null, null, null);
        if (cursor == null) {
            result = "";
        } else if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            if (cursor.getColumnIndex("data1") >= 0) {
                result = cursor.getString(cursor.getColumnIndex("data1"));
            } else if (cursor.getColumnIndex("data1") >= 0) {
                result = cursor.getString(cursor.getColumnIndex("data1"));
            }
        }

        return result;
    }

    private String appendLocationParam(String freeform, String extra) {
  		StringBuilder sbExtra = new StringBuilder(extra);

  		boolean isFreeForm = true;
  		if (freeform.contains("@")) {
  			String[] ss = freeform.split("@");
  			// A latitude has 1 to 2 integer digits and a longitude 1 to 3, each with 1 to 12
  			// decimals and an optional minus sign; "37,-122" fails because a decimal point is
  			// required.
  			String regex = "-?\\d{1,2}[.]\\d{1,12}[,]-?\\d{1,3}[.]\\d{1,12}";
  			Pattern pattern = Pattern.compile(regex);
  			for (String s : ss) {
  				boolean matcher = pattern.matcher(s).matches();
  				// Only the first matching part is used, because the loop breaks once it is found.
  				if (matcher) {
  					isFreeForm = false;

  					String[] coordinate = s.split(",");
  					sbExtra.append("&lat=").append(coordinate[0])
  						   .append("&lon=").append(coordinate[1]);
  					break;
  				}
  			}
  		}

  		if (isFreeForm)
  			sbExtra.append("&freeform=").append(freeform);

  		return sbExtra.toString();
    }

    private void broadcastCommand(String context) {
    	Intent i = new Intent("com.nim.AlveDor.app2app");
    	i.putExtra("context", context);
    	sendBroadcast(i);
	}


	@Override
	public Resources getResources() {
		// The stored locale is applied on every call, so resources resolve in that locale rather
		// than the system one.
		LocaleUtils.applyStoredLocale(this);
		return super.getResources();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// A configuration change can reset the locale, so it is applied again here.
		LocaleUtils.applyStoredLocale(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The scheme is checked with startsWith, so any scheme with one of these prefixes is
		// handled the same way.
		if (getIntent().getData().getScheme().startsWith("nim_atlasbooknavigator_app2app")) {
			app2AppScheme = true;
		} else if (getIntent().getData().getScheme().startsWith("geo")) {
			geoScheme = true;
		}
		setListAdapter(new IconTextAdapter(this));
		getListView().setCacheColorHint(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    @Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String destination = "";
		String lat = "";
		String lon = "";
		if (app2AppScheme) {
			// The scheme name plus one character is stripped, so "nim_atlasbooknavigator_app2app:1
			// Main St" gives "1 Main St".
			destination = getIntent().getData().toString()
					.substring("nim_atlasbooknavigator_app2app".length() + 1);
		} else if (geoScheme) {
			String geoString = getIntent().getData().toString();

			if (geoString.indexOf("q=") != -1) {
				// For "geo:0,0?q=1 Main St", everything after "q=" becomes the address and lat/lon
				// stay empty.
				destination = geoString.substring(geoString.indexOf("q=") + 2);
			} else if (geoString.indexOf("?") != -1 && geoString.indexOf(",") != -1) {
				// Index 4 skips "geo:", so "geo:37.5,-122.2?z=10" gives lat "37.5" and lon
				// "-122.2".
				lat = geoString.substring(4, geoString.indexOf(","));
				lon = geoString.substring(geoString.indexOf(",") + 1,
						geoString.indexOf("?"));
			} else if (geoString.indexOf(",") != -1){
				lat = geoString.substring(4, geoString.indexOf(","));
				lon = geoString.substring(geoString.indexOf(",") + 1);
			}

			DebugLog.debug(this,"address: " + destination);
			DebugLog.debug(this,"lat: " + lat);
			DebugLog.debug(this,"lon: " + lon);
		} else {
			destination = getContactData();
		}

		if (destination != null && lat != null && lon != null &&
				(destination != "" || (lat != "" && lon != ""))) {
			String extra = "";
			// Ampersands in the address become "[@]" so that they do not start new parameters in
			// the command string.
			destination = destination.replace("&", "[@]");

			switch (position) {
			// Only navigate sends immediate=T; the other three commands send immediate=F.
			case OPTION_NAVIGATE: // navigate
				extra = "alvedor:app2app?version=1.0&credential=1234567890123456789012345678901234567890&commands=N&immediate=T";
				break;
			case OPTION_MAP: // map
				extra = "alvedor:app2app?version=1.0&credential=1234567890123456789012345678901234567890&commands=M&immediate=F";
				break;
			case OPTION_PREVIEW_MAP: // preview map
				extra = "alvedor:app2app?version=1.0&credential=1234567890123456789012345678901234567890&commands=PM&immediate=F";
				break;
			case OPTION_LIST: // list
				extra = "alvedor:app2app?version=1.0&credential=1234567890123456789012345678901234567890&commands=L&immediate=F";
				break;
			}
			if (destination != "") {
				extra = appendLocationParam(destination, extra);
			} else if (lat != "" && lon != "") {
				extra = extra + "&lat=" + lat.replace("&", "[@]") + "&lon=" + lon.replace("&", "[@]");
			}
			DebugLog.debug(this,"extra: " + extra);

			broadcastCommand(extra);
		} else {
			DebugLog.error(this,"no address found");
		}
		// The activity finishes after every click, whether or not a command was broadcast.
		finish();
	}

	@Override
	protected void onResume() {
		DebugLog.debug(this,"onResume");
		super.onResume();

		try {
			// Any exception from registering the window is ignored, so resume still completes.
			UiEngine.getInstance().getDeviceMonitorEngine().setCurrentWindow(this.getWindow());
		} catch (Exception e) {
			// DO NOTHING
		}

	}

}
