/*
 * Turns a cancel of a NoticeDialog into a press of its positive button, so cancelling and pressing
 * OK lead to the same handling.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.DialogInterface;
import android.widget.Button;

class ButtonCancelListener implements DialogInterface.OnCancelListener {
	final NoticeDialog dialog;
	final DialogInterface.OnClickListener listener;
	
	ButtonCancelListener(NoticeDialog dialog, DialogInterface.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// With a listener, that listener gets BUTTON_POSITIVE directly; without one, the dialog's
		// own positive button is clicked, and nothing happens if that button is missing.
		if (listener != null) {
			listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		} else {
			Button button = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			if (button != null) {
				button.performClick();
			}
		}
	}
}
