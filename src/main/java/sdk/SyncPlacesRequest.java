/*
 * Network request that synchronizes one or more place databases. attachQuery writes one query node
 * per SyncData entry, carrying its name, last generation, id and pending add, modify and delete
 * items, and onReply turns each database reply into a SyncInformationImpl. The results go to the
 * SyncRequestHandler, which delivers them to the listener; on failure or cancellation the listener
 * is told instead and the handler's in-progress flag is cleared. Item ids travel as strings for
 * added items and as packed longs otherwise, and modification times travel in seconds while
 * SyncItem holds milliseconds.
 */
package sdk;

import com.jalnetec.ab.sync.SyncData;
import com.jalnetec.ab.sync.SyncItem;
import com.jalnetec.ab.sync.SyncListener;
import com.jalnetec.ab.sync.SyncPlaceMessageInfo;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;
import com.jalnetec.nb.data.ExtappContent;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.internal.data.PlaceFactory;
import com.jalnetec.nb.internal.data.SearchCodec;

import java.util.Enumeration;
import java.util.Vector;

public class SyncPlacesRequest extends NetRequest {
	private SyncListener listener;
	private SyncData[] syncData;

	private SyncRequestHandler handler;

	SyncPlacesRequest(SyncData[] syncData, SyncListener listener,
			SyncRequestHandler handler) {
		this.listener = listener;
		this.syncData = syncData;
		this.handler = handler;
	}

	private SyncItem parseSyncItem(DataNode item, boolean lid) {
		// parse place
		DataNode pl = NodeUtils.getSingleChild(item, "place");
		Place place = PlaceFactory.fromNode(pl);

		// parse item
		String id = lid ? ResponseValues.getString(item, "id") : String.valueOf(BinaryPacker.readPackedLong(item, "id"));
		int modTime = IntAttributeCodec.readInt(item, "modtime");
		// The cast to long before multiplying avoids int overflow: a modtime of 1,700,000,000
		// seconds becomes 1,700,000,000,000 milliseconds.
		SyncItem sitem = new SyncItem(place, id, (long) modTime * 1000, lid);
		// Place message info is optional and is parsed against the place already read.
		if(NodeUtils.hasChild(item, "place-msg")) {
			SyncPlaceMessageInfo pmi = PlaceMessageParser.parsePlaceMessage(NodeUtils.getSingleChild(item, "place-msg"), place);
			sitem.setPlaceMessageInfo(pmi);
		}
		// parse extapp-content's
		Enumeration it2 = item.getChildrenByName("extapp-content");
		while (it2.hasMoreElements()) {
			ExtappContent e = SearchCodec.parseExtappContent((DataNode) (it2.nextElement()));
			sitem.getSyncPlace().addExtappContent(e);
		}

		return sitem;
	}

	private void addSyncItems(DataNode2 node, SyncData element) {
		int i = 0;
		int sz = element.getSyncCount();
		for (i = 0; i < sz; i++) {
			SyncItem sitem = element.getSyncItem(i);

			// parse type: 1 is a new item, 2 a modified one, anything else a deleted one
			byte type = sitem.getSyncType();

			if (type == 1 || type == 2) {
				// build sync-add-item or sync-modify-item
				DataNode2 n3 = new DataNode2(
						(type == 1) ? "sync-add-item"
								: "sync-modify-item", node);

				// New items send their id as a string, while modified items send it parsed as a
				// long, so a modified item's id must be decimal digits or Long.parseLong throws.
				if (type == 1)
					ResponseValues.putString(n3, "id", sitem.getId());
				else
					BinaryPacker.writePackedLong(n3, "id",
							Long.parseLong(sitem.getId()));

				// Milliseconds are divided down to whole seconds before the int cast, matching the
				// seconds that parseSyncItem multiplies back up.
				IntAttributeCodec.writeInt(n3, "modtime", (int) (sitem
						.getModifiedTime() / 1000L));

				// add place node
				n3.addChild(PlaceFactory.toNode(sitem.getSyncPlace()));

				// add extapp-contents
				addExtappContents(n3, sitem.getSyncPlace());

			} else {
				// build sync-delete-item node
				BinaryPacker.writePackedLong(new DataNode2("sync-delete-item",
						node), "id", Long.parseLong(sitem.getId()));
			}
		}
	}

