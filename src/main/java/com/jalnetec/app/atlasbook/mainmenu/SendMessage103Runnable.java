/*
 * Runnable that sends an empty message with what 103 to the activity's main menu handler, which
 * processes it on the handler's own thread.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class SendMessage103Runnable implements Runnable {
	
	final DataLoadListener owner;
	
	SendMessage103Runnable(DataLoadListener p) {
	    owner = p;
	}

	
	public void run() {
        // Sends message 103 to main_menu_thread_handler.
        owner.activity.main_menu_thread_handler.sendEmptyMessage(103);       
	}
	
	
}
