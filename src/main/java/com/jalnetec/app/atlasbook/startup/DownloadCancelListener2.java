/*
 * When the download progress dialog is cancelled, asks the task held by the owning
 * DownloadProgressRunnable to cancel its download; the dialog itself is not dismissed here.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class DownloadCancelListener2 implements DialogInterface.OnCancelListener {
	
	DownloadCancelListener2(DownloadProgressRunnable downloadProgressRunnable) {
		owner = downloadProgressRunnable;
	}

	public void onCancel(DialogInterface dialog)
	{
		owner.task.cancelDownload();
	}
	
	final DownloadProgressRunnable owner;
}
