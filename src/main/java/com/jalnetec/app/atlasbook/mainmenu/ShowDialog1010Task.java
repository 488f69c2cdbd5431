/*
 * Runnable that shows managed dialog 1010 on the listener's activity; run it on the UI thread.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class ShowDialog1010Task implements Runnable {
	
	final ServerMessageListener2 owner;
	
	ShowDialog1010Task(ServerMessageListener2 p) {
	    owner = p;
	}

    public void run()  {
        owner.activity.showDialog(1010);          
    }
	
}
