package com.jalnetec.app.atlasbook.mainmenu;

class ReplaceDialog1008With1011Task implements Runnable {
	
	final ServerMessageListener2 owner;
	
	ReplaceDialog1008With1011Task(ServerMessageListener2 p) {
	    owner = p;
	}

	/**
	 * Dismisses the dialog and opens a new one.
	 */
	   public void run()  {
	        // Removing before showing means 1008 and 1011 are never open together.
	        owner.activity.removeDialog(1008);  
	        owner.activity.showDialog(1011);
	   }
	
	
}
