/*
 * Sends each pending request as its own HTTP post on a separate HttpPostThread. triage drives each
 * round: it marks the channel idle when nothing is pending, starts posts, then sweeps out
 * timed-out requests. It runs again if triagePending was set during the round. Send failures and
 * timeouts both reach the request with a NetworkStageTimes record of host, port, network type and
 * stage.
 */
package com.jalnetec.nb.internal.network;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.client.IClientConfig;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.pal.network.NetworkConnectivityManager;
import com.jalnetec.util.stream.StreamException;

import java.util.Enumeration;
import java.util.Vector;

import sdk.NetworkStageTimes;
import sdk.NBInternal;

/**
 * HTTP post network protocol handler.
 */
public abstract class HttpNetworkChannel extends NetworkRequestManager {

	protected HttpNetworkChannel(IPAL pal, IClientConfig config,
			boolean muxEnabled) {
		super(pal, config, muxEnabled);

		// The host name and port put into the error records below are read from this config.
		this.connectionConfig = new PostHttpConnection(this, networkConfig,
					muxEnabled);

	}

	/**
	 * Left empty; each HttpPostThread closes its own connection when its post ends.
	 */
	@Override
	public void onConnectionClose() {
	}

	@Override
	public void handleConnectionError(NBException error) {
	}

	@Override
	protected synchronized void triage() {
		// Cleared first, so a triage request raised during this round is still set at the end and
		// causes one more round.
		triagePending = false;
		if (pendingRequests.isEmpty()) {
			markIdle();
		}

		// A StreamException from sending is ignored here, so the timeout sweep still runs.
		try {
			sendPendingRequests();
		} catch (StreamException ex) {
		}
		checkTimeouts();
		if (triagePending) {
			// Repeats until a round ends with no new request; the method is synchronized, so the
			// nested call re-enters the lock it already holds.
			triage();
		}
	}

	/**
	 * Start a post thread for each pending transaction that has not been
	 * sent yet.
	 */
	@Override
	protected void sendPendingRequests() throws StreamException {
		if (BuildConfig.DEBUG_NETWORK)
			debugCheck();
		
		Enumeration eRequests = pendingRequests.elements();
		while (eRequests.hasMoreElements()) {
			NetListener req = (NetListener) eRequests.nextElement();
			// Requests for which isCancelled is true are not posted; in QueryTransaction that
			// holds once markSent has stamped a send time.
			if (req.isCancelled())
				continue;

			// create the post stream
			HttpPostThread post = new HttpPostThread(this,
					req.getTimeout());
			try {
				// onPacket writes the request into the post first; markSent then stamps the send
				// time, and it throws if the request is already pending.
				req.onPacket(post);
				req.markSent();
			} catch (Exception ex) {
				NBException wrap = new NBException(NBException.NE_UNKNOWN_NETWORK_ERROR, ex);
				IPAL pal = NBInternal.getInstance().getPlatform();
				NetworkConnectivityManager manager = pal
						.getConnectivityManager();
				wrap.setCustomData(new NetworkStageTimes(connectionConfig
						.getHostName(), String.valueOf(connectionConfig
						.getHostPort()), manager.getNetworkType(),
						"send"));
				// The request hears of a send failure through onInternalError, not onError, and is
				// then removed from the channel.
				req.onInternalError(wrap);
				unregisterRequest(req);
			}
			// Each request gets its own thread, and that thread opens and closes its own
			// connection.
			post.start();
		}
	}

	/**
	 * Notify requests that have timed-out.
	 * 
	 */
	@Override
	protected void checkTimeouts() {
		if (BuildConfig.DEBUG_NETWORK)
			debugCheck();
		// Instead of removing while enumerating, the vector is swapped for a fresh one and only
		// requests still within their timeout are copied back.
		Vector previousRequests = pendingRequests;
		pendingRequests = new Vector();

		// check each request
		Enumeration eRequests = previousRequests.elements();
		while (eRequests.hasMoreElements()) {
			NetListener req = (NetListener) eRequests.nextElement();
			// Passing 0 makes QueryTransaction measure from its last activity, or else its send
			// time. For example, a 30000 ms timeout with a send 31000 ms ago and no activity gives
			// true.
			if (!req.isTimedOut(0)) {
				pendingRequests.addElement(req);
				continue;
			}
			NBException e = new NBException(NBException.NE_REQUEST_TIMEDOUT);
			IPAL pal = NBInternal.getInstance().getPlatform();
			NetworkConnectivityManager manager = pal
					.getConnectivityManager();
			e.setCustomData(new NetworkStageTimes(connectionConfig
					.getHostName(), String.valueOf(connectionConfig
					.getHostPort()), manager.getNetworkType(),
					"send", null, String
							.valueOf(req.getTimeout()), null));
			// In QueryTransaction, NE_REQUEST_TIMEDOUT makes onError call onTimeout on the output
			// and then drop it.
			req.onError(e);
		}

	}

}
