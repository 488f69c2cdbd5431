/*
 * Callbacks for a transaction's outcome: success, failure with its NBException, each reply node,
 * progress as a percent, and cancellation. Each callback is given the transaction concerned.
 */
package com.jalnetec.nb.internal.network;

import com.jalnetec.nb.NBException;

import sdk.DataNode;

public interface TransactionListener {
	public void onSuccess(NetListener txn);

	public void onFailure(NetListener txn, NBException error);

	public void onReply(NetListener txn, DataNode reply);

	public void onStatus(NetListener txn, int percent);

	public void onCancel(NetListener txn);
}
