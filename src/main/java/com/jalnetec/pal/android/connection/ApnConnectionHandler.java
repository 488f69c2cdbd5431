/*
 * Switches the device's preferred cellular APN to one supplied in the connection config, then
 * opens a socket, TLS or HTTP connection over it. Each open call passes the config's "default_apn"
 * array to applyDefaultApn. That method looks the APN up in the telephony carriers table, inserts
 * a row when none matches, and writes its id to the preferapn entry. The id that was preferred
 * before the switch is kept in defaultApnId, so destroy can restore it and delete any row this
 * handler inserted.
 */
package com.jalnetec.pal.android.connection;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jalnetec.nb.client.APNInfo;
import com.jalnetec.pal.android.telephony.CellTelephonyMonitor;
import com.jalnetec.pal.network.IConnection;
import com.jalnetec.pal.network.IConnectionConfig;
import com.jalnetec.pal.network.IConnectionHandler;
import com.jalnetec.pal.network.IHttpConnection;
import com.jalnetec.pal.telephony.GSMNetwork;

import java.io.IOException;
import java.net.UnknownHostException;

public class ApnConnectionHandler implements IConnectionHandler {

    /**
     * destroy sets this to null, and every later lookup through it then throws
     * NullPointerException.
     */
    private Context context;
	/**
	 * When true, openConnection returns an AndroidConnection whatever TLSMODE says.
	 */
	private boolean useAlternateConnection = false;
	private APNInfo defaultApn;
	/**
	 * Id that applyDefaultApn last passed to setPreferredApnId; it is -1 when both the lookup and
	 * the creation of a row failed.
	 */
	private int currentApnId;
	/**
	 * Preferred id seen before this handler's latest switch; destroy writes it back.
	 */
	private int defaultApnId;
	/**
	 * Set once a carriers row is inserted, so destroy deletes only a row this handler made.
	 */
	private boolean apnCreated = false;
	private final Uri carriersUri = Uri.parse("content://telephony/carriers");
	private final Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

	/**
	 * Both constructors read the current preferred APN first, so defaultApnId and currentApnId
	 * start equal, and a destroy with no switch restores the same id.
	 */
	public ApnConnectionHandler(Context _context) {
		context = _context;
		defaultApnId = getPreferredApnId();
		currentApnId = defaultApnId;
	}
	
	public ApnConnectionHandler(Context _context, boolean _useAlternateConnection) {
		useAlternateConnection = _useAlternateConnection;
		context = _context;
		defaultApnId = getPreferredApnId();
		currentApnId = defaultApnId;
	}
	
	/**
	 * Returns -1 when the query gives no cursor or an empty one. On an empty cursor moveToFirst
	 * fails and getShort throws CursorIndexOutOfBoundsException, which is caught. The id is read
	 * as a short and widened to int.
	 */
	private int getPreferredApnId() {
		final short DEFAULT_ID = -1;
		short id = DEFAULT_ID;
		Cursor res = context.getContentResolver().query(preferApnUri, null, null, null, null);
		
		if (res != null) {
			res.moveToFirst();
			try {
				id = res.getShort(res.getColumnIndex("_id"));
			} catch (CursorIndexOutOfBoundsException cioobe) {
				cioobe.printStackTrace();
			}
			res.close();
		}

		return id;
	}	
	
