/*
 * Relays auth request events to the owning helper's status callback, tagging each one with the
 * helper's request id and a numeric status. The codes are 4 on start, 2 on progress, 6 with the
 * auth result, 1 on complete, 3 on error, 5 on timeout and 0 on cancel. When the auth result
 * carries a client store message, its formatted text lines are first saved in AppSettings as
 * license tokens. Cancel, complete, error and timeout clear the owner's callback after reporting,
 * which ends delivery for that request.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.auth.AuthHandler;
import com.jalnetec.ab.auth.AuthInformation;
import com.jalnetec.ab.auth.AuthListener;
import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

/**
 * This class is used to get the status of auth request.
 */
class AuthRequestListener implements AuthListener {

	/** The owner. */
	AuthRequestHelper owner;

	/**
	 * Instantiates a new auth request listener.
	 */
	AuthRequestListener(AuthRequestHelper o) {
		owner = o;
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.ab.auth.AuthListener#onAuth(com.jalnetec.ab.auth.AuthInformation, com.jalnetec.ab.auth.AuthHandler)
	 */
	@Override
	public void onAuth(AuthInformation info, AuthHandler source) {
		Logger.debug(this, "Auth status = " + info.getStatusCode());
		if (info.getClientStoreMessage() != null) {
			ServerMessage serverMessage = info.getClientStoreMessage();
			// The stored token length matches the number of tokens the loop below saves, with each
			// text and href kept at its index. For example, three formatted texts store a length
			// of 3 and tokens 0 to 2.
			AppSettings
					.getInstance(owner.app.getContext())
					.setLicenseTokenLength(
							serverMessage.getFormattedTextBlock()
									.getFormattedTextCount());
			AppSettings.getInstance(owner.app.getContext()).setLicenseTimestamp(

			serverMessage.getTs());
			for (int i = 0; i < info.getClientStoreMessage()
					.getFormattedTextBlock().getFormattedTextCount(); i++) {
				Logger.debug(this, serverMessage.getFormattedTextBlock()
								.getFormattedText(i).getText());
				AppSettings
						.getInstance(owner.app.getContext())
						.setLicenseToken(
								serverMessage.getFormattedTextBlock()
										.getFormattedText(i).getText(),
								serverMessage.getFormattedTextBlock()
										.getFormattedText(i).getHref(), i);

			}

		}
		// The payload is a leading Integer 0 followed by the AuthInformation, the same two-item
		// shape as the error payloads below.
		owner.callback.handleStatus(owner.requestId,
				6, new Object[] { new Integer(0),
						info });
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.ab.auth.AuthListener#onRequestCancelled(com.jalnetec.nb.NBHandler)
	 */
	@Override
	public void onRequestCancelled(NBHandler handler) {
		Logger.debug(this, "onRequestCancelled");
		owner.callback.handleStatus(owner.requestId,
				0, null);
		owner.callback = null;
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.ab.auth.AuthListener#onRequestComplete(com.jalnetec.nb.NBHandler)
	 */
	@Override
	public void onRequestComplete(NBHandler handler) {
		Logger.debug(this, "onRequestComplete");
		owner.callback.handleStatus(owner.requestId,
				1, null);
		owner.callback = null;

	}

	/* (non-Javadoc)
	 * @see com.jalnetec.ab.auth.AuthListener#onRequestError(com.jalnetec.nb.NBException, com.jalnetec.nb.NBHandler)
	 */
	@Override
	public void onRequestError(NBException error, NBHandler handler) {
		Logger.error(this, "onRequestError");
		ErrorResult errResults = new ErrorResult(error);
		owner.callback.handleStatus(owner.requestId,
				3, new Object[] { new Integer(0),
						errResults });
		owner.callback = null;
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.ab.auth.AuthListener#onRequestProgress(int, com.jalnetec.nb.NBHandler)
	 */
	@Override
	public void onRequestProgress(int status, NBHandler handler) {
		Logger.debug(this, "onRequestProgress");
		// Progress and start dereference owner.callback without a null check, so they rely on it
		// still being set by the helper.
		owner.callback.handleStatus(owner.requestId,
				2, null);
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.ab.auth.AuthListener#onRequestStart(com.jalnetec.nb.NBHandler)
	 */
	@Override
	public void onRequestStart(NBHandler handler) {
		Logger.debug(this, "onRequestStart");
		owner.callback.handleStatus(owner.requestId,
				4, null);
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.ab.auth.AuthListener#onRequestTimedOut(com.jalnetec.nb.NBHandler)
	 */
	@Override
	public void onRequestTimedOut(NBHandler handler) {
		Logger.debug(this, "onRequestTimedOut");
		// A timeout is reported as an ErrorResult wrapping NBException code 2002, in the same
		// two-item shape as a request error.
		ErrorResult errResults = new ErrorResult(new NBException(
				2002));
		owner.callback.handleStatus(owner.requestId,
				5, new Object[] {
						new Integer(0), errResults });

		owner.callback = null;

	}
}
