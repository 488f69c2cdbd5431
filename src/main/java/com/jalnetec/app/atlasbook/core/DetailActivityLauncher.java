/*
 * Starts detail screens and local-search location requests for the UI layer. showDetail copies a
 * positional args array into an Intent for DetailViewActivity. args[0] and args[1] must be
 * Integers, and each later slot is read only when the array is long enough and the slot is
 * non-null. startDetailIntent retargets a caller-built Intent at DetailViewActivity.
 * startLocalSearch reports STATUS_START, then requests a named location with this launcher as its
 * owner key. stopLocalSearch cancels that request while it is still registered.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Intent;

import com.jalnetec.app.atlasbook.search.DetailViewActivity;

public class DetailActivityLauncher {
    
    
    private UiEngine controller;
    
    DetailActivityLauncher(UiEngine control) {
        controller = control;
    }
    
    void showDetail(int cmd, Object[] args, StatusCallback listener) {
        Intent intent = new Intent(controller.getContext(), DetailViewActivity.class);
        intent.putExtra("SEARCH_DETAIL_TYPE", ((Integer) args[0]).intValue());
        intent.putExtra("KEY_OF_CACHE", ((Integer) args[1]).intValue());
        if (args.length >= 3 && args[2] instanceof Boolean) {
            Boolean isDetailViewFinish = (Boolean) args[2];
            intent.putExtra("is_detailview_finish", isDetailViewFinish);
        } else if (args.length >= 3 && args[2] instanceof String) {
            /*
			 * Pass the category name from the requester on to the detail view
			 */
            String categoryName = (String) args[2];
            intent.putExtra("category_name", categoryName);

        }

        // When args[3] is set, args[2] is cast to Integer as the contact id, so it cannot then be
        // the Boolean or String used above.
        if (args.length >= 4 && args[3] != null) {
            intent.putExtra("contact_person_id", (Integer) args[2]);
            intent.putExtra("contact_address_type", (Integer) args[3]);
            intent.putExtra("location_from_contact", true);
        }
        if (args.length >= 5 && args[4] != null) {
            
            intent.putExtra("location_from_theatre", (Boolean) args[4]);
        }
        
	    // Add Bing search specials
	    if (args.length >= 6 && args[5] != null) {
	    	// Only an exact Boolean true enables this flag. args[2] is then cast to String as the
	    	// category name.
	    	if (new Boolean(true).equals(args[5])) {
	    		intent.putExtra("ENABLE_BY_BING", true);
	    		String categoryName = (String) args[2];
	    		intent.putExtra("category_name", categoryName);
	    	}
	    		
	    }
	    
	    if (args.length >= 7 && args[6] != null) {
	    	Boolean fromMap = (Boolean) args[6];
	    	intent.putExtra("from_map", fromMap);
	    }
	    
        if (args.length >= 8 && args[7] != null) {
            intent.putExtra("LOC_WIZARD_SHORTCUT_DESTINATION_KEY", (String) args[7]);
        }

	    controller.getContext().startActivity(intent);
    }
    
    void startDetailIntent(int cmd, Object[] args, StatusCallback listener) {
        Intent intent = (Intent)args[0];
        intent.setClass(controller.getContext(), DetailViewActivity.class);
        controller.getContext().startActivity(intent);
    }

	void startLocalSearch(int cmd, Object[] args, StatusCallback listener) {
		listener.handleStatus(cmd, StatusCallback.STATUS_START, new Object[] {Byte.valueOf((byte) 0) });
		// The callback gets listener and cmd. This launcher is the key that stopLocalSearch checks
		// with hasListener before cancelling.
		controller.getLocationHelper().requestNamedLocation(this, "localsearch", new LocationResultCallback(this,listener,cmd));
		
	}

	void stopLocalSearch(int cmd, Object[] args, StatusCallback listener) {
		if (controller.getLocationHelper().hasListener(this)) {
			controller.getLocationHelper().cancel(this);
		}
	}
}
