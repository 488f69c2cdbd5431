/*
 * Replaces dialog 10 with dialog 11. Dialog 10 must have been shown through showDialog first, or
 * dismissDialog throws.
 */
package com.jalnetec.app.atlasbook.preference;

class ShowDialog11AltRunnable implements Runnable {

    final MyAccountCallback owner;
    
    ShowDialog11AltRunnable(MyAccountCallback owner) {
        this.owner = owner;
    }
    
    public void run() {
        owner.mac.dismissDialog(10);       
        owner.mac.showDialog(11);
    }
}
