/*
 * Opens the airport results screen by starting an activity whose intent carries a cache index,
 * read from the first command parameter.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Intent;

import com.jalnetec.app.atlasbook.search.AirportResultList;

public class AirportLauncher {
	
	private UiEngine app;

    AirportLauncher(UiEngine app) {
    	this.app = app;
    }
    
	final void launchAirportResults(int cmd, Object[] params,
            StatusCallback acallback) {
		// params[0] must be a non-null Integer or the unboxing cast fails; cmd and acallback are
		// not read.
		int cacheIndex = (Integer) params[0];
		Intent i = new Intent(app.getContext(), AirportResultList.class);
		i.putExtra("KEY_OF_CACHE", cacheIndex);
		app.getContext().startActivity(i);
    }
}
