/*
 * Runnable that shows managed dialog 1009 on the listener's activity; run it on the UI thread.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class ShowDialog1009Task implements Runnable {
	
	final ServerMessageListener2 owner;
	
	ShowDialog1009Task(ServerMessageListener2 p) {
	    owner = p;
	}

    public void run()  {
        owner.activity.showDialog(1009);       
    }
	
}
