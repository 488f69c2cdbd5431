/*
 * Drives the place-message screens without their onCreate: each test wires the screen's fields by
 * hand and makes the screen the engine's context. The inbox case stores a synced received message
 * in the engine's store. It then reads that message back through the list adapter, the click
 * listener and the adapter's filter. The send case dispatches a request, pulls the pending handler
 * out of the share controller by reflection and answers it with a built reply node. The Facebook
 * case feeds an error status into the update callback. Each test restores the shared state it
 * changes: the engine's context, the net context and the dialog helper.
 */
package com.jalnetec.app.atlasbook.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.alvedor.DROIDRAZR.R;
import com.jalnetec.ab.license.LicenseJobTest;
import com.jalnetec.ab.share.PlaceMessage;
import com.jalnetec.ab.share.ShareMessageRecipient;
import com.jalnetec.ab.share.ShareMessageSender;
import com.jalnetec.ab.share.ShareParameters;
import com.jalnetec.ab.sync.SyncItem;
import com.jalnetec.ab.sync.SyncPlaceMessageInfo;
import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.theme.dialog.AlertDialogActivity;
import com.jalnetec.nb.NBException;
import com.jalnetec.app.atlasbook.core.data.PlaceMessageStore;
import com.jalnetec.app.atlasbook.core.data.SharedPlaceMessage;
import com.jalnetec.app.atlasbook.core.request.PlaceRequest;
import com.jalnetec.app.atlasbook.search.PlaceDetailActionsTest;
import com.jalnetec.app.atlasbook.search.RoadsideAssistanceTest;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sdk.DataNode2;
import sdk.ResponseValues;

