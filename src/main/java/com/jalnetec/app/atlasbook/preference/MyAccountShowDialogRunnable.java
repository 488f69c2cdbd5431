/*
 * Runnable that calls showDialog with id 3927450 on the account activity when it runs.
 */
package com.jalnetec.app.atlasbook.preference;

class MyAccountShowDialogRunnable implements Runnable{
	
	final MyAccountActivityForGBB mac;
	
	MyAccountShowDialogRunnable(MyAccountActivityForGBB mac)
	{
		this.mac = mac;
	}
	
	public void run() 
	{
		mac.showDialog(3927450);
	}
}
