/*
 * Thread that gathers one or more messages into a memory buffer and sends them as a single HTTP
 * post. It then reads one reply packet per counted message and passes each to the channel. The
 * constructor writes the identity message first, and request code appends through write, which
 * counts the replies to expect. run submits the post once; after that, write and submit throw.
 * Failures become NBExceptions carrying stage records and go to the channel under its lock.
 */
package com.jalnetec.nb.internal.network;

import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.pal.network.IConnectionHandler;
import com.jalnetec.pal.network.IHttpConnection;
import com.jalnetec.pal.network.NetworkConnectivityManager;
import com.jalnetec.util.StringUtil;
import com.jalnetec.util.stream.ProxyUtilityInputStream;
import com.jalnetec.util.stream.StreamException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sdk.NetworkStageTimes;
import sdk.NBInternal;

class HttpPostThread extends Thread implements TransactionOutput {

	/**
	 * Holds the encoded messages until doPost copies and clears them.
	 */
	private ByteArrayOutputStream buffer;

	private MuxWriter writer;

	/**
	 * Number of reply packets doPost reads: one per write, plus one for the identity message when
	 * countNextReply is set.
	 */
	private int expectedReplies;

	private boolean countNextReply = false;

	private HttpNetworkChannel channel;

	private boolean submitted;

	/**
	 * Creation time in milliseconds, used only to tag QA log lines.
	 */
	private long createdAt;

	HttpPostThread(HttpNetworkChannel channel, int timeout) {
		this.channel = channel;

		initWriter();

		try {
			writeIdentity();
		} catch (StreamException ex) {
			// A failure writing the identity is reported to the channel at once, but the thread is
			// still built and can still be started.
			reportError(new NBException(NBException.NE_NIM_RUNTIME_ERROR, ex));
		}
		submitted = false;
		createdAt = System.currentTimeMillis();
	}

	private void initWriter() {
		this.buffer = new ByteArrayOutputStream();
		this.writer = new MuxWriter(buffer);
	}

	private void reportError(NBException error) {
		if (BuildConfig.QA_LOGGING){
			if(error!=null) {
				QALogger.logNetEvent(StringUtil.checkNullString(error.toString())
						+" "+StringUtil.checkNullString(error.getMessage()),
						"post", "HTTPNetwork.java", 615);
			}else {
				QALogger.logNetEvent("No Message", "post", "HTTPNetwork.java", 615);
			}
		}
		// Taken on the channel because triage holds the same lock on another thread while this one
		// reports.
		synchronized (channel) {
			channel.handleInternalError(error);
		}
	}

	private void writeIdentity() throws StreamException {
		writer.writeMessage("iden!", channel.getIdentityBytes());
		// With a non-default connection type the identity message gets a reply of its own, which
		// is counted when the post is made.
		if (!NBInternal.getInstance().usesDefaultConnectionType())
			countNextReply = true;
	}

	private void submit() {
		// One-shot: submitted is set before posting, so even a failed post cannot be retried on
		// this thread.
		if (submitted)
			throw new IllegalStateException("can't post ready txn");
		submitted = true;

		NBException error = null;
		try {
			doPost();
		} catch (NBException ex) {
			error = ex;
		}

		if (error != null)
			reportError(error);
	}

