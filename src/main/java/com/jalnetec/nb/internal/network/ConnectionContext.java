/*
 * Methods through which requests and post threads reach a network channel. They read its
 * configuration, connection handler, identity bytes and protocol stream, and hand back responses,
 * errors and transactions to add or remove. HttpNetworkChannel and HttpPostThread use it this way:
 * the thread pulls settings from it and pushes each reply back into it.
 */
package com.jalnetec.nb.internal.network;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.client.NetworkConfig;
import com.jalnetec.pal.network.IConnectionConfig;
import com.jalnetec.pal.network.IConnectionHandler;

import java.io.InputStream;

import sdk.ConfigStore;

public interface ConnectionContext {
	public static final int MAX_UNSIGNED_BYTE = 0xff;

	public int getRequestCount();

	public int getTimeout(int def);

	public void addHeader(String header);

	public int getIntProperty(String property);

	public void reset();

	public void handleInternalError(NBException error);

	public void processReply(NetResponse response);

	public boolean removeTransaction(NetListener txn);

	public int getReplyCount();

	public int getRetryCount();

	public void disconnect();

	public NetworkConfig getNetworkConfig();

	public IConnectionHandler getConnectionHandler();

	public InputStream getInputStream();

	public IConnectionConfig getConnectionConfig();

	public void onConnectionClose();

	public ConfigStore getProtocolStream();

	/**
	 * HttpPostThread sends these bytes as the "iden!" message at the start of every post, before
	 * any request message.
	 */
	public byte[] getIdentityBytes();
	
	public void handleConnectionError(NBException nbException);

	/**
	 * HttpPostThread calls this once for each reply packet it reads, in the order the packets
	 * arrive.
	 */
	public void handleResponse(NetResponse response);

	public void addTransaction(NetListener request);

	public void resetSession();
}
