/*
 * Stores the Activity and Application handed to its constructor and offers launch as the entry
 * point for an ExtappContent item.
 */
package com.jalnetec.app.atlasbook.search.extapp;

import android.app.Activity;
import android.app.Application;

import com.jalnetec.nb.data.ExtappContent;

public class ExtappLauncher {

	private Activity activity = null;
	private Application application = null;

	public ExtappLauncher(Activity activity, Application application) {
		this.activity = activity;
		this.application = application;
	}

	public void launch(ExtappContent content) {
	}

}
