/*
 * Runnable that calls showDialog with id 3927450 on the navigation preference screen when it runs.
 */
package com.jalnetec.app.atlasbook.preference;

class NavigationShowDialogRunnable implements Runnable{

	final NavigationPreferenceScreen screen;
	
	NavigationShowDialogRunnable(NavigationPreferenceScreen screen)
	{
		this.screen = screen;
	}
	
	public void run() 
	{
		screen.showDialog(3927450);
	}
}