	/**
	 * Returns the id of an existing matching row when findApnId finds one. Otherwise it tries to
	 * insert a new carriers row and returns that row's id, or -1 when creation is skipped or
	 * fails.
	 */
	private int findOrCreateApnId(APNInfo _apn) {

		int id = findApnId(_apn);
		
		if (id == -1) {
	
			id = -1;
			
			// No row is created unless GetNetworkType returns 1, and none is created without GSM
			// cell information, because the row needs its MCC and MNC.
			if (CellTelephonyMonitor.getInstance(context).GetNetworkType() != 1) {
				return id;
			}
			
			ContentResolver contentResolver = context.getContentResolver();		
			ContentValues newRow = new ContentValues();
			TelephonyManager tel = ((TelephonyManager) context.getSystemService (Context.TELEPHONY_SERVICE));
			GSMNetwork gn = CellTelephonyMonitor.getInstance(context).getGSMCellTowerInformation();
			
			if (gn == null) {
				return id;
			}
			
			// numeric is the two codes joined as decimal text, e.g. MCC 234 and MNC 15 give
			// "23415".
			String countryCode = String.valueOf(gn.getMCC());
			String networkCode = String.valueOf(gn.getMNC());

			newRow.put("name",
					tel.getSimOperatorName() + "_GPS");
			newRow.put("apn", _apn.getApn());
			newRow.put("mcc", countryCode);
			newRow.put("mnc", networkCode);
			newRow.put("numeric", countryCode + networkCode);
			newRow.put("user", _apn.getUsername());
			newRow.put("password", _apn.getPassword());
			newRow.put("proxy", _apn.getIpProxy());
			newRow.put("port", _apn.getPortNumber());
			try {
				// insert returns the new row's URI, and querying it back is how the generated _id
				// is learned. Any exception here is printed and leaves id at -1.
				Uri uri = contentResolver.insert(carriersUri, newRow);

				if (uri != null) {
					Cursor res = contentResolver.query(uri,
							null, null, null, null);
					if (res != null) {
						int apnIdColumnIndex = res.getColumnIndex("_id");
						res.moveToFirst();
						id = res.getShort(apnIdColumnIndex);
						apnCreated = true;
						res.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		
		return id;
	}

	/**
	 * An id of -1 is ignored, and nothing is written when the id is already preferred. Otherwise
	 * the id preferred just before is saved in defaultApnId, so a second call with the same id
	 * leaves defaultApnId alone.
	 */
	private void setPreferredApnId(int apnId) {
		if (apnId != -1) {
			int oldApnId = getPreferredApnId();
			if (oldApnId != apnId) {
				// save default
				defaultApnId = oldApnId;
				ContentValues apnIdContentValues = new ContentValues();
				apnIdContentValues.put("apn_id", apnId);
				ContentResolver contentResolver = context.getContentResolver();
				try {
					contentResolver.update(preferApnUri, apnIdContentValues, null, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Only the first array element is used; a null array or a null first element leaves the
	 * preferred APN and both ids unchanged.
	 */
	private void applyDefaultApn(APNInfo[] apnDefault) {
		if (apnDefault != null && apnDefault[0] != null) {
			defaultApn = apnDefault[0];
			currentApnId = findOrCreateApnId(defaultApn);
			Log.i("ConnectionHandler.java", "defaultAPN is "
					+ defaultApn.getApn());
			setPreferredApnId(currentApnId);
		}
	}

	/**
	 * Compares the user, password, port and proxy of the row at position with the APNInfo. A null
	 * APNInfo value matches a null or empty column, while a non-null value must be equal. For
	 * example, user null matches a column of "", but user "" does not match a null column.
	 */
	private boolean matchesApn(Cursor cursor, APNInfo apn, int position) {
		
		boolean matches = true;
		cursor.moveToPosition(position);
		
		String apnUsername = apn.getUsername();
		String username = cursor.getString(cursor
		                          						.getColumnIndex("user"));
		String apnPassword = apn.getPassword();
		String password = cursor.getString(cursor
		                          						.getColumnIndex("password"));
		String apnPort = apn.getPortNumber();
		String port = cursor.getString(cursor
		                      						.getColumnIndex("port"));
		
		String apnProxy = apn.getIpProxy();
		String proxy = cursor.getString(cursor
		                     						.getColumnIndex("proxy"));

		if (apnUsername == null) {
			if (username != null && username.length() != 0) {
				matches = false;
			}
		} else {
			if (!apnUsername.equals(username)) {
				matches = false;
			}
		}
		
		if (apnPassword == null) {
			if (password != null && password.length() != 0) {
				matches = false;
			}
		} else {
			if (!apnPassword.equals(password)) {
				matches = false;
			}
		}
		
		if (apnPort == null) {
			if (port != null && port.length() != 0) {
				matches = false;
			}
		} else {
			if (!apnPort.equals(port)) {
				matches = false;
			}
		}
		
		if (apnProxy == null) {
			if (proxy != null && proxy.length() != 0) {
				matches = false;
			}
		} else {
			if (!apnProxy.equals(proxy)) {
				matches = false;
			}
		}
		
		return matches;
	}
	
	/**
	 * Scans every carriers row and returns the _id of the first one whose apn column equals
	 * _apn.getApn() and whose other fields pass matchesApn; getApn must not return null. An empty
	 * table makes moveToFirst fail and the first read throw CursorIndexOutOfBoundsException, which
	 * yields -1.
	 */
	private int findApnId(APNInfo _apn) {
        Cursor res = context.getContentResolver().query(carriersUri, null, null, null, null);
        int apnId = -1;
        if (res != null) {
        	try {
        		res.moveToFirst();
	    		int apnColumnIndex = res.getColumnIndex("apn");
	    		String apn = _apn.getApn();
	    		do {
	    			if (apn.equals(res.getString(apnColumnIndex)) && matchesApn(res, _apn, res.getPosition())) {
	    				apnId = res.getShort(res.getColumnIndex("_id"));
	    				break;
	    			}
	    		} while (res.moveToNext());
        	} catch (CursorIndexOutOfBoundsException cioobe) {
        		apnId = -1;
        		cioobe.printStackTrace();
        	}
			res.close();
        }
        return apnId;
	} 

	private void deleteApn(int apnId) {
		
		ContentResolver contentResolver = context
				.getContentResolver();
		
		contentResolver.delete(carriersUri, "_id = " + apnId, null);
	}
	
	/**
	 * Deletes the inserted row only when it is not also the original default. It then points
	 * preferapn back at defaultApnId, which is skipped if that id is -1.
	 */
	public void destroy() {
		if (apnCreated && defaultApnId != currentApnId) {
			deleteApn(currentApnId);
		}
		setPreferredApnId(defaultApnId);
		defaultApn = null;
		context = null;
	}

	/**
	 * Applies the config's APN on every call before choosing a transport. It returns an
	 * AndroidConnection when useAlternateConnection is set, a plain socket when TLSMODE is missing
	 * or empty, and an SslSocketConnection otherwise, including for "INSECURE".
	 */
	public IConnection openConnection(IConnectionConfig config) throws IOException {
		applyDefaultApn((APNInfo[]) config
					.getObjectProperty("default_apn"));
		if (useAlternateConnection) {
			return new AndroidConnection(config, context);
		}
		String tlsMode = config.getProperty("TLSMODE");
		if (tlsMode == null || "".equals(tlsMode)) {
			return new PlainSocketConnection(config, context);
		} else {
			return new SslSocketConnection(config, context);
		}
	}
	
	/**
	 * Applies the config's APN, then throws UnknownHostException unless at least one reported
	 * network is connected; only then is the HTTP connection built.
	 */
	public IHttpConnection openHttpConnection(IConnectionConfig config)
			throws IOException {
		applyDefaultApn((APNInfo[]) config
				.getObjectProperty("default_apn"));
		
		boolean isAnyConnected = false;
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] allNetworkInfo = conMan.getAllNetworkInfo();
		if (allNetworkInfo != null) {
			for (NetworkInfo info : allNetworkInfo) {
				// The || keeps the flag true once any network is connected.
				isAnyConnected = isAnyConnected || info.isConnected();
			}
		}

		if (!isAnyConnected) {
			throw new UnknownHostException("No network available");
		}
		
		return new HttpConnectionImpl(config, context);
	}
}
