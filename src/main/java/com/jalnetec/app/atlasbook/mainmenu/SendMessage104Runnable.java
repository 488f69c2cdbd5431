/*
 * Runnable that sends an empty message with what 104 to the activity's main menu handler, to be
 * processed on its thread.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class SendMessage104Runnable implements Runnable {
	
	final DataLoadListener owner;
	
	SendMessage104Runnable(DataLoadListener p) {
	    owner = p;
	}

	
	public void run() {
        // Sends message 104 to main_menu_thread_handler.
        owner.activity.main_menu_thread_handler.sendEmptyMessage(104);   
	}
	
	
}
