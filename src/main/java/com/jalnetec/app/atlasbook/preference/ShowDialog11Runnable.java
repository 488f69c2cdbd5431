/*
 * Dismisses dialog 10 and shows dialog 11, the same steps ShowDialog11AltRunnable takes.
 */
package com.jalnetec.app.atlasbook.preference;

class ShowDialog11Runnable implements Runnable {

    final MyAccountCallback owner;
    
    ShowDialog11Runnable(MyAccountCallback owner) {
        this.owner = owner;
    }
    
    public void run() {
        owner.mac.dismissDialog(10);       
        owner.mac.showDialog(11);
    }
}
