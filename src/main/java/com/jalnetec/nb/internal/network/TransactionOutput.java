package com.jalnetec.nb.internal.network;

import com.jalnetec.util.stream.StreamException;

/**
 * Interface to the output stream of a transaction being submitted to the
 * server.
 * 
 * 
 */
public interface TransactionOutput {

	/**
	 * Output data to the requested servlet channel.
	 * 
	 * @param servletName
	 *            name of the servlet channel
	 * @param bytes the data to be sent
	 * @return the correlation id associated with this data transaction
	 */
	public int write(String servletName, byte[] bytes) throws StreamException;

	/**
	 * Notify the stream listeners that the transaction has timed-out due to
	 * inactivity.
	 * 
	 */
	public void onTimeout();

	/**
	 * Notify the stream listeners that the transaction has been cancelled.
	 * 
	 */
	public void onCancel();
}