	private void doPost() throws NBException {
		// get the request data
		byte[] data = buffer.toByteArray();
		// Emptied after copying, so the same bytes are never posted twice.
		buffer.reset();

		// make the post
		IHttpConnection conn = null;
		OutputStream os = null;
		InputStream in = null;
		try {
			try {
				IConnectionHandler handler = channel.getConnectionHandler();
				// The identity reply is added at post time and the flag is cleared, so it is
				// counted once. For example, two writes plus the identity give 3.
				if (countNextReply)
				{
					++expectedReplies;
					countNextReply = false;
				}

				// The expected reply count is published as replies_count on the network config
				// before the connection is opened.
				channel.getNetworkConfig()
						.setProperty("replies_count",
								String.valueOf(expectedReplies));

				conn = handler.openHttpConnection(channel.getConnectionConfig());

				// send the post
				try {
					os = conn.openOutputStream();
					os.write(data);
				} catch (IOException ex) {
					String type = (conn == null) ? null : conn.getNetworkType();
					NBException wrap = new NBException(NBException.NE_NETWORK_WRITE_ERROR, ex);
					wrap.setCustomData(new NetworkStageTimes(channel
							.getConnectionConfig().getHostName(), String
							.valueOf(channel.getConnectionConfig().getHostPort()),
							type, "send"));
					throw wrap;
				}

				// read the replies
				try {
					in = conn.openInputStream();
					ProxyUtilityInputStream pis = new ProxyUtilityInputStream(in);
					PacketReader reader = new PacketReader(channel, pis);
					// Each packet goes to the channel as soon as it is read, so earlier replies
					// are delivered even if a later read fails.
					for (int i = 0; i < expectedReplies; i++) {
						NetResponse response;
						try {
							response = reader.readPacket();
						} catch (StreamException ex) {
							channel.debug
									.error("Transaction.do_post(): StreamException caught.");
							// A malformed packet ends the whole post as NE_BADDATA, and the
							// remaining replies are not read.
							throw new NBException(NBException.NE_BADDATA, ex);
						}

						channel.handleResponse(response);
					}
				} catch (IOException fatal) {
					String type = (conn != null) ? conn.getNetworkType() : null;
					NBException wrap = new NBException(NBException.NE_NETWORK_READ_ERROR, fatal);
					wrap.setCustomData(new NetworkStageTimes(channel
							.getConnectionConfig().getHostName(), String
							.valueOf(channel.getConnectionConfig().getHostPort()),
							type, "receive"));
					throw wrap;
				}
			} catch (IOException ex) {

				if (BuildConfig.DEBUG)
					ex.printStackTrace();
				if (BuildConfig.QA_LOGGING){
					if(ex != null) {
						QALogger.logNetEvent(createdAt+" "+StringUtil.checkNullString(ex.toString())
								+" "+StringUtil.checkNullString(ex.getMessage()),
								"post", "HTTPNetwork.java", 615);
					}else {
						QALogger.logNetEvent(createdAt+" No Message", "post", "HTTPNetwork.java", 615);
					}
				}
				// Reached by IOExceptions not wrapped above, such as one from opening the
				// connection, and tagged with stage "send".
				NBException wrap = new NBException(NBException.NE_UNKNOWN_LOCAL_ERROR, ex);
				IPAL pal = NBInternal.getInstance().getPlatform();
				NetworkConnectivityManager manager = pal
						.getConnectivityManager();
				wrap.setCustomData(new NetworkStageTimes(channel
						.getConnectionConfig().getHostName(), String
						.valueOf(channel.getConnectionConfig().getHostPort()),
						manager.getNetworkType(), "send"));
				throw wrap;
			}
		} finally {
			// end post
			if (in != null) {
				try {
					in.close();
				} catch (Throwable ignored) {
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (Throwable ignored) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Throwable ignored) {
				}
			}
		}
	}

	@Override
	public int write(String servlet, byte[] data) throws StreamException {
		if (submitted)
			throw new IllegalStateException("can't output on ready txn");

		int id = writer.writeMessage(servlet, data);

		// one more reply is expected for this message
		this.expectedReplies = expectedReplies + 1;
		return id;
	}

	@Override
	public void onTimeout() {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void run() {
		try {
			// Any throwable escaping submit goes to notifyError instead of ending the thread
			// unreported.
			submit();
		} catch (Throwable t) {

			NBInternal.getInstance().notifyError(t);
		} finally {
			// The writer is closed and both fields cleared whether the post succeeded or not.
			if (writer != null)
				try {
					writer.close();
				} catch (Throwable ignored) {

				}
			writer = null;
			buffer = null;
		}
	}
}
