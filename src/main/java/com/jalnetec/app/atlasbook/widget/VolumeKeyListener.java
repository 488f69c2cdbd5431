/*
 * Lets the volume dialog consume the volume keys. A press changes the volume through the owner,
 * and the other events for those keys are also reported handled.
 */
package com.jalnetec.app.atlasbook.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

class VolumeKeyListener implements DialogInterface.OnKeyListener {

	final VolumeDialog owner;
	
	VolumeKeyListener(VolumeDialog anOwner) {
		owner = anOwner;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Volume keys adjust the volume; other keys are not handled
            switch (keyCode) {
        		case KeyEvent.KEYCODE_VOLUME_DOWN:
        			// The owner gets 0 to lower and 1 to raise; any other key returns false so
        			// normal handling continues.
        			owner.adjustVolume(0);
        			handled = true;
                break;
        		case KeyEvent.KEYCODE_VOLUME_UP:
        			owner.adjustVolume(1);
        			handled = true;
                break;
			default:
				break;
            }
        } else {
        	if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
        			keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
        		handled = true;
        	}
        }

        return handled;
	}

}
