/*
 * A Runnable that shows the stored text as a toast in the stored context when it is run. The
 * display happens on whichever thread runs it.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.app.util.Utilities;

class ContextTask implements Runnable {
	final Context context;
	final String text;
	final MemoryMonitorManager owner;
	ContextTask(MemoryMonitorManager owner, Context context, String text) {
		this.owner = owner;
		this.context = context;
		this.text = text;
	}
	
	@Override
	public void run() {
		  Utilities.showToastText(context, text);
	}
	
}
