/*
 * Click handler that has the factory's activity check the QA dialog again, whichever button was
 * pressed.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class RetryDialogClickListener implements DialogInterface.OnClickListener { 


		final MainMenuDialogFactory owner;
	
		
		RetryDialogClickListener(MainMenuDialogFactory p) {
		    owner = p;
		    
		}
	
	
	
		public void onClick(DialogInterface dialog, int which) {

		    owner.activity.checkQADialog();
		}
	

}
