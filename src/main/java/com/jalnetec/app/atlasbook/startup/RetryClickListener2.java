/*
 * Retry button handler. After dismissing the dialog, a confirmation flow posts action 5 and sends
 * message 2000 after 100 ms; otherwise message 1000 goes out after 50 ms.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class RetryClickListener2 implements DialogInterface.OnClickListener {
	RetryClickListener2(DialogRunnable owner) {
		this.owner = owner;
	}

	
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		
		if(owner.owner.confirmationRequired){
			owner.owner.postAction(5);
			owner.owner.handler.sendEmptyMessageDelayed(2000, 100);
		} else {
			owner.owner.handler.sendEmptyMessageDelayed(1000, 50);
		}
	}
	
	final DialogRunnable owner;
}
