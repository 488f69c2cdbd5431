/*
 * When the base business result task succeeds, builds a SearchCommand in state 6 and dispatches
 * request 8043 with it.
 */
package com.jalnetec.app.atlasbook.search;

import android.os.Handler;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.SearchCommand;

class BusinessResultListTask extends BusinessResultTask
{
	final BusinessResultList businessResultList;
	
    BusinessResultListTask(BusinessResultList activity, Handler handler)
    {       
    	super(activity, handler);
    	this.businessResultList = activity;    	
    }
    
    @Override
    protected void onSucceeded()
    {
    	SearchCommand command = new SearchCommand();
    	command.setState(6);
    	// The task passes itself as the third argument, the slot other dispatches fill with a
    	// dialog helper or callback.
    	UiEngine.initialize(businessResultList).dispatch(8043, new Object[]{command}, this);
    }
}