	private static void addExtappContents(DataNode2 node, Place place) {
		Vector contents = place.getExtappContents();
		int sz = contents.size();
		for (int i = 0; i < sz; i++) {
			// Each content gets one extapp-content node holding its name and one child per pair,
			// in vector order.
			DataNode2 eNode = new DataNode2("extapp-content");
			ExtappContent ext = ((ExtappContent) contents.get(i));

			// encode fc-name
			eNode.putString("name", ext.getFcName());

			// encode each pair
			Vector pairs = ext.getPairs();
			int pairCount = pairs.size();
			for (int j = 0; j < pairCount; j++) {
				Pair e = (Pair) (pairs.get(j));
				eNode.addChild(SearchCodec.pairToElement(e));
			}

			node.addChild(eNode);
		}
	}

	@Override
	protected String buildQuery() {
		return "sync-places";
	}

	@Override
	public void onSuccess(NetListener listener) {
		super.onSuccess(listener);
		this.listener.onRequestCancelled(handler);
	}

	@Override
	public void onStatus(NetListener listener, int statusType) {
		super.onStatus(listener, statusType);
		this.listener.onRequestProgress(statusType, handler);
	}

	@Override
	public void onFailure(NetListener listener, NBException exception) {
		super.onFailure(listener, exception);
		this.listener.onRequestError(exception, handler);
		handler.clearInProgress();
	}

	@Override
	public void onReply(NetListener listener, DataNode response) {
		// iterate over all replies
		Enumeration it = response.getChildrenByName("sync-places-db-reply");

		// init sync information array
		SyncInformationImpl results[] = new SyncInformationImpl[syncData.length];

		// parse all replies
		int i = 0;
		// The results array is sized to the number of databases queried. Replies beyond that are
		// ignored, and if fewer arrive the trailing slots stay null.
		while (it.hasMoreElements() && i < results.length) {
			// parse db sync results

			DataNode item = (DataNode) (it.nextElement());

			// parse name
			String name = ResponseValues.getString(item, "name").intern();
			long gen = BinaryPacker.readPackedLong(item, "new-sync-generation");
			long dbid = BinaryPacker.readPackedLong(item, "db-id");
			long count = BinaryPacker.readPackedLong(item, "count");
			SyncInformationImpl res = new SyncInformationImpl(name, gen, dbid, (int) count);
			results[i++] = res;

			// check if <sync-error> is present
			if (NodeUtils.hasChild(item, "sync-error")) {
				// parse sync-error
				item = NodeUtils.getSingleChild(item, "sync-error");

				// parse code
				String code = ResponseValues.getStringOrEmpty(item, "code");
				// An error code of F or I, in any letter case, sets the matching result flag and
				// passes the number along; no items are parsed for a database that reports an
				// error.
				long num = BinaryPacker.readPackedLong(item, "num");
				// initialize result

				res.setSyncResult(code.equalsIgnoreCase("F"), code.equalsIgnoreCase("I"), (int) num);
			} else {
				// parse <sync-add-item> and <sync-modify-item>
				Enumeration it2 = item.getChildren();
				while (it2.hasMoreElements()) {
					// parse sync-add-item, sync-modify-item or sync-delete-item
					item = (DataNode) (it2.nextElement());
					String name2 = item.getName();
					// Adds are parsed with string ids and modifies with packed ids; deletes carry
					// only an id; id assignments record a local-to-server mapping; any other child
					// is ignored.
					if (name2.equals("sync-add-item"))
						res.addSyncItem(parseSyncItem(item, true));
					else if (name2.equals("sync-modify-item"))
						res.addSyncItem(parseSyncItem(item, false));
					else if (name2.equals("sync-delete-item")) {
						res.addSyncItem(new SyncItem(String.valueOf(BinaryPacker.readPackedLong(item, "id"))));
					} else if(name2.equals("sync-assign-item-id")) {
						res.addClientServerMapping(ResponseValues.getString(item, "local-id"), ResponseValues.getString(item, "server-id"));
					}
				}
			}
		}

		// let handler deliver results
		handler.deliverResults(results);
	}

	@Override
	public void attachQuery(DataNode2 parent) {
		for (int i = 0; i < syncData.length; i++) {
			DataNode2 dbNode = new DataNode2("sync-places-db-query", parent);
			ResponseValues.putString(dbNode, "name", syncData[i].getName());
			// Generation and database id are narrowed from long to int when written.
			IntAttributeCodec.writeInt(dbNode, "last-sync-generation", (int) syncData[i].getGeneration());
			IntAttributeCodec.writeInt(dbNode, "db-id", (int) syncData[i].getId());
			addSyncItems(dbNode, syncData[i]);
		}
	}

	@Override
	public void onCancel(NetListener listener) {
		super.onCancel(listener);
		this.listener.onRequestTimedOut(handler);
		handler.clearInProgress();
	}
}
