/*
 * Startup task that downloads the filesets a FilesetStatusDownloadTask reported for one DataType.
 * onStart takes the filesets and the error from that request. An error is posted through
 * postError, a null or empty list hands control back to the host, and otherwise the title is
 * chosen and loadFilesetsWithListener starts with a FilesetsDownloadListener. The progress dialog
 * helpers are exposed as static methods for other classes in the package, and an
 * EVENT_DOWNLOAD_DONE result posts a DownloadProgressRunnable to the main thread.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.nb.NBException;
import com.jalnetec.app.atlasbook.core.FilesetManager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

class FilesetDownloadTask extends BaseNetworkTask
{
	/**
	 * Result code that onError turns into a DownloadProgressRunnable posted on the main-looper
	 * handler.
	 */
	public static final int EVENT_DOWNLOAD_DONE = 1;

	/**
	 * Progress value at which updateProgress makes the dialog non-cancelable.
	 */
	private final static int MAX_PROGRESS = 100;

	/**
	 * String resource for the dialog title, set by titleFor just before a download starts; it
	 * stays 0 until then.
	 */
	int titleResId = 0;

	int progress = 0;

	Activity activity;

	Handler handler;

	DataType resourceType;

	ProgressDialog3 progressDialog;

	private FilesetStatusDownloadTask request;

	FilesetManager downloader;

	private NBException error;

	private FilesetProperty properties[];

	FilesetDownloadTask(TaskHost host, DataType type, FilesetStatusDownloadTask fileset)
	{
		super(new AlwaysTrueConditionE(), host);
		activity = host.getActivity();
		request = fileset;
		handler = new Handler(activity.getMainLooper());
		resourceType = type;
	}

	/**
	 * Types other than VOICES, IMAGES and CUSTOMPOI keep the generic downloading-resources title.
	 * CUSTOMPOI is the last case, so it needs no break.
	 */
	private int titleFor(DataType type)
	{
		int title = R.string.IDS_DOWNLOADING_RESOURCES;
		switch (type)
		{
		case VOICES:
			title = R.string.IDS_DOWNLOADING_VOICES;
			break;

		case IMAGES:
			title = R.string.IDS_DOWNLOADING_IMAGES;
			break;

		case CUSTOMPOI:
			title = R.string.IDS_CUSTOM_CATEGORY;
		}

		return title;
	}

	private void dismissProgress(Context c)
	{
		// Does nothing once the activity is finishing or no dialog exists; the cast requires the
		// context to be an Activity.
		if (!((Activity) c).isFinishing() && progressDialog != null)
		{
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
		}
	}

	private void updateProgress(Context c, int p)
	{
		if (!((Activity) c).isFinishing() && progressDialog != null)
		{
			if (progressDialog.isShowing())
			{
				progressDialog.setProgress(p);
				// Reaching MAX_PROGRESS makes the dialog non-cancelable; lower values leave
				// cancelability unchanged. For example, 100 locks the dialog and 99 does not touch
				// it.
				if (p == MAX_PROGRESS)
					progressDialog.setCancelable(false);
			}
		}
	}

	// Static access to the private progress helpers
	static void dismissProgressDialog(FilesetDownloadTask task, Context c)
	{
		task.dismissProgress(c);
	}

	static void updateProgressDialog(FilesetDownloadTask task, Context c, int p)
	{
		task.updateProgress(c, p);
	}

	private void startDownload(FilesetProperty properties[])
	{
		// The length check only guards the log line; onStart returns before this point when the
		// array is empty.
		if (properties.length > 0)
		{
			Logger.debug(this, "download start with " + properties[0].getName());
		}
		// Kept in a field so cancelDownload can clear its cache.
		downloader = UiEngine.getInstance().getGlHelper();
		downloader.loadFilesetsWithListener(properties, new FilesetsDownloadListener(this));
	}

	/**
	 * Clears the downloader cache only if a download was started, and removes the task from the
	 * host in every case.
	 */
	final void cancelDownload()
	{
		if (downloader != null)
		{
			Logger.debug(this, "Cancel fileset download");
			downloader.clearCache();
		}
		getContext().removeTask(this);
	}


	@Override
	public void onStart()
	{
		if (isConditionMet())
		{
			Logger.debug(this, "executeEvent FilesetDownloadTask  " + resourceType);

			properties = request.getFilesets(resourceType);
			// The error is checked before the list, so a reported error wins even when filesets
			// were returned.
			error = request.getError();
			if (error != null)
			{
				postError(activity, error);
				return;
			}
			// Nothing to download: the task calls startTask on the host without starting a
			// download.
			if (properties == null || properties.length == 0)
			{
				getContext().startTask(this);
				return;
			}
			titleResId = titleFor(resourceType);
			startDownload(properties);
		}
		else
		{
			getContext().startTask(this);
		}
	}

	@Override
	public void onError(int resultCode, NBException exception)
	{
		// Result codes other than EVENT_DOWNLOAD_DONE are ignored.
		switch (resultCode)
		{
		case FilesetDownloadTask.EVENT_DOWNLOAD_DONE:
			handler.post(new DownloadProgressRunnable(this));
			break;
		}
	}
}