/**
 * Place messages: a received one is listed in the inbox and opens its detail; a sent one goes to
 * the engine as the new-message screen builds it, and the reply files it in the sent box. The
 * screens sit behind the startup gate, so their adapters/callbacks run on their windows without
 * onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceMessagesTest {

	/**
	 * A new Place each call, so the message and the sync item hold separate objects with the same
	 * name and position.
	 */
	static Place cafe() {
		Location l = new Location();
		l.updateLatLon(33.6, -117.7);
		return new Place("Cafe", l);
	}

	/** The screens made here end with the test: the engine goes back to the application's context. */
	@After
	public void engineBackOnTheApplication() {
		// The engine singleton lives on after the test, so without this a later test would still
		// point at a screen this test built.
		UiEngine.getInstance().updateContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void receivedMessageIsListedInTheInboxAndOpensItsDetail() throws Exception {
		// The store reached here is the one the adapter reads below, so what earlier tests stored
		// is still in it.
		PlaceMessageStore store = UiEngine.initialize(RuntimeEnvironment.getApplication()).getChHelper().getMessageStore();
		SyncPlaceMessageInfo info = new SyncPlaceMessageInfo(new PlaceMessage(cafe(), "meet here"));
		info.setSender(new ShareMessageSender("9495550001", "Ann"));
		info.setRecipient(new ShareMessageRecipient("9495550002"));
		info.setSendTime(4102444800000L); // the newest, so first in the inbox
		SyncItem item = new SyncItem(cafe(), "c1", 1000L, false);
		item.setPlaceMessageInfo(info);
		// The counts are read before the insert, so the asserts below check a rise of one and not
		// absolute totals.
		int received = store.countReceived(), unread = store.countUnread(); // the engine's stores outlive a test
		store.insertSyncItem(item);

		MsgBoxActivity box = Robolectric.buildActivity(MsgBoxActivity.class).get();
		// The same 0 is handed to the adapter and comes back as the detail intent's "type" extra.
		box.boxType = 0;
		// Set by hand because onCreate never runs; the adapter's later refreshes go through this
		// handler.
		box.messageHandler = new MsgBoxHandler(box);
		UiEngine.getInstance().updateContext(box); // the screen in front is the engine's context
		// Built after the insert, so its count already includes the new message.
		MsgBoxAdapter inbox = new MsgBoxAdapter(box, box, 0);
		assertEquals(received + 1, inbox.getCount());
		assertEquals("Cafe", ((SharedPlaceMessage) inbox.getItem(0)).getPlaceMessage().getPlace().getName());
		// A received message enters the store unread, so the unread count rises by exactly one.
		assertEquals(unread + 1, store.countUnread());

		// The listener needs only the position and id, so null parent and view are enough; it
		// starts MsgDetailActivity with the box type and position as extras.
		new MsgBoxItemClickListener(box).onItemClick(null, null, 0, inbox.getItemId(0));
		// Robolectric records started activities on the application, so the intent is read there
		// even though the listener holds the screen.
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MsgDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(0, detail.getIntExtra("type", -1));
		assertEquals(0, detail.getIntExtra("position", -1));

		// A filter typed before the name look-up has answered matches the sender by the raw number.
		inbox.contactNames = new HashMap() { // the look-up has not answered yet
			public Object put(Object number, Object name) { return null; }
		};
		// Undone in the finally so the formats reach no other test, even if the filter throws.
		PlaceDetailActionsTest.usFormats(true); // the place labels' address formats (data/n2)
		try {
			inbox.filter("9495550001");
		} finally {
			PlaceDetailActionsTest.usFormats(false);
		}
		// Ann's message is still first after filtering, found by her number alone.
		assertEquals("9495550001", ((SharedPlaceMessage) inbox.getItem(0)).getSender().getSenderNumber());
		// The adapter's contact look-ups end on their own threads, maybe after this test: nothing left to refresh.
		box.messageHandler = new android.os.Handler(Looper.getMainLooper());
	}

	@Test
	public void sentMessageReachesTheEngineAndTheReplyFilesItAsSent() throws Exception {
		UiEngine engine = UiEngine.initialize(RuntimeEnvironment.getApplication());
		// Returns the current net context and clears it; the finally hands the returned value
		// back.
		Object realContext = RoadsideAssistanceTest.swapNbContext(null);
		try {
			PlaceMsgNewActivity screen = Robolectric.buildActivity(PlaceMsgNewActivity.class).get();
			// Wired by hand in place of onCreate; PlaceMsgNewCallback reports the send's outcome
			// onto these fields.
			screen.context = screen;
			screen.handler = new PlaceMsgNewHandler(screen);

			// As sendPlaceMessage builds it (its place comes from the location button, whose address
			// check needs the address-format fileset data/n2 the tree lacks).
			ShareParameters param = new ShareParameters(new ShareMessageSender("9495550002", ""),
					new ShareMessageRecipient("9495550001"), new PlaceMessage(cafe(), "see you"));
			// Asks for the id that the reply carries in its place-msg-id node.
			param.setWantMessageId(true);
			// The sent count is read before the dispatch, so the last assert checks a rise of one.
			int sent = engine.getChHelper().getMessageStore().countSent();
			engine.dispatch(10000, new Object[] { new PlaceRequest(param) }, new PlaceMsgNewCallback(screen));

			// getPlaceShareController is private, so reflection reaches it; pendingRequests is
			// keyed by each in-flight handler.
			Method m = UiEngine.class.getDeclaredMethod("getPlaceShareController");
			m.setAccessible(true);
			Object controller = m.invoke(engine);
			Field f = controller.getClass().getDeclaredField("pendingRequests");
			f.setAccessible(true);
			HashMap pending = (HashMap) f.get(controller);
			assertEquals("no send reached the engine", 1, pending.size());
			// The only key is the handler that carries this send; answering it stands for the
			// server's reply.
			Object handler = pending.keySet().iterator().next();

			// The reply tree is send-place-message-reply, then place-msg-recipient-result with
			// "to" equal to the recipient's number, then place-msg-id with id "m1".
			DataNode2 reply = new DataNode2("send-place-message-reply");
			DataNode2 ok = new DataNode2("place-msg-recipient-result", reply);
			ResponseValues.putString(ok, "to", "9495550001");
			ResponseValues.putString(new DataNode2("place-msg-id", ok), "id", "m1");
			// The node is delivered to the handler as the reply to "request"; the controller then
			// calls back PlaceMsgNewCallback.
			LicenseJobTest.reply(handler, "request", reply);

			// On success the screen holds IDS_MESSAGE_SENT, sendFailed stays false, and the
			// message is filed in the sent box.
			assertEquals(R.string.IDS_MESSAGE_SENT, screen.errorResId);
			assertFalse(screen.sendFailed);
			assertEquals(sent + 1, engine.getChHelper().getMessageStore().countSent());
		} finally {
			RoadsideAssistanceTest.swapNbContext(realContext);
		}
	}

	/** Facebook: a post refused for want of a session (7000) asks for a sign-in, which the stand-in refuses; its message is shown. */
	@Test
	public void facebookPostNeedingSignInShowsTheRefusal() {
		UiEngine.initialize(RuntimeEnvironment.getApplication());
		FacebookUpdateActivity update = Robolectric.buildActivity(FacebookUpdateActivity.class).get();
		UiEngine.getInstance().updateContext(update); // the screen in front is the engine's context
		// Saved here and put back in the finally, so whatever this path sets there does not reach
		// other tests.
		Object helper = AppStateHolder.themeDialogHelper;
		try {
			// The ErrorResult sits in the second slot of the data array; the callback copies the
			// exception's code into errorCode.
			new FacebookUpdateCallback(update).handleStatus(11006, 3,
					new Object[] { 0, new ErrorResult(new NBException(7000)) });
			assertEquals(7000, update.errorCode);
			shadowOf(Looper.getMainLooper()).idle(); // the sign-in runs on the UI thread
			Intent alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(AlertDialogActivity.class.getName(), alert.getComponent().getClassName());
			assertEquals("Facebook sign-in is not available", alert.getStringExtra("message"));
		} finally {
			AppStateHolder.themeDialogHelper = (com.jalnetec.app.atlasbook.theme.dialog.DialogCallback) helper;
		}
	}
}
