package com.jalnetec.app.atlasbook.preference;

/**
 * Posted so that showDialog runs on whatever thread executes this runnable.
 */
class NavigationShowDialogRunnable implements Runnable{

	final NavigationPreferenceScreen np1;
	
	NavigationShowDialogRunnable(NavigationPreferenceScreen np1)
	{
		this.np1 = np1;
	}
	
	public void run() 
	{
		np1.showDialog(3927450);
	}
}
