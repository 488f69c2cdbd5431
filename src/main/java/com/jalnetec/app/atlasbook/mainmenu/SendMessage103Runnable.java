package com.jalnetec.app.atlasbook.mainmenu;

class SendMessage103Runnable implements Runnable {
	
	final DataLoadListener owner;
	
	SendMessage103Runnable(DataLoadListener p) {
	    owner = p;
	}

	
	public void run() {
        // Sends message 103 to handler4.
        owner.activity.handler4.sendEmptyMessage(103);       
	}
	
	
}
