/*
 * Sends one sync-status query naming several places databases and turns the reply into an array of
 * SyncStatus objects for the SyncStatusRequest handler. attachQuery writes one child per name and
 * onReply parses the reply and forwards the result. The success, failure and cancel callbacks mark
 * the handler idle before the SyncListener hears of the outcome, and progress is only passed on.
 */
package sdk;

import com.jalnetec.ab.sync.SyncListener;
import com.jalnetec.ab.sync.SyncStatusInformation;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Asks the server for the current generation of each named places database. The replies are
 * handed to the handler as SyncStatus objects, in the order they arrive.
 */
class PlacesSyncStatusRequest extends NetRequest {
	private String[] syncNames;
	private SyncListener listener;
	private SyncStatusRequest handler;

	PlacesSyncStatusRequest(String[] syncNames, SyncListener listener, SyncStatusRequest handler) {
		this.syncNames = syncNames;
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	protected String buildQuery() {
		return "sync-status";
	}

	@Override
	public void attachQuery(DataNode2 parent) {
		// Names are written in array order, one sync-status-db-query child each; an empty array
		// sends the query with no children.
		for (int i = 0; i < syncNames.length; i++) {
			DataNode2 dbNode = new DataNode2("sync-status-db-query", parent);
			ResponseValues.putString(dbNode, "name", syncNames[i]);
		}
	}

	/**
	 * A reply that cannot be read is reported through onFailure with code 66.
	 */
	@Override
	public void onReply(NetListener nl, DataNode response) {
		SyncStatusInformation[] info;
		try {
			// Any exception thrown while reading the reply is turned into a failure instead of
			// propagating.
			info = parseReply(response);
		} catch (Exception e) {
			onFailure(nl, new NBException(NBException.NE_INTERNAL_ERROR, e));
			return;
		}
		// notifyStatus runs outside the try, so an exception from the handler is not reported as a
		// failure.
		handler.notifyStatus(info);
	}

	private static SyncStatusInformation[] parseReply(DataNode response) {
		Vector results = new Vector();
		for (Enumeration it = response.getChildrenByName("sync-status-db-reply"); it.hasMoreElements();) {
			DataNode item = (DataNode) it.nextElement();
			results.addElement(new SyncStatus(ResponseValues.getString(item, "name"),
					BinaryPacker.readPackedLong(item, "sync-generation")));
		}
		// A reply with no sync-status-db-reply children yields an empty array, which is still
		// delivered.
		SyncStatusInformation[] info = new SyncStatusInformation[results.size()];
		results.copyInto(info);
		return info;
	}

	@Override
	public void onSuccess(NetListener nl) {
		super.onSuccess(nl);
		handler.markIdle();
		listener.onRequestCancelled(handler);
	}

	@Override
	public void onStatus(NetListener nl, int status) {
		super.onStatus(nl, status);
		listener.onRequestProgress(status, handler);
	}

	@Override
	public void onFailure(NetListener nl, NBException error) {
		super.onFailure(nl, error);
		handler.markIdle();
		listener.onRequestError(error, handler);
	}

	@Override
	public void onCancel(NetListener nl) {
		super.onCancel(nl);
		handler.markIdle();
		listener.onRequestTimedOut(handler);
	}
}
