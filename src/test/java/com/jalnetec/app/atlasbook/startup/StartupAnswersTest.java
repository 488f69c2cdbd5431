/*
 * Drives the start-up tasks that follow the agreement by feeding their listeners hand-built
 * replies. A freshly created StartupScreen supplies the TaskHost, and each test queues its tasks
 * on it in the order they should run. Listeners such as ServerMessageRequestListener and
 * ListFeatureStatusListener are called directly with a status code and a result array. The outcome
 * is read back from the download task's sorted messages, from the next dialog the screen shows, or
 * from the next task starting. The UiEngine and AppSettings singletons are reset before and after
 * each test, so each case builds its own engine against its own activity.
 */
package com.jalnetec.app.atlasbook.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.alvedor.DROIDRAZR.DROIDRAZRTest;
import com.alvedor.DROIDRAZR.R;
import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.ab.servermessage.ServerMessageInformation;
import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.StartupScreen;
import com.jalnetec.app.atlasbook.StartupScreenTest;
import com.jalnetec.app.atlasbook.core.ActivityHelper;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.ServerMessageResult;
import com.jalnetec.ab.license.LicenseJobTest;
import com.jalnetec.nb.NBException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import sdk.DataNode2;
import sdk.ServerNotice;

/**
 * The start-up steps after the agreement, answered by replies the test builds (the service itself
 * stops on the missing template library): server messages and the feature-list check.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupAnswersTest {

	/**
	 * Task host of the freshly created start-up screen; every task in a test is queued on it.
	 */
	private TaskHost host;

	@Before
	public void startupHost() {
		// Nulling the engine's static instance makes getInstance build a new one for this test's
		// activity rather than reuse one left by an earlier test.
		ReflectionHelpers.setStaticField(UiEngine.class, "instance", null);
		AppSettings.clearInstance();
		StartupScreen screen = Robolectric.buildActivity(StartupScreen.class).create().get();
		host = UiEngine.getInstance().getActivityHelper(screen); // the host that 30031 starts
	}

	@After
	public void freshProcess() {
		ReflectionHelpers.setStaticField(UiEngine.class, "instance", null);
		AppSettings.clearInstance();
		// Cached UI state is also dropped, so a later test class sees no values these tasks left
		// behind.
		AppStateHolder.commonUiCache.clear();
	}

	/**
	 * Builds a server notice carrying only a message type and an id, the two fields the sorting
	 * test varies.
	 */
	private static ServerNotice notice(String type, String id) {
		ServerNotice n = new ServerNotice();
		n.setMessageType(type);
		n.setId(id);
		return n;
	}

	/** The service's reply: these messages, newest generation 1234. */
	private static ServerMessageInformation reply(final ServerMessage... messages) {
		// An in-memory reply: messages are served by index from the array, no type is reported as
		// present, filtering returns the same reply and sorting keeps the order as given.
		return new ServerMessageInformation() {
			public ServerMessage getMessage(int i) { return messages[i]; }
			public int size() { return messages.length; }
			public boolean hasMessageOfType(int type) { return false; }
			public ServerMessageInformation filter(int type) { return this; }
			public void sort(boolean ascending) {}
			public long getTimestamp() { return 1234L; }
			public boolean hasMandatoryOta() { return false; }
		};
	}

	/**
	 * Casts each element of the raw list to ServerMessage and collects its id, in list order.
	 */
	private static List<String> ids(List messages) {
		List<String> ids = new ArrayList<String>();
		for (Object m : messages) ids.add(((ServerMessage) m).getID());
		return ids;
	}

	@Test
	public void serverMessagesAreSortedAndAFailedDownloadIsShownByTheNextTask() throws Exception {
		// Marking id 21 as already seen is what keeps that motd out of the notice list checked
		// below.
		AppSettings.getInstance(host.getActivity()).saveServerMessageIds(new String[] {"21"}); // seen before
		ServerMessageDownloadTask download = new ServerMessageDownloadTask(host);
		ServerMessageInformation messages = reply(notice("eula", "11"), notice("motd", "21"), notice("motd", "22"),
				notice("upgrade", "31"), notice("probes_eula", "62"), notice("probes_eula", "61"));
		// The result travels in the second slot of the status array; the first slot is left null.
		new ServerMessageRequestListener(download).handleStatus(0, 6, new Object[] {null, new ServerMessageResult(messages)});
		assertEquals("11", download.getMessageType1().getID());
		assertEquals("31", download.getMessageType3().getID());
		assertEquals("61", download.getMessageType6().getID()); // the lowest id; the other one joins the notices
		List<String> notices = ids(download.getMessageType2List());
		assertEquals(2, notices.size());
		// Traced: motd 21 is dropped as seen, so the notices are motd 22 plus probes_eula 62, the
		// one that lost to 61.
		assertTrue(notices.contains("22") && notices.contains("62"));

		// The service can't be reached: the download ends and the next task shows why.
		download = new ServerMessageDownloadTask(host);
		// The follow-on task is queued before the error arrives, so it is already on the host when
		// the download ends.
		host.addTask(new ServerMessageTask2(host, download, true));
		NBException unreachable = new NBException(NBException.NE_CONNECTION_NOT_FOUND);
		new ServerMessageRequestListener(download).handleStatus(0, 3, new Object[] {null, new ErrorResult(unreachable)});
		AlertDialog d = StartupScreenTest.nextDialog(null);
		assertNotNull(d);
		// The dialog text is compared with the app's own message for the same exception, so a
		// change of wording there does not break the test.
		assertTrue(StartupScreenTest.texts(d).contains(ErrorMessages.getErrorMessage(unreachable)));
	}

	/** The download asks for the status (5001); a pending message makes it ask for the messages (5003). */
	@Test
	public void theDownloadAsksTheStatusThenThePendingMessages() throws Exception {
		ServerMessageDownloadTask download = new ServerMessageDownloadTask(host);
		// Starting the task sends the status request through the engine's server-message
		// controller, which the test then reaches by reflection.
		download.onStart();
		Object controller = ReflectionHelpers.callInstanceMethod(UiEngine.getInstance(), "getServerMessageController");
		DataNode2 status = new DataNode2("message-status-reply");
		// A pending child under the status reply node marks a message waiting on the server.
		new DataNode2("pending", status);
		// The controller's private status handler is answered as if the service had replied to its
		// request.
		LicenseJobTest.reply(ReflectionHelpers.getField(controller, "statusHandler"), "request", status);
		// The controller now waits on the message request, which the messages' listener hears.
		assertTrue(ReflectionHelpers.getField(controller, "callback") instanceof ServerMessageRequestListener);
	}

	/** Normal start: the sync-cancel step, which never applies, hands the sequence on to the next task. */
	@Test
	public void theSyncCancelStepHandsOnToTheNextTask() throws Exception {
		// Counted down once the task after the sync-cancel step starts; the await below gives up
		// after five seconds if it never does.
		final CountDownLatch next = new CountDownLatch(1);
		host.addTask(new SyncCancelTask(host));
		host.addTask(new TaskCallback() {
			public void onStart() { next.countDown(); }
			public void onComplete() {}
			public void onError() {}
		});
		((ActivityHelper) host).toggleLookAround(); // 30035 with no task running: the sequence starts
		assertTrue(next.await(5, TimeUnit.SECONDS));
	}

	@Test
	public void aRefusedOrUnansweredFeatureListCheckIsShownAndTheBundleListIsNotOpened() throws Exception {
		PurchaseMessageTask check = new PurchaseMessageTask(host);
		host.addTask(new GbbCheckTask(host, check));
		NBException refused = new NBException(NBException.NE_CONNECTION_NOT_FOUND);
		// Unlike the download listener, this listener gets the exception itself in the second
		// slot, not wrapped in an ErrorResult.
		new ListFeatureStatusListener(check).handleStatus(0, 3, new Object[] {null, refused});
		AlertDialog d = StartupScreenTest.nextDialog(null);
		assertNotNull(d);
		assertTrue(StartupScreenTest.texts(d).contains(ErrorMessages.getErrorMessage(refused)));
		// Pressing OK dismisses the first dialog before the second check is queued.
		assertTrue(DROIDRAZRTest.press(d.getWindow().getDecorView(), host.getActivity().getString(R.string.IDS_OK)));

		check = new PurchaseMessageTask(host);
		host.addTask(new GbbCheckTask(host, check));
		new ListFeatureStatusListener(check).handleStatus(0, 5, null); // no answer in time
		AlertDialog timeout = StartupScreenTest.nextDialog(d);
		assertNotNull(timeout);
		assertTrue(StartupScreenTest.texts(timeout).contains(ErrorMessages.getErrorMessage(new NBException(2002))));
		// Robolectric records each activity the screen starts; null here means neither failed
		// check opened another screen.
		assertEquals(null, org.robolectric.Shadows.shadowOf(host.getActivity()).getNextStartedActivity());
	}
}
