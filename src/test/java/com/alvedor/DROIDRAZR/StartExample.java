/*
 * Runs the app's start as a single walk-through test. start() prepares a fake device, then loops,
 * building each activity from the intent that the previous screen requested. follow() polls that
 * activity for its next intent and presses Accept on any dialog that has one, while save() and
 * print() record every stop. The shot counter numbers the PNG files and also caps the walk, so
 * screens that keep starting each other cannot loop forever.
 */
package com.alvedor.DROIDRAZR;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The program's start, as Android does it: Robolectric makes the application from the manifest, then the
 * launcher's intent starts DROIDRAZR; each activity that one starts is started in turn and given the window's
 * focus. The texts on each screen and on each dialog in front of it are printed, and a PNG of it is saved under
 * target/start/. The user's one step is Accept on the agreement; a dialog that asks for anything else ends the
 * run there. Run: mvn -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	private final File dir = new File("target/start");
	/**
	 * Counts the images saved so far. It is the file-name prefix and the loop bound in start().
	 */
	private int shot;

	@Test
	public void start() throws Exception {
		// The host's part: the phone this build is for, with free storage and a phone number.
		Context app = RuntimeEnvironment.getApplication();
		ShadowBuild.setModel("DROID RAZR");
		// 500000 of 1000000 blocks are free on both internal and external storage, far above the
		// launcher's space limit.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 500000, 500000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("9495551234");
		// The app's own server setting points its requests at this machine, where no server answers.
		app.getSharedPreferences("test_setting", Context.MODE_PRIVATE).edit().putString("host", "localhost").commit();
		// Installing grants what the manifest asks for (normal permissions at API 30).
		String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
		// mkdirs returns false when the directory already exists; that result is ignored.
		dir.mkdirs();

		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app, DROIDRAZR.class.getName())
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// follow() saves at least one image on every return, so shot grows on each pass and the
		// loop runs at most 12 times. The loop also ends when a screen leads nowhere and follow
		// returns null.
		while (intent != null && shot < 12) {
			// follow only returns intents that name a component, so getComponent() is never null
			// here. asSubclass throws ClassCastException if the named class is not an Activity.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			Activity activity = controller.get();
			System.out.println("== " + type.getSimpleName());
			// A screen that already finished during setup, such as a launcher that handed over,
			// gets no focus. A running one gets the onWindowFocusChanged(true) call that setup()
			// does not make.
			if (!activity.isFinishing()) {
				controller.windowFocusChanged(true);
			}
			intent = follow(activity);
		}
	}

	/** Runs the screen until it starts the next activity or shows a dialog that the user would have to answer. */
	private Intent follow(Activity activity) throws Exception {
		// Holds the last dialog handled, so a dialog that is still showing after its button was
		// pressed is not pressed again.
		Dialog seen = null;
		// 150 rounds of 100 ms of looper time give 15 s of simulated time. The 20 ms real sleeps
		// let work on other threads post back in between.
		for (int wait = 0; wait < 150; wait++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			Intent next = shadowOf(activity).getNextStartedActivity();
			// getNextStartedActivity consumes the intent. One without a component, such as an
			// implicit one, is dropped and polling goes on.
			if (next != null && next.getComponent() != null) {
				save(activity, null);
				return next;
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog != seen && dialog.isShowing()) {
				seen = dialog;
				save(activity, dialog);
				Button accept = find(dialog.getWindow().getDecorView(), activity.getString(R.string.IDS_ACCEPT));
				// A dialog without an Accept button would need a different choice, so the walk
				// ends after saving it.
				if (accept == null) {
					return null;
				}
				System.out.println("   (the user presses " + accept.getText() + ")");
				accept.performClick();
			}
		}
		// Once the time runs out, the screen is saved one last time and the walk ends.
		save(activity, null);
		return null;
	}

	private void save(Activity activity, Dialog dialog) throws Exception {
		View screen = activity.getWindow().getDecorView();
		print(screen, "   ");
		// A window that was never laid out has zero size, and Bitmap.createBitmap rejects that, so
		// 480 by 800 is used instead.
		int w = screen.getWidth() > 0 ? screen.getWidth() : 480;
		int h = screen.getHeight() > 0 ? screen.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		if (dialog != null) {
			View front = dialog.getWindow().getDecorView();
			System.out.println("   dialog:");
			print(front, "     ");
			// A dialog window that was not laid out yet is measured within the screen size and
			// laid out at its measured size, so it has something to draw.
			if (front.getWidth() == 0) {
				front.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
						View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
				front.layout(0, 0, front.getMeasuredWidth(), front.getMeasuredHeight());
			}
			// Centres the dialog. For example, a 400 by 300 dialog on a 480 by 800 screen is drawn
			// from (40, 250).
			canvas.translate((w - front.getWidth()) / 2f, (h - front.getHeight()) / 2f);
			front.draw(canvas);
		}
		// shot is incremented first, so numbering starts at 1, as in 1-DROIDRAZR.png.
		File png = new File(dir, (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   saved " + png);
	}

	private static void print(View view, String indent) {
		// A view that is invisible or gone is skipped together with its whole subtree, and empty
		// texts are not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}

	private static Button find(View view, String text) {
		// contentEquals compares the String with the button's CharSequence text, so styled text
		// matches too. The first match in depth-first order is returned.
		if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
