/*
 * Base list screen for downloading filesets with a progress bar, a cancel-wait dialog and an error
 * dialog. Subclasses supply the filesets, the message resource, the downloading state and a stop
 * hook. startDownload shows the progress dialog, marks navigation as downloading and hands the
 * filesets and downloadListener to the GL helper. The volatile flags are shared with the listener
 * and DownloadStopRunnable, which both receive this activity. Dialogs are managed through
 * showDialog/onCreateDialog keyed by the int ids, and the activity sits in commonUiCache from
 * onCreate until finish or onDestroy.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.commonui.Cancellable;
import com.jalnetec.app.atlasbook.config.ProgressCallback;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.dialog.NoticeDialog;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.R;

import java.util.List;

public abstract class DownloadFilesetPreferenceActivity extends ListActivity
{
	/**
	 * Managed dialog ids used with showDialog, removeDialog and onCreateDialog; DIALOG_WAIT has no
	 * branch in onCreateDialog, so asking for it yields null.
	 */
	protected static final int DIALOG_PROGRESS = 1;
	protected static final int DIALOG_ERROR = 2;
	protected static final int DIALOG_CANCEL = 3;
	/**
	 * Upper bound of the horizontal bar; updateProgress passes its value straight to setProgress,
	 * so a result of 50 fills half the bar.
	 */
	protected static final int PROGRESS_MAX = 100;
	protected static final int DIALOG_WAIT = 4;

	/**
	 * Both dialogs stay null until onCreateDialog builds them, which is why every use checks for
	 * null first.
	 */
	protected ProgressDialog3 progressDialog;
	protected ProgressDialog3 waitDialog;
	private NoticeDialog errorDialog;

	protected abstract boolean isDownloading();

	protected abstract FilesetProperty[] getFilesetProperties();

	protected abstract void onStopDownload();

	/**
	 * Volatile because these flags are read and written by the download listener and the stop
	 * thread as well as the UI thread.
	 */
	volatile boolean canceled = false;
	volatile boolean destroyed = false;
	volatile boolean stopped = false;
	protected volatile boolean downloadStarted = false;
	/**
	 * Read by createErrorDialog to turn the failure into the error dialog's message.
	 */
	NBException lastException;

	/**
	 * Bound to this activity at construction and passed to loadFilesetsWithListener by each
	 * startDownload.
	 */
	protected ProgressCallback downloadListener = new FilesetDownloadListener(
			this);

	/**
	 * Sets canceled before onStopDownload so the subclass hook already sees the cancel; the stop
	 * work then runs on a new thread so the UI thread is not held.
	 */
	void cancelDownload() {
		canceled = true;
		onStopDownload();
		Utilities.showToastText((Context) this,
                this.getString(R.string.IDS_REQUEST_CANCELED));
		new Thread(new DownloadStopRunnable(this)).start();
	}

	/**
	 * Ignores updates once the activity is finishing or the bar is not on screen, and refreshes
	 * the message each time.
	 */
	protected void updateProgress(int result) {
		if (!isFinishing() && progressDialog != null
				&& progressDialog.isShowing()) {
			progressDialog.setMessage(this.getString(getMessageResId()));
			progressDialog.setProgress(result);
		}
	}

	protected void deleteFileset(String name) {
		UiEngine.getInstance().getGlHelper().deleteFileset(name);
	}

	protected void deleteFilesets(FilesetProperty[] fs) {
		UiEngine.getInstance().getGlHelper().deleteFilesets(fs);
	}

	/**
	 * Clears a previous cancel, then posts showDialog to the UI thread so this can be called from
	 * any thread; downloadStarted is set only after the load is handed off, and onDestroy uses it
	 * to decide whether to clear the GL cache.
	 */
	protected void startDownload() {
		canceled = false;
		this.runOnUiThread(new Runnable() {
			public void run() {
				showDialog(DIALOG_PROGRESS);
			}
		});
		UiEngine.initialize(this.getApplicationContext())
				.getNavigationState()
				.setFilesetDownloading(
						true, false);
		UiEngine
				.getInstance()
				.getGlHelper()
				.loadFilesetsWithListener(getFilesetProperties(),
						downloadListener);
		downloadStarted = true;
	}

	/**
	 * Builds a fresh notice dialog on each call, with the message taken from lastException.
	 */
	private NoticeDialog createErrorDialog() {
		errorDialog = null;
		if (errorDialog == null) {
			errorDialog = ThemeManager.getInstance().createNoticeDialog(this,
							new DownloadFinishClickListener(this),
							R.string.IDS_ERROR_DOWNLOADING_RESULTS);
		}
		errorDialog.setMessage(ErrorMessages.getErrorMessage(lastException));
		return errorDialog;

	}

	protected abstract int getMessageResId();

	/**
	 * Skips the dialog while finishing, since the activity can no longer show it.
	 */
	protected void showProgressDialog() {
		if(!this.isFinishing()){
		    this.showDialog(DIALOG_PROGRESS);
		}
	}

	@Override
	public void finish() {
	    // Unregisters the activity so commonUiCache does not keep a closed screen.
	    AppStateHolder.commonUiCache.remove(this);
		Logger.debug(this.getClass().getName(), "mActHistory stack:"
		        + AppStateHolder.commonUiCache);
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// edition check
		if (!"11".equals("5")) {
			Utilities.exitIfNoFeatures(this);
		}
		
		// Registers this screen, then cancels every pending Cancellable in recentItems.
		AppStateHolder.commonUiCache.addActivity(this);
        for (Cancellable temp : (List<Cancellable>) AppStateHolder.recentItems) {
            temp.cancel();
        }
	}

	@Override
	protected Dialog onCreateDialog(int dialog_id) {
		AlertDialog dialog = null;
		if (dialog_id == DIALOG_PROGRESS) {
			progressDialog = ThemeManager.getInstance().createProgressDialog(this);
			progressDialog.setProgress(0);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage(this.getString(getMessageResId()));
			progressDialog.setMax(PROGRESS_MAX);
			progressDialog
					.setOnCancelListener(new DownloadCancelListener(this));
			dialog = progressDialog.asAlertDialog();
		} else if (dialog_id == DIALOG_ERROR) {
			dialog = createErrorDialog();
		} else if (dialog_id == DIALOG_CANCEL) {
			// The cancel-wait dialog spins indeterminately with the subclass message plus an
			// ellipsis; its cancel goes to FilesetCancelListener.
			waitDialog = DialogFactory.createKeyableProgressDialog(this, null);
			waitDialog
					.setMessage(this.getString(getMessageResId())
							+ this.getString(R.string.IDS_ELLIPSIS));
			waitDialog.setIndeterminate(true);
			waitDialog.setOnCancelListener(new FilesetCancelListener(this));
			dialog = waitDialog.asAlertDialog();
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		Logger.debug(this, "onDestroy is called");
		// Marks the activity gone and canceled before stopping, so callbacks arriving later can
		// tell not to touch it.
		destroyed = true;
		canceled = true;
		AppStateHolder.commonUiCache.remove(this);
		if (downloadStarted) {
			// Only a started download left data in the GL cache to clear.
			UiEngine.getInstance().getGlHelper().clearCache();
		}
		onStopDownload();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back cancels the download, and removeDialog discards the dialogs so a later
			// showDialog builds them again through onCreateDialog.
			canceled = true;
			if (progressDialog != null && progressDialog.isShowing()) {
				removeDialog(DIALOG_PROGRESS);
			}
			if (waitDialog != null && waitDialog.isShowing()) {
				removeDialog(DIALOG_CANCEL);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs each time a managed dialog is shown, so showing one after a cancel repeats the
		// cancel toast.
		if (canceled) {
			Utilities.showToastText((Context) this,
                    this.getString(R.string.IDS_REQUEST_CANCELED));
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    // onCreate has already pushed this activity to commonUiCache, so it is left there.
		Logger.debug(this.getClass().getName(), "mActHistory stack:"
		        + AppStateHolder.commonUiCache);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		Logger.debug(this, "onResume");
		super.onResume();
		// Hands the current window to the device monitor each time the screen comes back.
		UiEngine.getInstance()
				.getDeviceMonitorEngine().setCurrentWindow(this.getWindow());
	}

}
