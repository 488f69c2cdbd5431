/*
 * Opened from the car dock, it leaves car mode, starts the main launcher activity in a new task
 * and finishes, so it never shows a screen of its own.
 */
package com.jalnetec.app.atlasbook;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class CarDockActivity extends Activity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// Leave car mode, then start the main activity
		UiModeManager umm = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
		// Flags value 0 asks UiModeManager to leave car mode with no extra behaviour.
		umm.disableCarMode(0);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = new Intent();
        intent.setClassName(this, getPackageName() + "." //$NON-NLS-1$
            + "DROIDRAZR"); //$NON-NLS-1$
        intent.addCategory("android.intent.category.LAUNCHER"); //$NON-NLS-1$
        intent.setAction("android.intent.action.MAIN"); //$NON-NLS-1$
        // A new task is needed because the start goes through the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        getApplicationContext().startActivity(intent);
		finish();
	}
}
//vim: sw=3 ts=3 noet
