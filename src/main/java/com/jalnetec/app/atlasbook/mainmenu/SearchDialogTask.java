/*
 * Search handler for the carousel. refresh dispatches a fuel request in state 6, and dialog start
 * and end map to showDialog and removeDialog on the activity. onResponse either alerts that
 * nothing was found or forwards the cache key to request 8014.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Handler;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.FuelRequestData;
import com.jalnetec.app.atlasbook.search.SearchRequestHandler;
import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

/**
 * Runs the carousel's search request and shows its dialogs.
 */
class SearchDialogTask extends SearchRequestHandler {
	
	final MainViewCarousel owner;
	
	
	SearchDialogTask(MainViewCarousel p, BaseActivity activity, Handler handler) {
	    super(activity, handler);
	    owner = p;
	}

	@Override
	protected void refresh() {
	    FuelRequestData frd = new FuelRequestData();
		frd.setState(6);
		// Passing this as the callback lets the engine report the request back to this handler.
		UiEngine.initialize(owner.activity).dispatch(8039, new Object[] { frd }, this);	
	}
	
	@Override
	protected void onStateChange(int dialogId) {
	    owner.activity.showDialog(dialogId);
	}
		
	//Used when user selects search result to forward to next screen.
	@Override
	protected void onResponse(int requestId, SearchRequestBase data) {
		// The cast requires every response to be a CacheHandle; any other SearchRequestBase throws
		// ClassCastException.
		CacheHandle source = (CacheHandle) data;
		int cacheId = source.getCacheKey();
		// A cache key of -999 shows the no-results alert instead of forwarding.
		if (cacheId == -999) {
			UiUtilities.showAlertDialog(owner.activity, R.string.IDS_NO_RESULTS_FOUND, 0,
					R.string.IDS_OK);
		}
		else {
		    // The key is boxed as the single argument of request 8014, with no callback, so
		    // nothing reports back here.
		    UiEngine.initialize(owner.activity).dispatch(8014, 
		            new Object[] { Integer.valueOf(cacheId) } , null);
		}
	}
	
	@Override
	protected void onStateEnd(int dialogId) {
	    // removeDialog rather than dismiss, so the next showDialog with the same id builds a fresh
	    // dialog.
	    owner.activity.removeDialog(dialogId);
	}
	

}
