/*
 * Sends shared place messages and answers synchronous queries against the local message store.
 * Each send gets its own ShareHandler, stored in pendingRequests next to its ShareResultCallback.
 * The ShareListener callbacks look that pair up and forward a code: 4 on start, 6 on delivery, 3
 * on error, 5 on timeout, 0 on cancel. An entry is removed on completion, error or timeout.
 * requestCancelled blocks late delivery reports after a cancel until the next send. The store
 * methods read, list, count, clear or delete received and sent messages and reply at once through
 * the caller's StatusCallback.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Intent;

import com.jalnetec.ab.share.ShareHandler;
import com.jalnetec.ab.share.ShareInformation;
import com.jalnetec.ab.share.ShareListener;
import com.jalnetec.app.atlasbook.core.data.PlaceMessageStore;
import com.jalnetec.app.atlasbook.core.data.SharedPlaceMessage;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.PlaceRequest;
import com.jalnetec.app.atlasbook.core.request.ShareSendResult;
import com.jalnetec.app.atlasbook.share.MsgBoxActivity;
import com.jalnetec.app.atlasbook.share.MsgDetailActivity;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public class PlaceShareController implements ShareListener {
	private UiEngine appContext;
	private static final String FLAG_FIRST = "F";
	private static final String FLAG_SECOND = "I";

	/**
	 * Set by waitForMessage and used by cancelSendOrWait to report cancellation.
	 * onRequestCancelled sets it to null.
	 */
	private StatusCallback callback;
	/**
	 * Set in onRequestCancelled and cleared by each new send. While set, onMessageSend drops
	 * results.
	 */
	private boolean requestCancelled;

	/**
	 * waitForMessage resets it to false. When it is true and no location request is pending,
	 * cancelSendOrWait cancels a reverse-geocode request instead of the sends.
	 */
	boolean sendFallback;
	/**
	 * Maps each started ShareHandler to the callback that receives its result codes. This is a raw
	 * map, so values are cast back on lookup.
	 */
	private HashMap pendingRequests = new HashMap();

	PlaceShareController(UiEngine context) {
		appContext = context;
	}

	private void prepareSend() {
	}

	/**
	 * Uses a new handler for every send, so several sends can be outstanding and each keeps its
	 * own entry.
	 */
	private void sendPlaceMessage(PlaceRequest request, ShareResultCallback mCallback) {
		ShareHandler handler = ShareHandler.getHandler(this, appContext
				.getNbContext());
		Logger.debug(this, "send place message");

		prepareSend();
		handler.startRequest(request.getParameters());
		pendingRequests.put(handler, mCallback);
		// Cleared after the send starts, so a cancel of an earlier send does not hide this send's
		// delivery report.
		requestCancelled = false;

	}

	private void cancelPendingSends(ShareResultCallback mCallback) {

		// Loops over a copy of the keys, so entries removed by listener callbacks during
		// cancelRequest do not disturb the loop. Only handlers still in progress are cancelled.
		ArrayList reqs = new ArrayList(pendingRequests.keySet());
		for (Iterator iter = reqs.iterator(); iter.hasNext();) {
			ShareHandler h = (ShareHandler) iter.next();
			if (h.isRequestInProgress()) {
				Logger.debug(this, "send place message cancel");
				h.cancelRequest();
			}

		}
	}
	
	private void onSendFinished() {
	}

	private void cancelSendMessage(int requestId, Object[] params,
			StatusCallback aCallback) {
		Logger.debug(this, "controller cancel send msg");
		// Cancels every pending send, not just the caller's. The wrapping callback built here is
		// not consulted by cancelPendingSends.
		cancelPendingSends(new ForwardingResultCallback(
				this, aCallback, requestId));

	}

	public void sendPlaceMsg(int requestId, Object[] params,
			StatusCallback aCallback) {
		Logger.debug(this, "controller sendPlaceMsg");
		// params[0] must be a PlaceRequest. The full params array goes to the result handler.
		sendPlaceMessage(((PlaceRequest) params[0]),
				new SendMessageResultHandler(this, aCallback,
						requestId, params));
	}

	public void waitForMessage(int requestId, Object[] params,
			StatusCallback aCallback) {
		// STATUS_START goes out before the location request, and the callback is stored so
		// cancelSendOrWait can report a cancel.
		aCallback.handleStatus(requestId, StatusCallback.STATUS_START, null);

		sendFallback = false;
		callback = aCallback;
		appContext
				.getLocationHelper()
				.requestNamedLocation(
						this,
						"message",
						new LocationReportHandler(this, params, aCallback,
								requestId));
	}

	public void getProfileSummary(int requestId, Object[] params,
			StatusCallback aCallback) {
		// Replies with two values: [received count, unread count].
		Object[] data = new Object[2];
		data[0] = UiEngine.getInstance().getChHelper().getMessageStore()
				.countReceived();
		data[1] = UiEngine.getInstance().getChHelper().getMessageStore()
				.countUnread();
		aCallback.handleStatus(requestId, StatusCallback.STATUS_RESULT, data);
	}

	public void getProfileId(int requestId, Object[] params,
			StatusCallback aCallback) {
		Object[] data = new Object[1];
		// Replies with the unread count alone.
		data[0] = UiEngine.getInstance().getChHelper().getMessageStore()
				.countUnread();
		aCallback.handleStatus(requestId, StatusCallback.STATUS_RESULT, data);
	}

	public void getProfileEmail(int requestId, Object[] params,
			StatusCallback aCallback) {
		Object[] data = new Object[1];
		// Replies with the sent count alone.
		data[0] = UiEngine.getInstance().getChHelper().getMessageStore()
				.countSent();
		aCallback.handleStatus(requestId, StatusCallback.STATUS_RESULT, data);
	}

	public void getProfileNickname(int requestId, Object[] params,
			StatusCallback aCallback) {
		try {
			Object[] data = new Object[1];
			// Clears the received messages and replies STATUS_COMPLETE with the value
			// clearReceived returns. Any exception becomes STATUS_ERROR with a null payload and is
			// logged.
			data[0] = UiEngine.getInstance().getChHelper().getMessageStore()
					.clearReceived();
			aCallback.handleStatus(requestId, StatusCallback.STATUS_COMPLETE,
					data);

		} catch (Exception e) {
			aCallback.handleStatus(requestId, StatusCallback.STATUS_ERROR, null);
			Logger.logException(e);
		}
	}

	public void getProfileStatus(int requestId, Object[] params,
			StatusCallback aCallback) {
		try {
			Object[] data = new Object[1];
			// The same as above, but clears the sent messages.
			data[0] = UiEngine.getInstance().getChHelper().getMessageStore()
					.clearSent();
			aCallback.handleStatus(requestId, StatusCallback.STATUS_COMPLETE,
					data);

		} catch (Exception e) {
			aCallback.handleStatus(requestId, StatusCallback.STATUS_ERROR, null);
			Logger.logException(e);
		}
	}
	
	public void setProfileOption(int requestId, Object[] params, StatusCallback aCallback) {
		// params[0] equal to 1 deletes params[1] from the sent messages; any other value deletes
		// it from the received ones. STATUS_COMPLETE is always reported afterwards.
		if (((Integer) params[0]).intValue() == 1) {
			UiEngine.getInstance().getChHelper().getMessageStore().deleteSent(
					(SharedPlaceMessage) params[1]);
		} else {
			UiEngine.getInstance().getChHelper().getMessageStore().deleteReceivedItem(
					(SharedPlaceMessage) params[1]);
		}
		aCallback.handleStatus(requestId, StatusCallback.STATUS_COMPLETE, null);
	}

	public void getProfileUrl(int requestId, Object[] params,
			StatusCallback aCallback) {
		Object[] data = new Object[1];
		// Replies with the received messages as listed by the store.
		data[0] = UiEngine.getInstance().getChHelper().getMessageStore()
				.listReceived();
		aCallback.handleStatus(requestId, StatusCallback.STATUS_RESULT, data);
	}

	public void getProfileState(int requestId, Object[] params,
			StatusCallback aCallback) {
		Object[] data = new Object[1];
		// Replies with the sent messages as listed by the store.
		data[0] = UiEngine.getInstance().getChHelper().getMessageStore()
				.listSent();
		aCallback.handleStatus(requestId, StatusCallback.STATUS_RESULT, data);
	}
	
	// call MsgDetailActivity
	public void openMessageDetail(int requestId,
			Object[] params,
			StatusCallback aCallback) {
		Intent i = new Intent();
		i.setClass(UiEngine.getInstance().getContext(),
				MsgDetailActivity.class);
		// params[0] and params[1] must both be Integers.
		i.putExtra("type",
				(Integer) params[0]); // message type
		i.putExtra("position",
				(Integer) params[1]); // message index
		UiEngine.getInstance().getContext().startActivity(i);
	}
	
	//call PlaceSearchResultList
	public void openPlaceSearchResults(int requestId,
			Object[] params,
			StatusCallback aCallback) {
		ArrayList topMsgList = (ArrayList) params[0];
		Hashtable cache = new Hashtable();
		// The cache key is the list index and the value is that message's place. Example: three
		// messages give keys 0, 1 and 2, and a position of 2 selects the third place.
		for (int i = 0; i < topMsgList.size(); i++) {
			cache.put(i, ((SharedPlaceMessage) topMsgList
					.get(i)).getPlaceMessage().getPlace());
		}
		// The cached table is registered with the GA helper, which returns the key that the detail
		// screen later receives as KEY_OF_CACHE.
		int key = UiEngine.getInstance().getGaHelper()
				.cacheResults((byte) 10, cache, (short)1);
		int position = (Integer) params[1];
		UiEngine.getInstance().getGaHelper().getEntry(key)
				.setCurrentPosition(position);
		
		int messageType = (Integer) params[2];
        
		Intent intent = new Intent();
		intent.putExtra("KEY_OF_CACHE", key);
		intent.putExtra(
				"SEARCH_DETAIL_TYPE",
				8);
		intent.putExtra("type",
				messageType);

		// The intent is not started here. It is passed to the engine's command 103, with a
		// callback that takes no action.
		UiEngine.getInstance().dispatch(
				103,
				new Object[] { intent },
				new NoOpShareCallback(this));
	}

	// call MsgBoxActivity
	public void openMessageBox(int requestId,
			Object[] params,
			StatusCallback aCallback) {
		int messageType = ((Integer) params[0]).intValue();
		Intent i = new Intent();
		i.setClass(UiEngine.getInstance().getContext(), MsgBoxActivity.class);
		// The title comes from IDS_INBOX when the type is 0 and from IDS_SENT for any other type.
		i.putExtra(
				"box_title",
				UiEngine
						.getInstance()
						.getContext()
						.getResources()
						.getString(
								(messageType == 0) ? R.string.IDS_INBOX
										: R.string.IDS_SENT));
		i.putExtra("type", messageType);
		UiEngine.getInstance().getContext().startActivity(i);
	}
	
	//cancel sending process or waiting for messages.
	public void cancelSendOrWait(int requestId,
			Object[] params,
			StatusCallback aCallback) {
		// Only one branch runs. If a location wait is active it is cancelled and the stored
		// callback gets STATUS_CANCELLED. Otherwise sendFallback chooses between a reverse-geocode
		// cancel and cancelling all sends. The stored callback is used, not aCallback.
		if (appContext.getLocationHelper().hasListener(this)) {
			appContext.getLocationHelper().cancel(this);
			if (callback != null) {
				callback.handleStatus(requestId,
						StatusCallback.STATUS_CANCELLED, null);
			}

		} else {
			if (sendFallback) {
				UiEngine.getInstance().getReverseGeocodeRequester().cancelRequest2(requestId, null, callback);
			} else {
				cancelSendMessage(requestId, null, callback);

			}
		}
	}
	
	public void getTotalCount(int requestId,
			Object[] params,
			StatusCallback aCallback) {
		
		try {
			PlaceMessageStore store = UiEngine.getInstance().getChHelper().getMessageStore();
			int count = 0;
			// The total is the sum of both clears. Example: clearing 2 sent and 5 received
			// messages reports 7. If clearReceived throws, the sent messages are already cleared
			// and STATUS_ERROR is reported.
			count = store.clearSent();
			count += store.clearReceived();

			aCallback.handleStatus(requestId, StatusCallback.STATUS_COMPLETE,
					new Object[] { new Integer(count) });

		} catch (Exception e) {
			aCallback.handleStatus(requestId, StatusCallback.STATUS_ERROR, null);
			Logger.logException(e);
		}

	}
	
	@Override
	public void onMessageSend(ShareInformation[] details, ShareHandler handler) {
		Logger.debug(this, "onMessageSend");

		// After a cancel, results are dropped until sendPlaceMessage resets the flag. The entry is
		// not removed here; onRequestComplete removes it.
		if (!requestCancelled) {
			if (pendingRequests.get(handler) != null) { 
				ShareResultCallback callback = (ShareResultCallback) pendingRequests
						.get(handler);
				callback.onResult(
						6,
						0,
						new ShareSendResult(details));
			}
			this.onSendFinished();
		}
	}

	@Override
	public void onRequestCancelled(NBHandler handler) {
		Logger.debug(this, "onRequest Cancelled callback");
		// Reports code 0 with no payload but leaves the entry in the map. It then clears the
		// stored callback and marks the send as cancelled.
		if (pendingRequests.get(handler) != null) {
			ShareResultCallback callback = (ShareResultCallback) pendingRequests
					.get(handler);
			callback.onResult(0, 0,
					null);
		}

		callback = null;
		requestCancelled = true;
		this.onSendFinished();
	}

	@Override
	public void onRequestComplete(NBHandler handler) {
		Logger.debug(this, "onRequestComplete callback");
		// The only place where a send that did not fail or time out leaves the map.
		pendingRequests.remove(handler);
	}

	@Override
	public void onRequestError(NBException error, NBHandler handler) {
		Logger.debug(this, "onRequestError: " + error.getErrorCode());

		// Code 3 carries an ErrorResult built from the exception, and the entry is then removed.
		ErrorResult result = new ErrorResult(error);
		if (pendingRequests.get(handler) != null) {
			ShareResultCallback callback = (ShareResultCallback) pendingRequests
					.get(handler);

			callback.onResult(3,
					0, result);
		}

		pendingRequests.remove(handler);
		this.onSendFinished();
	}

	@Override
	public void onRequestProgress(int percentage, NBHandler handler) {
		Logger.debug(this, "on RequestProgress:" + percentage);

	}

	@Override
	public void onRequestStart(NBHandler handler) {
		Logger.debug(this, "on request start");
		// Code 4 is reported when the handler starts, and the entry stays in place.
		if (pendingRequests.get(handler) != null) {
			ShareResultCallback callback = (ShareResultCallback) pendingRequests
					.get(handler);
			callback.onResult(
					4, 0, null);
		}
	}

	@Override
	public void onRequestTimedOut(NBHandler handler) {

		Logger.debug(this, "onRequestTimedOut");
		// Code 5 with no payload, and the entry is then removed.
		if (pendingRequests.get(handler) != null) {
			ShareResultCallback callback = (ShareResultCallback) pendingRequests
					.get(handler);
			callback.onResult(5,
					0, null);
		}
		pendingRequests.remove(handler);
		this.onSendFinished();
	}

}
