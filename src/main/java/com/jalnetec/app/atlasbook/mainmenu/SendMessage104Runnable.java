package com.jalnetec.app.atlasbook.mainmenu;

class SendMessage104Runnable implements Runnable {
	
	final DataLoadListener owner;
	
	SendMessage104Runnable(DataLoadListener p) {
	    owner = p;
	}

	
	public void run() {
        // Sends message 104 to handler4.
        owner.activity.handler4.sendEmptyMessage(104);   
	}
	
	
}
