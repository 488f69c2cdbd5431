package com.jalnetec.nb.internal.network;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;
import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.util.stream.StreamException;

import java.util.Vector;

import sdk.BinaryEncoder;
import sdk.DataNode;
import sdk.DataNode2;

/**
 * A query sent as flags byte, request id byte and encoded query, whose pending state is tracked by its
 * send time.
 */
public abstract class QueryTransaction extends NetListener {
	public static final int FORMAT_VERSION = 1;
	public static final int FLAG_COMPRESSED = 1;
	protected ConnectionContext connection;
	protected int requestId = -1;
	private long lastActivityTime;
	private long sentAt;
	private byte flags;
	private TransactionOutput output;
	private Vector replies;
	private IDebug logger = Debug.getDebug(Debug.DEBUG_SOURCE_REQUEST);

	public QueryTransaction(ConnectionContext connection) {
		this.connection = connection;
		this.output = null;

		boolean cmpSupport = connection.getNetworkConfig().supportsCompression();
		// Compression flag is set at construction only when the network config supports it.
		if(cmpSupport == true)
		{
			this.setCompressed();
		}
	}

	/**
	 * Wrap query in a root DataNode object so that an artificial root is not
	 * required within query implementor.
	 * 
	 */
	private DataNode buildQuery() {
		DataNode2 node = new DataNode2("query");
		node.addChild(getQuery());

		if (BuildConfig.DEBUG
				&& Debug.isSourceEnabled(Debug.DEBUG_SOURCE_REQUEST)) {
			logger.info(node.toString());
		}

		return node;
	}

	@Override
	protected void setRequestId(byte id) {
		// Stores the signed byte value, so a byte of 0xff becomes -1, which reads the same as "no
		// id yet".
		requestId = id;
	}

	@Override
	public void onProgress(float progress) {
		this.lastActivityTime = System.currentTimeMillis();
	}

	@Override
	protected void onError(NBException nbex) {

		if (BuildConfig.DEBUG)
			logger.info(this + ".onConnectionError");
		if (nbex != null) {
			switch (nbex.getErrorCode()) {
			case NBException.NE_REQUEST_TIMEDOUT:
				// A timeout error (2002) passes on to the output once and then drops it, so a
				// repeat error does nothing.
				if (this.output != null) {
					this.output.onTimeout();
					this.output = null;
				}
				break;
			}
		}
	}

	@Override
	public void onResponse(NetResponse response) {
		onProgress(response.getProgress());
	}

	@Override
	protected void onPacket(TransactionOutput output) throws StreamException {
		this.output = output;
		int id = output.write(getServletName(), encodeRequest());
		if(BuildConfig.QA_LOGGING){
			QALogger.logNetQueryExtended(getServletName(), requestId, id, 0);
		}
	}

	@Override
	public void onResults(Vector results) {
		this.replies = results;
	}

	protected void onReply(DataNode root) {
		if (BuildConfig.DEBUG
				&& Debug.isSourceEnabled(Debug.DEBUG_SOURCE_REQUEST)) {
			logger.info(this + ".onReply");
			logger.info(root.toString());
		}
		// remove from pending
		sentAt = 0;
	}

	@Override
	protected boolean isTimedOut(long currentTime) {
		boolean timedout = true;
		// Only a pending query can time out; the timeout is the allowed number of milliseconds of
		// silence.
		if (isCancelled()) {
			// back off timeouts
			long now = System.currentTimeMillis();
			long timeout = getTimeout();

			if (currentTime > 0) {
				// we're within a triage round, compare with current time
				if (now - currentTime <= timeout)
					timedout = false;
			} else {
				// started recording last activity time, use it
				if (lastActivityTime > 0) {
					if (now - lastActivityTime <= timeout)
						timedout = false;
				} else {
					// no activity at all, use original send time
					if (now - sentAt <= timeout)
						timedout = false;
				}
			}
		} else {
			timedout = false;
		}
		return timedout;
	}

	@Override
	protected void onInternalError(NBException nbex) {
		if (BuildConfig.DEBUG) {
			logger.info(this + ".onInternalError");
			if (BuildConfig.DEBUG)
				Debug.log(nbex, Debug.DEBUG_SOURCE_REQUEST, Debug.DEBUG_LEVEL_ERROR);
		}
	}

