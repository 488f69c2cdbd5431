/*
 * Callback with one method each for show, dismiss and cancel.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

public interface DialogCallback {
	void onShow();
	void onDismiss();
	void onCancel();
}
