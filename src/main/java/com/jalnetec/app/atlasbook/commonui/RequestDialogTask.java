/*
 * Drives one network request's dialogs and lifecycle state. Status callbacks may arrive on any
 * thread, so handleStatus and postResult wrap them in runnables posted to the given Handler, which
 * runs them on that handler's thread. setState is the single transition point: it reports leaving
 * the old state, stores the new one, reports entering it, and keeps the status byte active only
 * while the state is STATE_DONE. Subclasses supply the reactions to results, state changes and
 * cancellation, while this class builds the progress, error and timeout dialogs.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.theme.dialog.NoticeDialog;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.R;

public abstract class RequestDialogTask implements StatusCallback
{
	/**
	 * States passed to setState and onStateChanged; a value of 0 in the state field means no state
	 * has been entered yet.
	 */
	public static final int STATE_DONE = 3927451;
	public static final int STATE_TIMEOUT = 3927452;
	public static final int STATE_ERROR = 3927453;
	/**
	 * Values for the status field: idle until STATE_DONE is entered, active while it is current,
	 * and idle again once it is left or completeRequest runs.
	 */
	private static final byte IDLE_STATUS = -1;
	private static final byte ACTIVE_STATUS = 0;
	private static final byte COMPLETE_STATUS = 1;
	protected ProgressDialog3 progressDialog;
	protected NBException lastError;
	protected String progressText;
	private NoticeDialog errorDialog;
	private ThemedDialog networkErrorDialog;
	protected Context context;
	private Handler handler;
	private int state = 0;
	String requestTag = "";
	byte status = -1;

	public RequestDialogTask(final Context context, final Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}

	public RequestDialogTask(final Context context, final Handler handler, final String requestTag)
	{
		this(context, handler);
		this.requestTag = requestTag;
	}

	public String getRequestTag()
	{
		return requestTag;
	}

	public Dialog getProgressDialog()
	{
		return createProgressDialog(context);
	}

	public Dialog createProgressDialog(final Context context)
	{
		progressDialog = null;
		if (progressDialog == null)
		{
			// A new dialog is built on each call. It spins without a percentage and cannot be
			// cancelled by the user; key handling goes to the BackKeyListener built with this
			// task, and dismissal goes to the DialogDismissListener.
			progressDialog = DialogFactory.createKeyableProgressDialog(context, new BackKeyListener(this));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setOnDismissListener(new DialogDismissListener(this));
		}

		Logger.debug(this, "progress text : " + progressText);
		// Shows whatever progressText last held, such as text set by onRequestStarted before the
		// dialog was built.
		progressDialog.setMessage(progressText);
		return progressDialog.asAlertDialog();
	}

	protected void onRequestFinished(final int code)
	{
		completeRequest();
	}

	/**
	 * Updates the progress message while the progress dialog exists.
	 */
	protected void updateProgress(final int status, final int percentage)
	{
		// progressText also keeps its old value when no dialog exists.
		if(progressDialog!= null)
		{
			progressText = buildProgressText(status, percentage);
			progressDialog.setMessage(progressText);
		}
	}

	@Override
	public void handleStatus(int sessionId, final int status, final Object[] params)
	{
		final int sessionIdFinal = sessionId;
		// Posting defers the dispatch to the handler's thread instead of running it on the
		// caller's thread.
		handler.post(new CallbackDispatcher(this, status, params, sessionIdFinal));
	}

	public void postResult(final int status, final SearchRequestBase result)
	{
		handler.post(new TaskCallbackRunnable(this, status, result));
	}

	protected void onResponseCode(final ErrorResult result)
	{
		onRequestFinished(result.getCode());
	}

	/**
	 * Show network task error.
	 */
	public void showError(final NBException e)
	{
		// A null error is ignored: the state does not change and lastError keeps its previous
		// value.
		if (e != null)
		{
			Logger.debug("", "show Error" + e.getErrorCode());
			lastError = e;
			// lastError is stored before the state change, so any reaction to STATE_ERROR already
			// sees the new error.
			setState(STATE_ERROR);
		}
	}

	public NoticeDialog getErrorDialog()
	{
		errorDialog = null;
		if (errorDialog == null)
		{
			// A fresh notice dialog is built on every call; its message comes from lastError, and
			// the error is reported through Utilities each time the dialog is requested.
			errorDialog = ThemeManager.getInstance().createNoticeDialog(context, (DialogInterface.OnClickListener) null, R.string.IDS_ERROR_DOWNLOADING_RESULTS);
		}
		errorDialog.setMessage(getErrorMessage());
		Utilities.reportError(context, lastError);
		return errorDialog;
	}

	protected void onRequestStarted(final int requestType)
	{
		// Starts at 0 percent, so the text carries no percentage. Entering STATE_DONE afterwards
		// marks the status active.
		progressText = buildProgressText(requestType, 0);
		if(progressDialog != null)
			progressDialog.setMessage(progressText);
		setState(STATE_DONE);
	}

	protected abstract void onResultReceived(int requestType, SearchRequestBase response);

	protected String buildProgressText(final int requestType, final int percentage)
	{

		// Example: a percentage of 0 or less gives the downloading text and ellipsis alone, while
		// 45 appends "45%" right after the ellipsis.
		if(percentage <= 0)
			return context.getString(R.string.IDS_DOWNLOADING_RESULTS) + context.getString(R.string.IDS_ELLIPSIS);
		else
			return context.getString(R.string.IDS_DOWNLOADING_RESULTS) + context.getString(R.string.IDS_ELLIPSIS) + percentage + "%";
	}

	public String getErrorMessage()
	{
		return ErrorMessages.getErrorMessage(lastError);
	}

	protected void onTimeout(final int requestId)
	{
		Logger.debug(this, requestTag + " time out , + processing" + requestId);
		setState(STATE_TIMEOUT);
	}

	public Dialog getNetworkErrorDialog()
	{
		// Always uses the request-timed-out message, whatever error occurred.
		String msg = ErrorMessages.getErrorMessage(new NBException(NBException.NE_REQUEST_TIMEDOUT));
		if (com.jalnetec.app.atlasbook.core.SessionManager.getInstance().isNavigating())
		{
		}
		// Built once and reused on later calls; only the message is refreshed each time.
		if (networkErrorDialog == null)
		{
			networkErrorDialog =
			DialogFactory.createContextDialog(context, false).setPositiveButton(context.getString(R.string.IDS_OK), new NoOpDialogClickListener(this)).build();
		}
		networkErrorDialog.setMessage(msg);
		return networkErrorDialog;
	}

	protected void setState(final int state)
	{
		// Leave the current state before entering the new one
		if (this.state != 0)
		{
			onStateExited(this.state);
			// status is reset while this.state still holds the old value, before the new state
			// replaces it.
			if (this.state == STATE_DONE)
				status = IDLE_STATUS;
		}
		this.state = state;

		onStateChanged(state);
		// Checked after onStateChanged, so a subclass that calls setState again from there changes
		// which state this test sees.
		if (this.state == STATE_DONE)
			status = ACTIVE_STATUS;
	}

	protected abstract void onStateChanged(int state);

	protected boolean cancelRequest()
	{
		// Cancellation starts only when a progress dialog is showing: its text switches to the
		// cancelling message and onCancelRequest runs. Otherwise nothing happens, yet true is
		// still returned.
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressText = context.getString(R.string.IDS_CANCELING_REQUEST) + context.getString(R.string.IDS_ELLIPSIS);
			progressDialog.setMessage(progressText);

			Logger.debug("", "Cancel Request!");
			onCancelRequest();
		}
		return true;
	}

	protected void completeRequest()
	{
		// Reports leaving STATE_DONE whatever the current state is, but resets status only when
		// the state really is STATE_DONE. The state field is not cleared, so a later setState
		// reports leaving it again.
		onStateExited(STATE_DONE);
		if(state == STATE_DONE)
			status = IDLE_STATUS;
	}

	protected abstract void onStateExited(int state);

	protected void showCanceledMessage()
	{
		Utilities.showToastText(context, context.getString(R.string.IDS_REQUEST_CANCELED));
	}

	protected abstract void onCancelRequest();

	protected void onReset()
	{
	}

	protected boolean isProgressShowing()
	{
		return progressDialog == null ? false : progressDialog.isShowing() ;
	}

	protected void resetState()
	{
		completeRequest();
	}
}
