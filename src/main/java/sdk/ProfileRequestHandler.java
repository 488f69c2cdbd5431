/*
 * Runs one profile request at a time and turns its network callbacks into ProfileListener events.
 * startRequest builds a ProfileRequest with this handler as its transaction listener, sets the
 * in-progress flag, notifies onRequestStart and then calls reset on the request. onSuccess,
 * onFailure, onReply and onCancel each clear the flag before they notify, and startRequest throws
 * while the flag is set.
 */
package sdk;

import com.jalnetec.ab.profile.ProfileHandler;
import com.jalnetec.ab.profile.ProfileListener;
import com.jalnetec.ab.profile.ProfileParameters;
import com.jalnetec.debug.Debug;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.TransactionListener;

public class ProfileRequestHandler extends ProfileHandler implements TransactionListener {

	private boolean requestInProgress;

	private ProfileRequest request;

	private ProfileListener listener;

	/**
	 * The context is checked but not stored; a null listener, or a null or invalid context, makes
	 * construction fail.
	 */
	public ProfileRequestHandler(ProfileListener profileListener, NBContext context) {

		if (profileListener == null || context == null || !context.isValid()) {
			throw new IllegalArgumentException("Input parameter is invalid");
		}

		listener = profileListener;
	}

	/**
	 * Notifies the listener that the transaction has been cancelled.
	 */
	@Override
	public void onSuccess(NetListener netListener) {
		requestInProgress = false;
		listener.onRequestCancelled(this);
	}

	/**
	 * Reports the progress of the transaction to the listener.
	 */
	@Override
	public void onStatus(NetListener netListener, int state) {
		listener.onRequestProgress(state, this);
	}

	/**
	 * Notifies of a communication error during the transaction.
	 */
	@Override
	public void onFailure(NetListener netListener, NBException e) {
		requestInProgress = false;
		listener.onRequestError(e, this);
	}

	/**
	 * Notifies of a reply being received.
	 */
	@Override
	public void onReply(NetListener netListener, DataNode message) {
		// The flag is cleared first, so a listener can start a new request from onProfile or
		// onRequestComplete; the profile is read from the request, not from message, and any
		// exception here is logged and reported as an internal-error NBException.
		try {

			requestInProgress = false;

			listener.onProfile(request.getProfileInformation(), this);

			listener.onRequestComplete(this);

		} catch (Exception ex) {
			Debug.log("Internal exception on Profile handling", Debug.DEBUG_SOURCE_PROFILE, Debug.DEBUG_LEVEL_SEVERE);
			Debug.log(ex, Debug.DEBUG_SOURCE_PROFILE, Debug.DEBUG_LEVEL_SEVERE);
			listener.onRequestError(new NBException(NBException.NE_INTERNAL_ERROR, ex), this);
		}
	}

	/**
	 * Notifies the listener that the transaction has timed out.
	 */
	@Override
	public void onCancel(NetListener netListener) {
		requestInProgress = false;
		listener.onRequestTimedOut(this);
	}

	@Override
	public void cancelRequest() {
		// Does nothing when no request is running; otherwise it clears the flag before it calls
		// start on the request.
		if (requestInProgress) {
			requestInProgress = false;
			request.start();
		}
	}

	@Override
	public boolean isRequestInProgress() {

		return requestInProgress;
	}

	@Override
	public void startRequest(ProfileParameters parameter) {

		// The busy check comes before the null check, so a null parameter during a running request
		// gets IllegalStateException.
		if (requestInProgress) {
			throw new IllegalStateException("Another request is in progress");
		}

		if (parameter == null) {
			throw new IllegalArgumentException("Invalid input parameter");
		}

		request = new ProfileRequest(parameter, this);

		// The flag is set before onRequestStart, so a listener that calls startRequest again from
		// that callback gets an exception.
		requestInProgress = true;

		listener.onRequestStart(this);

		request.reset();

	}
}
