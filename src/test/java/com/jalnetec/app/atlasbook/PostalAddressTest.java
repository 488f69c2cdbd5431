/*
 * Each case sends a URI through the system's view resolution to the postal address screen, clicks
 * one of its four options and reads the app-to-app command the screen broadcasts. A fake contacts
 * provider serves the address text from a static field, so each case sets that field before
 * picking. The command's context string is checked for the chosen command letter, the immediate
 * flag, and either a freeform address or a latitude and longitude.
 */
package com.jalnetec.app.atlasbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A postal address handed over by the contacts app (or a geo: link) becomes an app-to-app command. */
@RunWith(RobolectricTestRunner.class)
public class PostalAddressTest {

	/** The contacts app's side: one postal address row. */
	public static class Contacts extends ContentProvider {
		/**
		 * Static so the test can change the row's address between picks; every query returns this
		 * single row, whatever the URI.
		 */
		static String address;
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {"_id", "data1"});
			c.addRow(new Object[] {1, address});
			return c;
		}
		/**
		 * This MIME type is what resolveType reports for any contacts URI, and it is what the
		 * screen's intent filter is matched against.
		 */
		@Override public String getType(Uri uri) { return "vnd.android.cursor.item/postal-address_v2"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private static String pick(Uri data, int option) {
		// Another app (contacts, a geo: link) asks the system to view the data: it resolves to this screen.
		Intent view = new Intent(Intent.ACTION_VIEW, data);
		// The type is set explicitly because resolution matches on it. resolveType asks the
		// provider for a content URI and gives null for a geo: URI, which then matches by scheme.
		view.setDataAndType(data, view.resolveType(RuntimeEnvironment.getApplication().getContentResolver()));
		ActivityInfo to = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
		assertEquals(PostalAddressHandleActivity.class.getName(), to.name);
		assertTrue(to.exported);
		view.setClassName(to.packageName, to.name);
		PostalAddressHandleActivity a = Robolectric.buildActivity(PostalAddressHandleActivity.class, view).setup().get();
		ListView options = a.getListView();
		// The screen must offer exactly four options, and the index passed in picks one of the
		// OPTION_ constants.
		assertEquals(4, options.getAdapter().getCount());
		shadowOf(options).performItemClick(option);
		assertTrue(a.isFinishing());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast is taken because earlier picks in the same test have already
		// broadcast their own commands.
		Intent command = sent.get(sent.size() - 1);
		assertEquals("com.nim.AlveDor.app2app", command.getAction());
		return command.getStringExtra("context");
	}

	@Test
	public void contactAddressOrGeoLinkBecomesTheChosenCommand() {
		Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
		// The ampersand in this address is expected to appear as [@] in freeform, so it does not
		// read as a separator between the command's parameters. Navigate is the only option
		// expected to give immediate=T.
		Contacts.address = "1 Main St & 2nd, Irvine CA";
		String cmd = pick(Uri.parse("content://com.android.contacts/data/7"), PostalAddressHandleActivity.OPTION_NAVIGATE);
		assertTrue(cmd, cmd.startsWith("alvedor:app2app?version=1.0&"));
		assertTrue(cmd, cmd.contains("&commands=N&immediate=T&freeform=1 Main St [@] 2nd, Irvine CA"));

		// An address of the form name@lat,lon is expected to give lat and lon parameters instead
		// of freeform text.
		Contacts.address = "Office@33.61,-117.71";
		cmd = pick(Uri.parse("content://com.android.contacts/data/8"), PostalAddressHandleActivity.OPTION_MAP);
		assertTrue(cmd, cmd.endsWith("&commands=M&immediate=F&lat=33.61&lon=-117.71"));

		// A geo: URI with coordinates gives lat and lon. With 0,0 and a q parameter, the query
		// text becomes the freeform value instead.
		cmd = pick(Uri.parse("geo:33.6,-117.7?z=12"), PostalAddressHandleActivity.OPTION_LIST);
		assertTrue(cmd, cmd.endsWith("&commands=L&immediate=F&lat=33.6&lon=-117.7"));
		cmd = pick(Uri.parse("geo:0,0?q=5 Park Ave"), PostalAddressHandleActivity.OPTION_PREVIEW_MAP);
		assertTrue(cmd, cmd.endsWith("&commands=PM&immediate=F&freeform=5 Park Ave"));
	}
}
