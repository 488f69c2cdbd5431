package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class CloseDialog1002ClickListener implements DialogInterface.OnClickListener {
    	/**
    	 * The main view activity.
    	 */
    	final MainViewActivity owner;
    	
    	CloseDialog1002ClickListener(MainViewActivity p) {
    	    owner = p;
    	}
    
    
    	/**
    	 * Removes dialog 1002 from the main view.
    	 */
    	public void onClick(DialogInterface dialog, int which) {
    		// removeDialog also discards the cached dialog, so the next show builds it again.
    		owner.removeDialog(1002);
    	}	
}
