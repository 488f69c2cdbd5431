/*
 * Runnable that removes dialog 1008 from the listener's activity, dropping its saved state so a
 * later show builds it again.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class RemoveDialog1008Task implements Runnable {
    
	final ServerMessageListener2 owner;
	
	RemoveDialog1008Task(ServerMessageListener2 p) {
	    owner = p;
	}

    public void run() {
        owner.activity.removeDialog(1008);                    
    }
	
}
