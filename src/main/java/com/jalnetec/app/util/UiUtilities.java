/*
 * Static helpers for the app's Android UI: building notifications, resizing bitmaps, looking up
 * contacts, showing themed dialogs, wrapping text into lines, checking process and network state,
 * and ending the app. Notifications go through Notification.Builder by reflection on newer
 * platforms and fall back to filling Notification fields directly. Contact lookups choose between
 * the legacy Contacts provider and ContactsContract at runtime. Ticker state lives in
 * AppStateHolder: pushTickerView fills it, updateTickerText resends with it, and clearTickerState
 * empties it, so the next push starts a new view. The suppressToasts flag is shared by showToast
 * and resetToastSuppression.
 */
package com.jalnetec.app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.app.ITickerTapeService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.RectShape;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.ServiceManager;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.TextPaint;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.mainmenu.WeatherRequester;
import com.jalnetec.app.atlasbook.search.CategoryInfo;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.POI;
import com.jalnetec.pal.android.cache.AndroidStoreFactory;
import com.jalnetec.util.StringUtil;
import com.alvedor.DROIDRAZR.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class UiUtilities {
	public static volatile float cachedScale = -1.0f;

	public static Notification buildNotification(Context context, int flag, int icon, int gone, long when, boolean autoCancel, Uri soundUri,
			CharSequence ticker, CharSequence text, PendingIntent intent, RemoteViews view) {
		// SDK level 11 is the first platform level with Notification.Builder, so older devices go
		// straight to the field-based path.
		if (Build.VERSION.SDK_INT >= 11) {
			return buildNotificationReflective(context, flag, icon, gone, when, autoCancel, soundUri, ticker, text, intent, view);
		} else {
			return buildLegacyNotification(context, flag, icon, gone, when, autoCancel, soundUri, ticker, text, intent, view);
		}
	}

	public static Bitmap rotateBitmap(Bitmap bm, float angle) {
		Matrix matrix = new Matrix();
		// The pivot is the bitmap centre, so the image turns in place instead of swinging around
		// its top-left corner.
		matrix.postRotate(angle, bm.getWidth() / 2, bm.getHeight() / 2);
		Bitmap newBM = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		// The input is recycled only when createBitmap returned a different object, so callers
		// must use only the returned bitmap afterwards; if the same instance comes back it stays
		// alive.
		if (newBM != bm) {
			bm.recycle();
		}
		return newBM;
	}

	public static Bitmap scaleBitmap(Bitmap bm, float w, float h) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		// w and h are target pixel sizes turned into scale factors. For example, a 200x100 bitmap
		// scaled to 100x100 gives factors 0.5 and 1.0, which squeezes it horizontally without
		// keeping the aspect ratio.
		float scaledWidth = w / width;
		float scaledHeight = h / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaledWidth, scaledHeight);
		Bitmap newBM = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		// As in rotateBitmap, the source is recycled only when a new bitmap was produced, so the
		// caller gives up the passed bitmap.
		if (newBM != bm) {
			bm.recycle();
		}
		return newBM;
	}

	public static Options calculateSampleOptions(byte[] data, int screenWidth, int screenHeight) {
		Logger.info("Info", "screenWidth: " + screenWidth + ", screenHeight: " + screenHeight);
		Options options = new Options();
		options.inSampleSize = 1;
		// With inJustDecodeBounds set, the first decode reads only the image size into outWidth
		// and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		Logger.info("Info", "options.outWidth: " + options.outWidth + ", options.outHeight: " + options.outHeight);
		// The longer side picks which screen dimension bounds the sample size, and square images
		// use the height branch. Integer division rounds down: a 2000x1000 image on a 480-wide
		// screen gives 2000/480 = 4, and a 900x1600 image with screenHeight 800 gives 2.
		if (options.outWidth > options.outHeight) {
			if (options.outWidth > screenWidth) {
				options.inSampleSize = options.outWidth / screenWidth;
			}
		} else {
			if (options.outHeight > screenHeight) {
				options.inSampleSize = options.outHeight / screenHeight;
			}
		}
		Logger.info("Info", "get inSampleSize: " + options.inSampleSize);
		// The flag is cleared so the returned options can be passed straight to a real decode that
		// uses the computed inSampleSize.
		options.inJustDecodeBounds = false;
		return options;
	}

	public static Drawable loadDrawableFromXml(Resources res, int resId) throws IOException, XmlPullParserException {
		// The XML parser from getXml is passed to Drawable.createFromXml, so parse and I/O errors
		// reach the caller unchanged.
		return Drawable.createFromXml(res, res.getXml(resId));
	}

	public static OnCreateContextMenuListener wrapContextMenuListener(Context context, OnCreateContextMenuListener listener) {
		// Delegates to the ThemeManager singleton, which returns the listener used in place of the
		// given one.
		return ThemeManager.getInstance().wrapContextMenuListener(context, listener);
	}

	public static CategoryInfo getContactInfo(Activity activity, int personId, int num) {
		Logger.debug("", "[UiUtilties][getContactByPersion]start");
		// The legacy Contacts API is used unless android.provider.Contacts is marked deprecated
		boolean useLegacyContacts = true;
		try {
			// The class is looked up by name so the check also works where it is absent; that case
			// drops to the ContactsContract path in the catch below.
			Class<?> contactsInternal = Class.forName("android.provider.Contacts");
			Annotation[] annotations = contactsInternal.getAnnotations();
			for (Annotation annotation : annotations) {
				String annotationName = annotation.annotationType().getCanonicalName();
				// java.lang.Deprecated is kept at runtime, so it appears in getAnnotations; any
				// match switches to the ContactsContract query.
				if (annotationName.equals("java.lang.Deprecated")) {
					useLegacyContacts = false;
				}
			}
		} catch (ClassNotFoundException e) {
			useLegacyContacts = false;
		}

		Logger.debug("", "[UiUtilties][getContactByPersion]useLegacyContacts:" + useLegacyContacts);

		if (useLegacyContacts) {
			return getLegacyContact(activity, personId, num);
		}

		return getContactFromProvider(activity, personId, num);
	}

	public static ThemedDialog createExitDialog(final Activity activity) {
		// Sync runs before the dialog is built, so it is triggered every time the exit prompt is
		// created, whatever the user answers.
		UiUtilities.syncFavoritesAndRecents(activity);
		DialogBuilder2 builder = DialogFactory.createContextDialog(activity, false);
		// The Yes action is attached with setItems and the No action as the neutral button, the
		// same pairing the other dialog helpers here use.
		builder.setTitleText(activity.getString(R.string.IDS_EXIT_PRODNAME))
			.setItems(R.string.IDS_YES, new ResetActivityClickListener(activity))
			.setNeutralButton(R.string.IDS_NO, new CancelClickListener());
		return builder.build();
	}

	private static Object getStaticFieldValue(String className, String fieldName) {
		Object value = null;
		try {
			Class<?> clazz = Class.forName(className);
			Field field = clazz.getField(fieldName);
			// Passing null to Field.get reads a static field. Any failure, such as a missing class
			// or field, is swallowed and leaves the result null.
			value = field.get(null);
		} catch (Exception e) {
			e.toString();
		}
		return value;
	}

	public static String ellipsizeAddress(TextView view, String text, int maxWidth, int maxLoc) {
		String expanded = "";
		TextPaint paint = view.getPaint();
		Rect bound = new Rect();
		// The ellipsis width is measured once so the last line can stop early enough to leave room
		// for "...".
		paint.getTextBounds("...", 0, "...".length(), bound);
		int ellipsisLength = bound.width();
		// A space is added after each comma so the later break-at-space step can split an address
		// at its commas.
		text = text.replace(",", ", ");
		// Each pass emits at most one line, so at most maxLoc lines are produced; with maxLoc of
		// zero the result is an empty string.
		for (int i = 0; i < maxLoc; i++) {
			// setText and measure change the view itself, so after the call it shows whatever
			// remainder was tried last, not the returned string.
			view.setText(text);
			view.measure(0, 0);

			paint.getTextBounds(text, 0, text.length(), bound);
			// Once the remaining text fits in one line it is appended whole and the loop stops, so
			// no "..." is added even on the last line.
			if (bound.width() <= maxWidth) {
				expanded += text;
				break;
			}

			int lineLength = 0;
			// The loop finds the shortest prefix whose width reaches the limit; setting j to the
			// length ends the scan. If no prefix reaches it, the cut falls one character before
			// the end. Assuming 10 pixels per character and maxWidth 100, "12 Main St,
			// Springfield" first reaches 100 at j = 10.
			for (int j = 1; j < text.length(); j++) {
				paint.getTextBounds(text, 0, j, bound);
				// Only on the final allowed line is the limit reduced by the ellipsis width.
				int len = i == maxLoc - 1 ? maxWidth - ellipsisLength : maxWidth;
				if (bound.width() >= len) {
					lineLength = j;
					j = text.length();
				} else if (j == text.length() - 1) {
					lineLength = text.length() - 1;
				}
			}
			String txt = text.substring(0, lineLength);
			// Unless the cut ends right after a comma, it moves back to the last space, so words
			// are not split. In the example, "12 Main St" moves back to index 7 and yields "12
			// Main", leaving "St, Springfield" for the next line.
			if (txt.charAt(lineLength - 1) != ',') {
				if (txt.lastIndexOf(" ") > 0) {
					lineLength = txt.lastIndexOf(" ");
				}
			}
			expanded += text.substring(0, lineLength).trim();
			text = text.substring(lineLength, text.length()).trim();
			// The final allowed line always ends with "..." when the loop reaches it without
			// fitting; earlier lines are joined with newlines.
			if (i == maxLoc - 1) {
				expanded += "...";
			} else {
				expanded += "\n";
			}
		}
		return expanded;
	}

	public static void exitApplication() {
		try {
			// Failures while destroying the engine context are only logged, so the resets below
			// still run.
			UiEngine.getInstance().getNbContext().destroy();
		} catch (Exception e) {
			Logger.logException(e);
		}

		AndroidStoreFactory.resetInstance();
		AtlasSessionState.setActive(false);
		AppStateHolder.reset();
		// System.exit ends the process, so nothing after this call runs and the earlier resets
		// matter only to code that runs before exit, such as shutdown hooks.
		System.exit(0);
	}

	public static void showAlertDialog(Activity activity, int messageId, int positiveId, int negativeId) {
		DialogBuilder2 builder = DialogFactory.createContextDialog(activity, false);
		builder.setMessageRes(messageId);
		// A zero resource id leaves that button out. The positive action is FinishDialogListener
		// and the negative one is DismissClickListener.
		if (positiveId != 0) {
			builder.setItems(positiveId, new FinishDialogListener(activity));
		}
		if (negativeId != 0) {
			builder.setNeutralButton(negativeId, new DismissClickListener());
		}
		Dialog dialog = builder.build();
		dialog.show();
		// The button is looked up only after show(). Id -2, the value of
		// DialogInterface.BUTTON_NEGATIVE, gets focus when present.
		Button button = ((ThemedDialog) dialog).getButton(-2);
		if (button != null) {
			button.requestFocus();
		}
	}

	public static void showConfirmDialog(Activity activity, int messageId, int positiveId, int negativeId,
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		DialogBuilder2 builder = DialogFactory.createContextDialog(activity, false);
		builder.setMessageRes(messageId);
		if (positiveId != 0) {
			// A null listener is replaced by a default: FinishClickListener for the positive
			// action and DismissDialogListener for the negative one.
			if (positiveListener == null) {
				builder.setItems(positiveId, new FinishClickListener(activity));
			} else {
				builder.setItems(positiveId, positiveListener);
			}
		}
		if (negativeId != 0) {
			if (negativeListener == null) {
				builder.setNeutralButton(negativeId, new DismissDialogListener());
			} else {
				builder.setNeutralButton(negativeId, negativeListener);
			}
		}
		Dialog dialog = builder.build();
		dialog.show();
		// After show(), both buttons with ids -2 and -1 are made non-focusable when they exist.
		Button button = ((ThemedDialog) dialog).getButton(-2);
		if (button != null) {
			button.setFocusable(false);
		}
		button = ((ThemedDialog) dialog).getButton(-1);
		if (button != null) {
			button.setFocusable(false);
		}
	}

	public static void runWhenReady(Activity activity, Runnable task) {
		// The task runs only when the session is active and the task is non-null. Any other case
		// cancels sync and exits through AppNavigator, including a null task in an active session.
		if (AtlasSessionState.isActive() && task != null) {
			task.run();
		} else {
			Utilities.cancelSync();
			AppNavigator.exitApp(activity);
		}
	}

	public static void hideTitleBar(Activity activity, boolean fullscreen) {
		// The no-title feature must be requested before the activity sets its content view, so
		// callers have to invoke this early in onCreate.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static void showUnsupportedToast(Context context) {
		Toast.makeText(context, "This action is not currently supported.", Toast.LENGTH_SHORT).show();
	}

	public static void shakeView(Context context, View errorView) {
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.shake);
		errorView.startAnimation(anim);
		// Focus moves to the shaken view so the field that failed gets the user's attention.
		errorView.requestFocus();
	}

	public static void applyTextStyle(Context context, TextView target, int styleId) {
		ThemeManager.getInstance().setTextResource(context, target, styleId);
	}

	public static void applyTextValue(Context context, TextView textView, String value) {
		ThemeManager.getInstance().setTextValue(context, textView, value);
	}

	public static void openUrl(Context context, String url) {
		Logger.info("Info", "goToUrl method start.");
		// When a POI is current, action code 18 is reported for it before the URL opens. The
		// result of openUrlIfHandled is discarded here.
		POI poi = PoiActionHelper.getCurrentPoi();
		if (poi != null) {
			PoiActionHelper.sendPoiAction((byte) 18, poi);
		}
		openUrlIfHandled(context, url);
	}

	public static void pushTickerView(Bitmap routeImg, String msgId, String eventStr) {
		if ("DROIDRAZR".equalsIgnoreCase("schi400")) {
			// The ticker service binder is fetched once and cached in AppStateHolder, and later
			// calls reuse it. A null result is only logged.
			if (AppStateHolder.tickerTapeService == null) {
				IBinder svc = ServiceManager.getService("tickertape");
				AppStateHolder.tickerTapeService = ITickerTapeService.Stub.asInterface(svc);
				if (AppStateHolder.tickerTapeService == null) {
					Logger.info("VZTicker", "**** ITickerTapeService interface not found or connected****");
				} else {
					Logger.info("VZTicker", "**** ITickerTapeService interface found and connected successfully****");
				}
			}

			try {
				Logger.debug("VZTicker", "**** ITickerTapeService startVZNavView*****");
				Logger.debug("VZTicker", "routeIMg = " + routeImg + "street = " + msgId + "subText = " + eventStr);
				ByteArrayOutputStream bs = new ByteArrayOutputStream();
				// The route image is sent as PNG bytes. PNG is lossless, so the quality argument
				// of 100 has no effect on the output.
				routeImg.compress(Bitmap.CompressFormat.PNG, 100, bs);
				Logger.error("VZTicker", "sbs = " + AppStateHolder.tickerTapeService);
				// The first push, or the first after clearTickerState, starts a new ticker view
				// and caches the bitmap and message id. Later pushes update that view with the new
				// bitmap and text.
				if (AppStateHolder.cachedBitmap == null || AppStateHolder.lastQuery == null) {
					AppStateHolder.tickerTapeService.startVZNavView(msgId, eventStr, bs.toByteArray(), 0xff000000, 1, 1);
					AppStateHolder.cachedBitmap = routeImg;
					AppStateHolder.lastQuery = msgId;
				} else {
					Logger.debug("VZTicker", "**** ITickerTapeService updateVZNavView***** subText = " + eventStr);
					AppStateHolder.tickerTapeService.updateVZNavView(msgId, eventStr, bs.toByteArray(), 0xff000000, 1, 1);
				}
			} catch (Exception e) {
				Logger.debug("VZTicker", "Exception in DrawTicker " + e.toString());
			}
		}
	}

	public static void setListViewHeightToContent(ListView mlistView) {
		ListAdapter mAdapter = mlistView.getAdapter();
		if (mAdapter != null) {
			int height = 0;

			for (int i = 0; i < mAdapter.getCount(); i++) {
				// Each row is created fresh with no recycled view and measured with an unspecified
				// size, so it reports its natural height.
				View listItem = mAdapter.getView(i, null, mlistView);
				listItem.measure(0, 0);
				height += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = mlistView.getLayoutParams();
			// Dividers appear only between rows, hence count - 1. For example, three 40-pixel rows
			// with a 1-pixel divider give 120 + 2 = 122.
			params.height = height + (mlistView.getDividerHeight() * (mAdapter.getCount() - 1));
			mlistView.setLayoutParams(params);
		}
	}

	public static void updateTickerText(String status) {
		// Reuses the bitmap and message id cached by the last start in pushTickerView, changing
		// only the status text.
		pushTickerView(AppStateHolder.cachedBitmap, AppStateHolder.lastQuery, status);
	}

	public static Notification buildNotificationReflective(Context context, int flag, int icon, int gone, long when, boolean autoCancel, Uri soundUri,
			CharSequence ticker, CharSequence text, PendingIntent intent, RemoteViews view) {
		try {
			Class<?> builderClass = Class.forName("android.app.Notification$Builder");
			Constructor<?> constructor = builderClass.getConstructor(android.content.Context.class);
			// Builder is reached by reflection so the class compiles and loads against platforms
			// that lack it. Any reflective failure ends in the catch, which falls back to the
			// legacy path.
			Object builderObject = constructor.newInstance(context);

			Method setOngoing = builderClass.getDeclaredMethod("setOngoing", boolean.class);
			// Only the FLAG_ONGOING_EVENT bit of flag is carried over on this path; other flag
			// bits are not set.
			setOngoing.invoke(builderObject, (flag & Notification.FLAG_ONGOING_EVENT) != 0);

			Method setSmallIcon = builderClass.getDeclaredMethod("setSmallIcon", int.class);
			setSmallIcon.invoke(builderObject, icon);

			Method setAutoCancel = builderClass.getDeclaredMethod("setAutoCancel", boolean.class);
			setAutoCancel.invoke(builderObject, autoCancel);

			Method setContentIntent = builderClass.getDeclaredMethod("setContentIntent", PendingIntent.class);
			setContentIntent.invoke(builderObject, intent);

			Method setTicker = builderClass.getDeclaredMethod("setTicker", CharSequence.class);
			setTicker.invoke(builderObject, ticker);

			Method setContentTitle = builderClass.getDeclaredMethod("setContentTitle", CharSequence.class);
			// The ticker text also serves as the content title, matching the legacy path, which
			// passes ticker as the title to setLatestEventInfo.
			setContentTitle.invoke(builderObject, ticker);

			if (text != null) {
				Method setContentText = builderClass.getDeclaredMethod("setContentText", CharSequence.class);
				setContentText.invoke(builderObject, text);
			}

			if (view != null) {
				Method setContent = builderClass.getDeclaredMethod("setContent", RemoteViews.class);
				setContent.invoke(builderObject, view);
			}

			// A zero when, a null sound, a null text or a null view each leave the builder's
			// default for that field.
			if (when != 0) {
				Method setWhen = builderClass.getDeclaredMethod("setWhen", long.class);
				setWhen.invoke(builderObject, when);
			}

			if (soundUri != null) {
				Method setSound = builderClass.getDeclaredMethod("setSound", Uri.class);
				setSound.invoke(builderObject, soundUri);
			}

			if (view != null) {
				// Positive gone values are treated as a view id in the RemoteViews, and that child
				// is hidden before the notification is built.
				if (gone > 0) {
					view.setViewVisibility(gone, View.GONE);
				}
			}

			// getDeclaredMethod finds only methods declared on Builder itself. A lookup that fails
			// lands in the catch and falls back to buildLegacyNotification.
			Method getNotification = builderClass.getDeclaredMethod("getNotification", (Class[]) null);
			return (Notification) getNotification.invoke(builderObject, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
			return buildLegacyNotification(context, flag, icon, gone, when, autoCancel, soundUri, ticker, text, intent, view);
		}
	}

	@SuppressWarnings("deprecation")
	private static CategoryInfo getContactFromProvider(Activity activity, final int personId, int num) {
		Logger.debug("", "[UiUtilities][getContact]start");
		CategoryInfo contact = new CategoryInfo(activity);
		contact.setCount(personId);
		contact.setTotal(num);

		// The selection compares the data row's _id with personId, so personId identifies a
		// postal-address data row, not a contact. Its contact_id is then used to find phone rows.
		Cursor contactsCursor = activity.managedQuery(ContactsContract.Data.CONTENT_URI, null,
				"mimetype" + "= ? and (" + "_id" + "= ?)", new String[] { "vnd.android.cursor.item/postal-address_v2", personId + "" }, null);
		if (contactsCursor != null && contactsCursor.moveToFirst()) {
			Logger.debug("", "[UiUtilities][getContact]found contact");
			int contactId = contactsCursor.getInt(contactsCursor.getColumnIndex("contact_id"));
			String name = contactsCursor.getString(contactsCursor.getColumnIndex("display_name"));
			// A missing display name is shown as the IDS_NA string instead of null.
			if (name == null) {
				name = activity.getString(R.string.IDS_NA);
			}
			contact.setName(name);
			String label = activity.getString(Utilities.getPostalTypeLabel(num));
			contact.setLabel(label);
			ContentResolver cr = activity.getContentResolver();
			// Column names, the phone mime type and the data URI are read from ContactsContract by
			// reflection. Each resolves to null if its field cannot be read.
			String selection = getStaticFieldValue("android.provider.ContactsContract$Data", "CONTACT_ID") + " = ? AND "
					+ getStaticFieldValue("android.provider.ContactsContract$Data", "MIMETYPE") + " = ?";
			String mimeType = (String) getStaticFieldValue("android.provider.ContactsContract$CommonDataKinds$Phone", "CONTENT_ITEM_TYPE");
			String[] selectionArgs = new String[] { contactId + "", mimeType };
			Uri dataUri = (Uri) getStaticFieldValue("android.provider.ContactsContract$Data", "CONTENT_URI");
			Cursor cursor = cr.query(dataUri, null, selection, selectionArgs, null);
			while (cursor.moveToNext()) {
				String number = cursor.getString(cursor.getColumnIndex((String) getStaticFieldValue("android.provider.ContactsContract$CommonDataKinds$Phone", "NUMBER")));
				// The phone type column is read as text and parsed to an int. Each phone row
				// becomes one entry on the contact, in cursor order.
				int type = Integer.parseInt(cursor.getString(cursor.getColumnIndex((String) getStaticFieldValue("android.provider.ContactsContract$CommonDataKinds$Phone", "TYPE"))));
				contact.addEntry(type, number);
			}
			cursor.close();
		}
		contactsCursor.close();

		return contact;
	}

	public static String ellipsizeText(TextView view, String text, int maxWidth, int maxLoc) {
		String expanded = "";
		TextPaint paint = view.getPaint();
		Rect bound = new Rect();
		// Same line-breaking as ellipsizeAddress, but commas are not padded and no width is
		// reserved for an ellipsis.
		for (int i = 0; i < maxLoc; i++) {
			view.setText(text);
			view.measure(0, 0);

			paint.getTextBounds(text, 0, text.length(), bound);
			if (bound.width() <= maxWidth) {
				expanded += text;
				break;
			}

			int lineLength = 0;
			for (int j = 1; j < text.length(); j++) {
				paint.getTextBounds(text, 0, j, bound);
				int len = maxWidth;
				if (bound.width() >= len) {
					lineLength = j;
					j = text.length();
				} else if (j == text.length() - 1) {
					lineLength = text.length() - 1;
				}
			}
			String txt = text.substring(0, lineLength);
			if (txt.charAt(lineLength - 1) != ',') {
				if (txt.lastIndexOf(" ") > 0) {
					lineLength = txt.lastIndexOf(" ");
				}
			}
			expanded += text.substring(0, lineLength).trim();
			text = text.substring(lineLength, text.length()).trim();
			// Newlines go only between lines. Text still left after maxLoc lines is dropped with
			// no marker.
			if (i != maxLoc - 1) {
				expanded += "\n";
			}
		}
		return expanded;
	}

	public static void clearTickerState() {
		// Clearing both fields makes the next pushTickerView start a new ticker view instead of
		// updating the old one.
		AppStateHolder.cachedBitmap = null;
		AppStateHolder.lastQuery = null;
	}

	public static void syncFavoritesAndRecents(Activity activity) {
		Logger.debug("UiUtilties", "[UiUtilties][autoSyncFavAndRec], method start, ENABLE_AUTOMATIC_SYNC:true");
		WeatherRequester req = new WeatherRequester(activity);
		// The request is sent only when isWeatherEnabled returns false; otherwise nothing is sent.
		if (!req.isWeatherEnabled()) {
			Logger.debug("UiUtilties", "[UiUtilties][autoSyncFavAndRec], prepare send auto sync request to jcc");
			req.requestWeather();
		}
	}

	public static void notifyWithDefaultSound(Context context) {
		Notification locationNotification = new Notification();
		// The notification carries only the user's default notification sound, with no icon or
		// content, and clears itself when tapped.
		locationNotification.sound = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
		locationNotification.when = System.currentTimeMillis();
		locationNotification.flags = Notification.FLAG_AUTO_CANCEL;
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(Integer.MAX_VALUE, locationNotification);
	}

	public static void dialPhone(Context context, String phone) {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_DIAL);
		// An empty number opens the dialer without prefilling a number.
		if (!"".equals(phone)) {
			i.setData(Uri.parse("tel:" + phone));
		}
		context.startActivity(i);
	}

	public static Notification buildLegacyNotification(Context context, int flag, int icon, int gone, long when, boolean autoCancel,
			Uri soundUri, CharSequence ticker, CharSequence text, PendingIntent intent, RemoteViews view) {
		Notification notify = new Notification();
		// The whole flag value is copied as given. A custom RemoteViews replaces the standard
		// layout; otherwise setLatestEventInfo fills it from ticker and text.
		notify.flags = flag;
		notify.icon = icon;
		notify.contentIntent = intent;
		if (view != null) {
			notify.contentView = view;
		} else {
			notify.setLatestEventInfo(context, ticker, text, intent);
		}
		// As in the reflective path, zero and null leave the default when and sound.
		if (when != 0) {
			notify.when = when;
		}
		if (soundUri != null) {
			notify.sound = soundUri;
		}
		return notify;
	}

	@SuppressWarnings("deprecation")
	private static CategoryInfo getLegacyContact(Activity activity, int personId, int num) {
		Logger.debug("", "[UiUtilities][getLegacyContact]start");
		CategoryInfo contact = new CategoryInfo(activity);
		contact.setCount(personId);
		contact.setTotal(num);

		// The first matching contact-method row, sorted by name, supplies the label and name. num
		// is used both as the method type filter and to pick the label text.
		Cursor personCursor = activity.managedQuery(Contacts.ContactMethods.CONTENT_URI, null,
				"person" + "=?" + " AND " + "kind" + "=?" + " AND " + "type" + "=?",
				new String[] { String.valueOf(personId), String.valueOf(2), String.valueOf(num) }, "name ASC");
		if (personCursor != null) {
			Logger.debug("", "[UiUtilities][getLegacyContact]c1 count:" + personCursor.getCount());
			if (personCursor.moveToFirst()) {
				Logger.debug("", "[UiUtilities][getLegacyContact]c1 address type:"
						+ activity.getString(Utilities.getPostalTypeLabel(num)));
				contact.setLabel(activity.getString(Utilities.getPostalTypeLabel(num)));
				Logger.debug("",
						"[UiUtilities][getLegacyContact]c1 name:"
								+ personCursor.getString(personCursor.getColumnIndex("name")));
				contact.setName(personCursor.getString(personCursor.getColumnIndex("name")));
			}
			personCursor.close();
		}

		// All phone rows of the person are added. A NullPointerException while reading them is
		// logged, and the finally block still closes the cursor.
		Cursor numbCursor = activity.managedQuery(Contacts.Phones.CONTENT_URI, Utilities.phoneProjection, "person" + "=?",
				new String[] { String.valueOf(personId) }, "name" + " ASC");
		try {
			if (numbCursor.moveToFirst()) {
				do {
					Logger.debug("", "[UiUtilities][getLegacyContact]c2 phone number:"
							+ numbCursor.getString(numbCursor.getColumnIndex("number")));
					contact.addEntry(numbCursor.getInt(numbCursor.getColumnIndex("type")),
							numbCursor.getString(numbCursor.getColumnIndex("number")));
				} while (numbCursor.moveToNext());
			}
		} catch (NullPointerException npe) {
			Logger.error("UiUtilities", "get contact number null pointer", npe);
		} finally {
			if (numbCursor != null) {
				numbCursor.close();
			}
		}
		return contact;
	}

	public static String getForegroundOtherPackage(Context context) {
		String EXITED_APP = null;
		boolean check = false;
		boolean topApp = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

		List<RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
		for (RunningAppProcessInfo runningAppProcessInfo : procInfos) {
			// Only the first process whose name equals the package name is checked; if none
			// matches, check stays false and the method returns null.
			if (runningAppProcessInfo.processName.equalsIgnoreCase(context.getPackageName())) {
				if (runningAppProcessInfo.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					check = true;
					Logger.warn("NIM-SMS", "ab not in foreground");
				} else {
					check = false;
				}
				break;
			}
		}

		// When the app is in the background, the top task's base package is returned if it belongs
		// to another app. If no task is listed, the empty string is returned.
		if (check) {
			String packageName = "";
			if (tasks.size() > 0) {
				packageName = tasks.get(0).baseActivity.getPackageName();
			}
			if (packageName.equalsIgnoreCase(context.getPackageName())) {
				;
			} else {
				topApp = true;
				EXITED_APP = packageName;
			}
		}

		if (topApp) {
			return EXITED_APP;
		} else
			return null;

	}

	public static void applyActivityTheme(Activity activity) {
		ThemeManager.getInstance().applyActivityStyle(activity);
	}

	public static void showToast(Context context, String msg) {
		if (!suppressToasts) {
			Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			// ToastLoopThread receives the toast to show instead of calling show() here. When
			// suppressToasts is true the message is dropped.
			new ToastLoopThread(toast).start();
		}
	}

	/**
	 * Shared by showToast and resetToastSuppression; it is volatile, so a change made on one
	 * thread is seen by the others.
	 */
	static volatile boolean suppressToasts = false;

	public static boolean isNotRoaming() {
		ConnectivityManager cm = (ConnectivityManager) UiEngine.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A missing mobile network counts as not roaming, so the result is true on devices without
		// mobile data.
		return info == null || !info.isRoaming();
	}

	public static void setMainViewToMap() {
		// With the carousel feature on, the settings are not changed and an exception is built and
		// logged instead.
		if (UiEngine.getInstance().getGjHelper().isFeatureEnabled("CAROSL")) {
			try {
				throw new ErrorCodeException("Exception: Set main view theme to MAP when have carousel feature.");
			} catch (Exception e) {
				Logger.logException(e);
			}
		} else {
			AppSettings.getInstance(UiEngine.getInstance().getContext()).setHome("map");
			AppSettings.getInstance(UiEngine.getInstance().getContext()).setSupportCarousel(false);
			Logger.info("Info", "Set main view theme to MAP automatically.");
			// The stack trace printed here shows which caller switched the home view to the map.
			new Throwable().printStackTrace();
		}
	}

	/** The dialog the activity shows now, or null when it shows none. */
	public static Dialog getActiveDialog(Context context) {
		if (context instanceof BaseActivity) {
			Dialog dialog = ((BaseActivity) context).getCurrentDialog();
			// A dialog that is set on the activity but no longer showing also yields null.
			if (dialog != null && dialog.isShowing()) {
				return dialog;
			}
		}
		return null;
	}

	public static void hideWindowTitle(Activity activity) {
		hideTitleBar(activity, false);
	}

	public static boolean isMainViewRunning(Context context) {
		// True when the shared UI cache holds at least one MainViewActivity instance; the context
		// argument is not consulted.
		return AppStateHolder.commonUiCache.countOf(MainViewActivity.class) > 0;
	}

	public static boolean openUrlIfHandled(Context context, String url) {
		boolean ok = false;
		if (!StringUtil.stringEmpty(url)) {
			Uri u = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, u);
			// Activity resolution uses the engine's context while startActivity uses the caller's,
			// so false means either an empty URL or no activity that can view it.
			PackageManager pm = UiEngine.getInstance().getContext().getPackageManager();
			List<ResolveInfo> list = pm.queryIntentActivities(it, 0);
			if (list.size() > 0) {
				context.startActivity(it);
				ok = true;
			}
		}
		return ok;
	}

	public static void resetToastSuppression() {
		suppressToasts = false;
	}

	public static boolean isAppTaskActive(Context context) {
		boolean status = false;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = "com.alvedor.DROIDRAZR";
		// Only the 20 most recent tasks are checked; the first task whose base activity is in the
		// fixed package decides the result.
		List<RunningTaskInfo> tasks = manager.getRunningTasks(20);
		for (RunningTaskInfo runningTaskInfo : tasks) {
			String name = runningTaskInfo.baseActivity.getPackageName();
			if (name.equalsIgnoreCase(packageName)) {
				status = runningTaskInfo.numActivities > 0;
				break;
			}
		}
		return status;
	}

	public static String[] getFilterLabels(Context context) {
		// The labels come back in a fixed order, each followed by the localized colon string.
		String[] LABELS = { context.getString(R.string.IDS_STARTING) + context.getString(R.string.IDS_COLON),
				context.getString(R.string.IDS_GENRE) + context.getString(R.string.IDS_COLON),
				context.getString(R.string.IDS_SORT) + context.getString(R.string.IDS_COLON) };
		return LABELS;
	}

	public static Drawable createNoGpsBackground(Context context) {
		ShapeBackground background = new ShapeBackground(new RectShape());
		// Both backgrounds use a 2-pixel stroke in the same outline colour; only the fill colour
		// differs.
		background.getStrokePaint().setStrokeWidth(2);
		background.getPaint().setColor(context.getResources().getColor(R.color.no_gps_bg));
		background.getStrokePaint().setColor(context.getResources().getColor(R.color.eden_light));

		return background;
	}

	public static Drawable createCounterBackground(Context context) {
		ShapeBackground background = new ShapeBackground(new RectShape());
		background.getStrokePaint().setStrokeWidth(2);
		background.getPaint().setColor(context.getResources().getColor(R.color.counter_background_color));
		background.getStrokePaint().setColor(context.getResources().getColor(R.color.eden_light));

		return background;
	}

	public static boolean isFilesetAvailable(Context context) {
		// initialize runs first, with the application context, so the getInstance calls below
		// return the initialized engine.
		UiEngine engine = UiEngine.initialize(context.getApplicationContext());
		final String fName = engine.getE2Helper().getFilesetName(9);
		FilesetProperty fp = new FilesetProperty(fName);
		// All three must hold: the fileset is installed, one of the first two connectivity states
		// is true, and the ECM connection type setting is 0.
		return UiEngine.getInstance().getGlHelper().hasFileset(fp)
				&& (UiEngine.getInstance().getDeviceMonitorEngine().getConnectivityStates()[0] || UiEngine.getInstance().getDeviceMonitorEngine().getConnectivityStates()[1])
				&& AppSettings.getInstance(context).getEcmConnectionType() == 0;
	}
}