	/**
	 * May be overridden to handle the raw response of the transaction.
	 */
	@Override
	public void onRawResponse(NetResponse response) {
		deliverResponse(response);
	}

	@Override
	protected boolean hasRequestId(byte id) {
		// Compares low bytes, so an id of 257 matches 1.
		return requestId != -1 && (byte) requestId == id;
	}

	@Override
	public Vector getResults() {
		return replies;
	}

	protected void onServerError(NBException error) {
		if (BuildConfig.DEBUG)
			logger.info(this + ".onServerError");
	}
	
	@Override
	public void deliverResponse(NetResponse response) {
		
		// A timed-out response keeps the output for onTimedOut, which passes the timeout on to it.
		if (!response.isTimedOut())
			output = null;
		lastActivityTime = System.currentTimeMillis();
		
		try
		{
			// A response without an error goes to onReply with its headers. The timeout check comes
			// before the internal error check, because a timed-out response is also an internal error.
			if(!response.hasError())
			{
				DataNode root = response.getHeaders();
				onReply(root);
	
				if (BuildConfig.LITENAV) {
					root.release();
	
					// On the lite build, collects garbage once free memory drops below 512000
					// bytes after releasing the reply tree.
					if (Runtime.getRuntime().freeMemory() < 512000L)
						System.gc();
				}
			}
			else if (response.isTimedOut())
				onTimedOut();
			else if (response.isInternalError())
				onInternalError(response.getError());
			else if (response.isStreamError())
				onStreamError(response.getStreamError());
			else if (response.isServerError())
				onServerError(response.getServerError());
		}
		catch(Exception e)
		{
			if (BuildConfig.DEBUG)
				Debug.log(e, Debug.DEBUG_SOURCE_REQUEST, Debug.DEBUG_LEVEL_ERROR);
		}
	}

	@Override
	public void setCompressed() {
		flags |= FLAG_COMPRESSED;
	}

	protected void onStreamError(NBException error) {
		if (BuildConfig.DEBUG) {
			logger.info(this + ".onStreamError");
		}
	}

	@Override
	public void clearCompressed() {
		flags &= ~FLAG_COMPRESSED;
	}

	@Override
	protected void onCancelled() {
		if (output != null)
			output.onCancel();
		output = null;
		if (BuildConfig.DEBUG)
			logger.info(this + ".onCancel");
	}

	@Override
	protected byte getRequestId() {
		// Throws until setRequestId has given an id, so encodeRequest cannot run before that.
		if (requestId == -1)
			throw new IllegalStateException("ID required before being set");
		return (byte) requestId;
	}

	@Override
	protected boolean isCancelled() {
		return sentAt > 0;
	}

	@Override
	protected void onRetry() {
		sentAt = 0;
		lastActivityTime = 0;
	}

	@Override
	protected void markSent() {
		// Calling this twice without onRetry or a reply between throws.
		if (isCancelled())
			throw new IllegalStateException("request already pending");
		sentAt = System.currentTimeMillis();
	}

	@Override
	protected boolean isRetryable() {
		return true;
	}

	@Override
	protected void onTimedOut() {
		if (output != null)
			output.onTimeout();
		output = null;
		if (BuildConfig.DEBUG)
			logger.info(this + ".onTimedout");
	}

	protected byte[] encodeRequest() {
		if (BuildConfig.LITENAV) {
			if (Runtime.getRuntime().freeMemory() < 512000L) {
				System.gc();
			}
		}

		// build the query root and serialize it
		BinaryEncoder be = new BinaryEncoder(connection.getProtocolStream());
		try {
			be.write(buildQuery());

			// contruct an array to hold the serialization
			byte[] queryBytes = new byte[be.sizeInBytes() + 2];

			// assign the flags and the request id
			queryBytes[0] = getFlags();
			queryBytes[1] = getRequestId();

			// copy the serialized query
			be.writeTo(queryBytes, 2);

			return queryBytes;
		} finally {
			be.close();
		}
	}

	protected byte getFlags() {
		return flags;
	}
}
