/*
 * A test for the roadside assistance screen. The engine's NB context is swapped for one on an idle
 * platform, so the request the screen starts stays in the engine's controller where its parameters
 * can be read. A hand-built ers-reply is then delivered to that request, and the test checks the
 * number shown and the dial that the send button starts. swapNbContext is shared with
 * WeatherSearchTest; a caller passes null to install the idle context and passes the returned
 * context back in finally to restore the real one.
 */
package com.jalnetec.app.atlasbook.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.alvedor.DROIDRAZR.R;
import com.jalnetec.ab.ers.ERSParameters;
import com.jalnetec.ab.license.LicenseJobTest;
import com.jalnetec.app.atlasbook.core.RoadsideAssistanceController;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.client.IClientConfig;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.nb.search.poi.POISearchHandlerTest;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sdk.DataNode2;
import sdk.ResponseValues;

/**
 * Roadside assistance: the location step sends the roadside (ERS) request to the engine; its reply
 * shows the number to call, and the send button then dials it. The screen sits behind the startup
 * gate, so its callbacks run on the screen's window and layout without its onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class RoadsideAssistanceTest {

	/**
	 * Like set in PlaceDetailActionsTest, this finds only fields declared on the object's own
	 * runtime class.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Puts an NB context on an idle platform (host localhost) in the engine, so a started request
	 * goes nowhere; given the old one back, puts it back. Returns the one it replaced.
	 */
	public static Object swapNbContext(Object context) throws Exception {
		Field f = UiEngine.class.getDeclaredField("nbContext");
		f.setAccessible(true);
		Object old = f.get(UiEngine.getInstance());
		// A non-null argument means a restore; only then are the engine-wide internals set up
		// again.
		boolean restore = context != null;
		if (context == null) {
			Constructor<NBContext> c = NBContext.class.getDeclaredConstructor(IPAL.class, IClientConfig.class);
			c.setAccessible(true);
			// The idle platform and the config come from POISearchHandlerTest's helpers, through
			// NBContext's non-public constructor.
			context = c.newInstance(POISearchHandlerTest.idle(IPAL.class), POISearchHandlerTest.config());
		}
		f.set(UiEngine.getInstance(), context);
		if (restore) {
			// Back on the engine's own context: the engine-wide internals take its PAL and config again.
			sdk.NBInternal.initialize(UiEngine.getInstance().getPal(), UiEngine.getInstance().getClientConfig(), (NBContext) context);
		}
		// Callers keep the returned context so they can hand it back to this method in finally.
		return old;
	}

	/** The screens made here end with the test: the engine goes back to the application's context. */
	@After
	public void engineBackOnTheApplication() {
		UiEngine.getInstance().updateContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void requestReachesTheEngineAndTheReplyGivesTheNumberToCall() throws Exception {
		UiEngine engine = UiEngine.initialize(RuntimeEnvironment.getApplication());
		// The context is swapped before the screen is built, so any request it starts goes to the
		// idle platform.
		Object realContext = swapNbContext(null);
		try {
			RoadsideAssistanceActivity roadside = Robolectric.buildActivity(RoadsideAssistanceActivity.class).get();
			roadside.setContentView(R.layout.roadside_assistance_activity);
			// These are the context, button and listener that onCreate would set up on the layout.
			roadside.context = roadside;
			roadside.sendButton = (android.widget.Button) roadside.findViewById(R.id.send_msg_btn);
			roadside.sendButton.setOnClickListener(new RoadsideCallClickListener(roadside));

			// No fix (the accuracy check of a fix reads the location fileset, data/n2, which the tree
			// lacks): the request goes without a position.
			roadside.navListener.onStatusChanged(0);
			shadowOf(Looper.getMainLooper()).idle();

			// The controller's handler field is set only once a request has been started, so null
			// means nothing was sent.
			RoadsideAssistanceController controller = engine.getRoadsideAssistanceController();
			Object handler = field(controller, "handler");
			assertNotNull("no roadside request reached the engine", handler);
			// The sent parameters are read through handler.request.parameters.
			ERSParameters sent = (ERSParameters) field(field(handler, "request"), "parameters");
			assertEquals(3, sent.getType());
			assertEquals(1, sent.getRoadsideDetails().size());

			DataNode2 reply = new DataNode2("ers-reply");
			DataNode2 contact = new DataNode2("ers-contact", reply);
			ResponseValues.putString(contact, "name", "Roadside Help");
			ResponseValues.putString(new DataNode2("phone", contact), "number", "8005550199");
			// LicenseJobTest.reply hands the reply to the request held in the handler's "request"
			// field; idling the looper then runs the screen's update.
			LicenseJobTest.reply(handler, "request", reply);
			shadowOf(Looper.getMainLooper()).idle();

			TextView number = (TextView) roadside.findViewById(R.id.phone_number);
			assertEquals(View.VISIBLE, number.getVisibility());
			// Stripping every non-digit and using endsWith lets any formatting or prefix pass
			// while still checking the digits.
			assertTrue(number.getText().toString(), number.getText().toString().replaceAll("\\D", "").endsWith("8005550199"));
			// Once the number is known, the send button is relabelled to call it.
			assertEquals(roadside.getString(R.string.IDS_CALL), roadside.sendButton.getText().toString());

			roadside.sendButton.performClick();
			Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			// The dial URI carries the plain digits from the reply, without formatting.
			assertEquals("tel:8005550199", dial.getData().toString());
		} finally {
			swapNbContext(realContext);
		}
	}
}
