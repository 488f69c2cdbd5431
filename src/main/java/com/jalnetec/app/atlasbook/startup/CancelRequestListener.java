/*
 * When the data download dialog is cancelled, this dispatches event 90002 with null arguments
 * through the UiEngine singleton. The owning ShowDataDownloadDialog is stored but not read.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class CancelRequestListener implements DialogInterface.OnCancelListener {
	final ShowDataDownloadDialog owner;
	
	CancelRequestListener(ShowDataDownloadDialog owner) {
		this.owner = owner;
	}
	
	public void onCancel(final DialogInterface dialog) {
        UiEngine.getInstance().dispatch(90002, null, null);
    }
}
