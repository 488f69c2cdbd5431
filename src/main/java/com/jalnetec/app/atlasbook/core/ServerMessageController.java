/*
 * Runs two server requests, a message fetch and a message status check, and forwards every
 * listener event to one stored StatusCallback. Each start method gets a new handler and replaces
 * the shared callback and callbackId, so events from either request go to whoever called last.
 * Each payload is a two-element array: an int (the percentage in progress events, otherwise 0),
 * then a result, an error or null. Cancel, complete, error and timeout events clear the callback
 * and both handlers, and any event after that is dropped.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.servermessage.ServerMessageHandler;
import com.jalnetec.ab.servermessage.ServerMessageInformation;
import com.jalnetec.ab.servermessage.ServerMessageListener;
import com.jalnetec.ab.servermessage.ServerMessageParameters;
import com.jalnetec.ab.servermessage.ServerMessageStatusHandler;
import com.jalnetec.ab.servermessage.ServerMessageStatusInformation;
import com.jalnetec.ab.servermessage.ServerMessageStatusParameters;
import com.jalnetec.app.atlasbook.core.request.AdvancedPrefsRequest;
import com.jalnetec.app.atlasbook.core.request.ServerMessageResult;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.ServerMessageStatusResult;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

public class ServerMessageController implements ServerMessageListener {
	private int callbackId;
	private ServerMessageHandler messageHandler;
	private ServerMessageStatusHandler statusHandler;
	protected StatusCallback callback;

	private UiEngine appContext;

	ServerMessageController(UiEngine app) {
		appContext = app;
	}


	public void startStatusRequest(int requestId,
			Object[] params, StatusCallback c) {
		// params[0] must be an AdvancedPrefsRequest. Its time and message ids go into the
		// parameters, with the current locale from the E2 helper.
		AdvancedPrefsRequest request = (AdvancedPrefsRequest) params[0];
		callback = c;
		callbackId = requestId;
		statusHandler = ServerMessageStatusHandler.getHandler(
				this, appContext.getNbContext());
		statusHandler.startRequest(new ServerMessageStatusParameters(
				request.getTime(), appContext.getE2Helper()
						.getCurrentLocale(), request.getMessageIds()));

	}

	public void cancelStatusRequest(StatusCallback c) {
		// The callback is replaced before cancelling, so the cancel report goes to c. Nothing is
		// cancelled if no status request was started.
		callback = c;
		if (statusHandler != null)
			statusHandler.cancelRequest();

	}


	public void startMessageRequest(int requestId,
			Object[] params, StatusCallback c) {
		// params[0] must be an AdvancedPrefsRequest. Only its time and the current locale are
		// sent.
		AdvancedPrefsRequest request = (AdvancedPrefsRequest) params[0];
		callback = c;
		callbackId = requestId;
		messageHandler = ServerMessageHandler.getHandler(
				this, appContext.getNbContext());
		messageHandler.startRequest(new ServerMessageParameters(request
				.getTime(), appContext.getE2Helper().getCurrentLocale()));
	}

	public void cancelMessageRequest(StatusCallback c) {
		callback = c;
		if (messageHandler != null)
			messageHandler.cancelRequest();

	}

	@Override
	public void onMessage(ServerMessageInformation details,
			ServerMessageHandler sender) {
		ServerMessageResult result = new ServerMessageResult(details);
		// The callback is kept, so more events can follow this result.
		if (callback != null) {
			callback.handleStatus(callbackId,
					StatusCallback.STATUS_RESULT, new Object[] {
							0,
							result });
		}
	}

	@Override
	public void onRequestCancelled(NBHandler sender) {
		Logger.debug(this, "On Request cancelled");
		// The fields are cleared before the callback runs. A new request started from inside
		// handleStatus therefore keeps its callback and handler.
		StatusCallback cb = callback;
		callback = null;
		statusHandler = null;
		messageHandler = null;
		if (cb != null) {

			cb.handleStatus(callbackId,
					StatusCallback.STATUS_CANCELLED,
					new Object[] {
							0,
							null });

		}
	}

	@Override
	public void onRequestComplete(NBHandler sender) {
		Logger.debug(this, "On Req complete");
		// The callback is cleared before reporting, but the handlers are cleared only after
		// handleStatus returns.
		if (callback != null) {
			StatusCallback cb = callback;
			callback = null;
			cb.handleStatus(callbackId,
					StatusCallback.STATUS_COMPLETE,
					new Object[] {
							0,
							null });
		}
		statusHandler = null;
		messageHandler = null;
	}

	@Override
	public void onRequestError(NBException e, NBHandler sender) {
		Logger.debug(this, "On Req error " + e.getMessage());
		StatusCallback cb = callback;
		callback = null;
		statusHandler = null;
		messageHandler = null;
		if (cb != null) {

			// The exception is wrapped in an ErrorResult, which becomes the second element of the
			// payload.
			ErrorResult error = new ErrorResult(e);

			cb.handleStatus(callbackId,
					StatusCallback.STATUS_ERROR,
					new Object[] {
							0,
							error });

		}

	}

	@Override
	public void onRequestProgress(int percentage, NBHandler sender) {
		Logger.debug(this, "percentage " + percentage);
		if (callback != null) {

			// The percentage becomes the first element. For example, 40 percent is sent as [40,
			// null].
			callback.handleStatus(callbackId,
					StatusCallback.STATUS_PROGRESS,
					new Object[] {
							percentage,
							null });

		}

	}

	@Override
	public void onRequestStart(NBHandler sender) {
		Logger.debug(this, "On Req Start");
		if (callback != null) {

			callback.handleStatus(callbackId,
					StatusCallback.STATUS_START,
					new Object[] {
							0,
							null });

		}

	}

	@Override
	public void onRequestTimedOut(NBHandler sender) {
		Logger.debug(this, "On Req time out");
		// Nothing is reported if the callback was already cleared, but both handlers are still set
		// to null.
		if (callback != null) {

			StatusCallback cb = callback;
			callback = null;
			cb.handleStatus(callbackId,
					StatusCallback.STATUS_TIMEOUT,
					new Object[] {
							0,
							null });

		}

		statusHandler = null;
		messageHandler = null;

	}

	@Override
	public void onStatusUpdate(ServerMessageStatusInformation msgStInfo,
			ServerMessageStatusHandler sender) {
		Logger.debug(this, "On StatusUpdate");
		// The status reply is forwarded as STATUS_RESULT, and the callback stays set for the
		// completion event.
		ServerMessageStatusResult result = new ServerMessageStatusResult(msgStInfo);
		if (callback != null) {
			callback.handleStatus(callbackId,
					StatusCallback.STATUS_RESULT, new Object[] {
							0,
							result });
		}
	}

}
