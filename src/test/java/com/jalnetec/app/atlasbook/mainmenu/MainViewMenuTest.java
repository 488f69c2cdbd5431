/*
 * Drives the main screen's options menu and its update check under Robolectric without ever
 * running onCreate. One test builds the menu as the framework would, calling onCreateOptionsMenu
 * before onPrepareOptionsMenu. It then selects items and checks which activity each one starts or
 * which dialog it shows. The other test feeds a ServerMessageListener2 the status sequence of a
 * message request and reads each resulting dialog's text through texts and shown. reply builds the
 * engine's result object by reflection.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;
import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.ab.servermessage.ServerMessageInformation;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.ServerMessageResult;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.FormattedText;
import com.jalnetec.nb.data.FormattedTextBlock;
import com.jalnetec.app.atlasbook.preference.AppPreferences;
import com.jalnetec.app.atlasbook.search.RoadsideAssistanceActivity;
import com.jalnetec.app.atlasbook.share.PlaceMsgShareActivity;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main view's options menu. MainViewActivity.onCreate ends the process while the service has
 * granted no feature list (Utilities.exitIfNoFeatures), so the screen is made without it and given
 * the controller its onCreate picks for the default home setting (the carousel); the carousel's
 * own onResume stops on the missing fileset templates (AppSettings.getCarouselItems).
 */
@RunWith(RobolectricTestRunner.class)
public class MainViewMenuTest {

	/**
	 * Collects the text of every TextView under v, depth first and in child order, each followed
	 * by a newline. A view that is neither a TextView nor a ViewGroup adds nothing, so a bare View
	 * gives the empty string.
	 */
	static String texts(View v) {
		String t = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) t += texts(((ViewGroup) v).getChildAt(i));
		return t;
	}

	@Test
	public void theMenuOpensTheScreensItNames() {
		// get() returns the activity without calling onCreate, which would end the process here.
		// So the next line sets by hand the controller that onCreate would pick.
		MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).get();
		main.screenController = new MainViewCarousel(main, main.main_menu_thread_handler);
		RoboMenu menu = new RoboMenu(main);
		// Create must run before prepare, because prepare works on the items that create inflated;
		// the removal of sync and voice search is checked only after both.
		main.onCreateOptionsMenu(menu);
		main.onPrepareOptionsMenu(menu);

		// The carousel's items and the shared ones; sync and voice search are taken out.
		assertNull(menu.findItem(R.id.grid_sync));
		assertNull(menu.findItem(R.id.grid_asr));
		assertTrue(menu.findItem(R.id.map_menu_exit).isVisible());

		// The controller sees each item first (Share), the screen handles the shared ones.
		int[] items = {R.id.menu_share, R.id.grid_preference, R.id.grid_rsa};
		Class<?>[] opens = {PlaceMsgShareActivity.class, AppPreferences.class, RoadsideAssistanceActivity.class};
		for (int i = 0; i < items.length; i++) {
			assertTrue(main.onOptionsItemSelected(menu.findItem(items[i])));
			// getNextStartedActivity takes the intent off the queue, so each pass reads only the
			// intent that its own item started.
			assertEquals(opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		assertTrue(main.onOptionsItemSelected(menu.findItem(R.id.grid_about)));
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		// The dialog's collected text doubles as the failure message, so a mismatch shows what the
		// About dialog actually holds.
		assertTrue(texts(about.getWindow().getDecorView()), texts(about.getWindow().getDecorView()).contains("Version 9.0.1.114"));
	}

	/** The engine's message reply (as sdk.MessageRequest.onReply builds it) holding one message. */
	static Object[] reply(String type, String title, String... text) throws Exception {
		// The notice carries an empty URL and fixed accept and decline labels; each given text
		// becomes one FormattedText in a single block, kept in argument order.
		sdk.ServerNotice notice = new sdk.ServerNotice();
		notice.setMessageType(type);
		notice.setTitle(title);
		notice.setUrl("");
		notice.setAcceptText("Upgrade");
		notice.setDeclineText("Later");
		FormattedTextBlock block = new FormattedTextBlock();
		for (String t : text) block.addFormattedText(new FormattedText(t, 0, "normal", false));
		notice.setFormattedTextBlock(block);
		// The result class is loaded by name, and its long constructor and addMessage are reached
		// through reflection with access forced on; the result holds just this one notice.
		Constructor<?> c = Class.forName("sdk.ServerMessageInformationImpl").getConstructor(long.class);
		c.setAccessible(true);
		ServerMessageInformation info = (ServerMessageInformation) c.newInstance(0L);
		java.lang.reflect.Method add = c.getDeclaringClass().getMethod("addMessage", ServerMessage.class);
		add.setAccessible(true);
		add.invoke(info, notice);
		// The array has the shape {0, result}, which handleStatus reads for a result status.
		return new Object[] {0, new ServerMessageResult(info)};
	}

	static String shown() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Gives the empty string when the latest dialog is no longer showing, so a contains check
		// cannot pass on a dismissed dialog's text.
		return d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
	}

	/**
	 * Menu > Update: the answers of the engine's message request (ServerMessageController sends
	 * start 4, result 6, error 3 with an ErrorResult) as the listener requestUpdate hands it.
	 */
	@Test
	public void checkForUpdatesShowsTheServersAnswer() throws Exception {
		MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).get();
		// The listener is bound to an activity that was never created. Each handleStatus call
		// below is checked right away through the latest dialog, with no looper idling in between.
		ServerMessageListener2 listener = new ServerMessageListener2(main);

		listener.handleStatus(5003, 4, new Object[] {0, null});
		assertTrue(shown(), shown().contains(main.getString(R.string.IDS_CHECKING_FOR_UPDATES)));

		// A reply without an upgrade message: this version is up to date.
		listener.handleStatus(5003, 6, reply("motd", "Hello"));
		assertTrue(shown(), shown().contains(main.getString(R.string.IDS_THIS_VERSION_OF_PRODNAME_IS_UP)));

		// An upgrade message: its title and text blocks, with the server's button labels.
		listener.handleStatus(5003, 6, reply("upgrade", "Version 10", "Faster maps.", "New voices."));
		assertTrue(shown(), shown().contains("Version 10") && shown().contains("Faster maps.\nNew voices."));
		// The cast holds because the upgrade offer is a ThemedDialog, whose buttons carry the
		// labels the reply gave: Upgrade and Later.
		ThemedDialog offer = (ThemedDialog) ShadowDialog.getLatestDialog();
		assertEquals("Later", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(offer.isShowing());
		assertFalse(main.isFinishing()); // the server did not ask to exit on decline

		// A failed request shows the error notice.
		listener.handleStatus(5003, 3, new Object[] {0, new ErrorResult(new NBException(2000))});
		assertTrue(shown(), shown().contains(main.getString(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST)));
	}
}
