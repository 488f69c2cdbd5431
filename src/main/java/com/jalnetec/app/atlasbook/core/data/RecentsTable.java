/*
 * Stores recently used places in a SQLite table named Recents, capped at MAX_RECENTS rows, and
 * tracks each row's link to a server copy through a sync item id and a consistency flag. Location,
 * categories, phone numbers and details are each written to their own blob through
 * PlaceSerializer. The extra app contents of a place are kept apart in a PoiExtContentStore keyed
 * by row id and are reattached on every read. A save first looks for a stored place with the same
 * address: a match is rewritten and flagged inconsistent, otherwise a new row is inserted, and one
 * row is evicted first when the table is full. Sync code reads unsynced rows (null sync id) and
 * inconsistent rows (sync id set, flag 'false'), and the delete paths hand the removed sync ids to
 * AppSettings.
 */
package com.jalnetec.app.atlasbook.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.ExtappContent;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class RecentsTable extends DatabaseTable {

    /**
     * Upper bound on stored rows, checked by savePlaceWithOptions before each insert. Once 100
     * rows exist, a save with overwrite deletes one row first, and a save without it returns -1.
     */
    public static final int MAX_RECENTS = 100;

    public static final String COLUMN_PLACE_ID = "placeId";

    public static final String COLUMN_SERVER_MOD_TIME = "serverModTime";

    public static final String COLUMN_CLIENT_MOD_TIME = "clientModTime";

    public static final String COLUMN_FAV_NAME = "favname";

    /**
     * These are positions in COLUMNS, not SQLite column numbers: 1 is "location", 2 "phoneNumber",
     * 3 "categories", 5 "detail" and 8 "syncItemId". Indices 0, 4, 6 and 7 are used as literals
     * further down.
     */
    private static final int COLUMN_LOCATION = 1;

    private static final int COLUMN_PHONE_NUMBERS = 2;

    private static final int COLUMN_CATEGORIES = 3;

    private static final int COLUMN_DETAIL = 5;

    private static final int COLUMN_SERVER_SYNC_ID = 8;

    /**
     * Holds the same value as COLUMN_PLACE_ID and is passed to the superclass constructor as the
     * key column.
     */
    private static final String COLUMN_ID = "placeId";

    private static final String COLUMN_CONSISTENT = "consistentWithServer";

    private static final String TABLE_NAME = "Recents";

    /**
     * Adds the consistency column to a table created without it. The constructor runs this only
     * when needsConsistencyColumn finds the name missing from the stored CREATE statement.
     */
    private static final String ALTER_TABLE_SQL = "ALTER TABLE " + TABLE_NAME
            + " ADD " + COLUMN_CONSISTENT + " DEFAULT true;";

    /**
     * IF NOT EXISTS lets this run on every construction. An existing table keeps its old columns,
     * which is why the ALTER step follows it.
     */
    static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + " Recents (placeId INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "location BLOB, phoneNumber BLOB, categories BLOB, favname VARCHAR, "
            + "detail BLOB, serverModTime VARCHAR, clientModTime LONG, syncItemId VARCHAR"
            + ", " + COLUMN_CONSISTENT + " DEFAULT true);";

    /**
     * Order matters here: the index constants above and the literal indices in toContentValues and
     * fromCursor all point into this array. Inserting or reordering a name shifts what every blob
     * and value is read from and written to.
     */
    private static final String[] COLUMNS = new String[] { COLUMN_PLACE_ID,
            "location", "phoneNumber", "categories", COLUMN_FAV_NAME,
            "detail", COLUMN_SERVER_MOD_TIME, COLUMN_CLIENT_MOD_TIME,
            "syncItemId", COLUMN_CONSISTENT };

    /**
     * Holds extra app contents per place id. It is filled on insert, read by fromCursor and
     * cleared by deleteById and deleteAll.
     */
    private PoiExtContentStore contentStore;

    /**
     * The content store is fetched before any read can happen. The table is then created if
     * absent, and an older schema is upgraded in place.
     */
    public RecentsTable(Context context) {
        super(context, COLUMN_ID);
        contentStore = UiEngine.initialize(context).getChHelper().getExtContentStore();
        database.execSQL(CREATE_TABLE_SQL);
        if (needsConsistencyColumn()) {
            Logger.e("Test", "update recent sql!");
            database.execSQL(ALTER_TABLE_SQL);
        }
    }

    /**
     * Joins the non-empty parts with ", ". For example, city "Lyon", no state, zip "69001" and
     * country "FR" give "Lyon, 69001, FR". When the city is empty but the state is set, the result
     * starts with ", ". It is used only as an equality key for type 3 locations.
     */
    private String formatLocation(Location location) {

        StringBuilder addressBuilder = new StringBuilder();

        String city = location.getCity();
        String state = location.getState();
        String zipcode = location.getPostalCode();
        String country = location.getCountry();

        if (city != null && city.length() > 0) {
            addressBuilder.append(city);
        }
        if (state != null && state.length() > 0) {
            addressBuilder.append(", ").append(state);
        }
        if (zipcode != null && zipcode.length() > 0) {
            addressBuilder.append(", ").append(zipcode);
        }
        if (country != null && country.length() > 0) {
            addressBuilder.append(", ").append(country);
        }
        return addressBuilder.toString();
    }

    /**
     * Reads every row of the cursor into a list through fromCursor. An empty cursor yields an
     * empty list, and a row that fails to decode aborts the whole read with ErrorCodeException.
     */
    private ArrayList readPlaces(Cursor cur) throws ErrorCodeException {

        ArrayList recentPlaces = new ArrayList();

        cur.moveToFirst();

        for (int i = 0; i < cur.getCount(); i++, cur.moveToNext()) {
            recentPlaces.add(fromCursor(cur));
        }

        return recentPlaces;
    }

    /**
     * The place id must already be set, because the lookup is by id. When the store has nothing
     * for that id, the place is left unchanged.
     */
    private void attachExtappContents(Place place) {
        NamedList outbound = contentStore.getReceived(place.getId());
        if (null == outbound) {
            return;
        }
        Vector<ExtappContent> contents = (Vector<ExtappContent>) outbound.getItems();
        for (ExtappContent c : contents) {
            place.addExtappContent(c);
        }
    }

    /**
     * Returns a map from row id to address text for every stored place whose address equals the
     * given place's. It loads and decodes the whole table through queryAll on each call.
     */
    private Hashtable findSameLocationPlaces(Place place) {
        ArrayList places = new ArrayList();
        Hashtable results = new Hashtable();
        places = queryAll();

        // Type 3 locations are compared by formatLocation and only against other type 3 rows.
        // Every other type is compared by its default address lines, and only against non-type-3
        // rows.
        if (place.getLocation().getType() == 3) {
            String addr = formatLocation(place.getLocation());
            // compare location.
            for (Iterator iter = places.iterator(); iter.hasNext();) {
                Place item = (Place) iter.next();
                if (item.getLocation().getType() == 3) {
                    String itemAddr = formatLocation(item.getLocation());
                    if (itemAddr.equals(addr)) {
                        results.put(item.getId(), itemAddr);
                    }
                }
            }
        } else {
            String addr = Utilities.getAddressLinesDefault(place.getLocation());
            // compare
            for (Iterator iter = places.iterator(); iter.hasNext();) {
                Place item = (Place) iter.next();
                if (item.getLocation().getType() != 3) {
                    String itemAddr = Utilities.getAddressLinesDefault(item
                            .getLocation());
                    if (itemAddr.equals(addr)) {
                        results.put(item.getId(), itemAddr);
                    }
                }
            }

        }
        return results;
    }

    /**
     * Decides whether the ALTER step is needed by reading the CREATE statement SQLite keeps in
     * sqlite_master and searching its text for the column name. It returns false when no row is
     * found or the query fails, so the ALTER is skipped in those cases.
     */
    private boolean needsConsistencyColumn() {
        boolean needUpdate = false;
        Cursor c = null;
        try {
            c = database.query("sqlite_master", new String[] { "sql" },
                    "tbl_name='" + TABLE_NAME + "'", null, null, null, null);
            if (c.moveToFirst()) {
                String sql = c.getString(0);
                c.close();
                if (sql.contains(COLUMN_CONSISTENT)) {
                    // column exists already
                } else {
                    needUpdate = true;
                }
            }
        } catch (SQLException e) {
            Logger.e(this, e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return needUpdate;
    }

    /**
     * This is the default save: it evicts a row if the table is full and stamps the current time
     * as the client modification time.
     */
    public long savePlace(Place place) throws ErrorCodeException {
        return savePlaceWithOptions(place, true, false);
    }

    /**
     * Returns the id of the inserted or updated row. It returns -1 when the location type is 4, or
     * when the table is full and overwrite is false. A place whose address matches a stored one
     * never adds a row; the matched row is rewritten and flagged inconsistent instead.
     */
    public long savePlaceWithOptions(Place place, boolean overwrite, boolean preserveClientModTime) throws ErrorCodeException {
        long id = -1;

        // Type 4 locations are never stored. The caller gets -1, and the place's client time is
        // left unchanged.
        if (place.getLocation().getType() == 4) {
            return id;
        }
        // The time must be set before the write, because getRecentPlaces orders by this column.
        if (!preserveClientModTime) {
            place.setClientModTime(System.currentTimeMillis());
        }
        Hashtable same = findSameLocationPlaces(place);
        // With several matches, the key the Hashtable enumerates first is used. That is not
        // necessarily the lowest or oldest id.
        int updateid = same.size() > 0 ? ((Integer) same.keys().nextElement())
                .intValue() : -1;

        if (updateid == -1) {
            // get all entries
            Cursor c = database.query(getTableName(), getColumns(), null, null,
                    null, null, null);
            int entryCount = c.getCount();

            // On a full table, overwrite removes the first row the unordered query returns.
            // Without overwrite, nothing is written.
            if (entryCount >= MAX_RECENTS) {
                // delete the earliest entry to keep the maximum size
                if (overwrite) {
                    c.moveToFirst();
                    int placeId = c.getInt(c.getColumnIndex(COLUMN_PLACE_ID));
                    int syncIndex = c.getColumnIndex(COLUMNS[COLUMN_SERVER_SYNC_ID]);
                    String syncId = c.getString(syncIndex);
                    String[] ids = new String[]{syncId};
                    // Removing a row before the insert keeps the count at MAX_RECENTS. deleteById
                    // also clears that row's extra contents.
                    deleteById(placeId);
                    // Remove the local sync item
                    AppSettings appSettings = AppSettings.getInstance(UiEngine
                            .getInstance().getContext());
                    appSettings.removeDeletedItems(ids, 0);

                } else {
                    c.close();
                    return -1;
                }

            }
            c.close();

            // toContentValues never sets syncItemId, so the new row has a null sync id.
            // getUnsyncedPlaces reports it until setSyncItemId runs.
            id = super.insert(place);
            Vector contents = place.getExtappContents();
            // Extra contents are stored under the placeId read from the last row of an unordered
            // full-table query, which is taken to be the row just inserted. The NamedList count
            // field carries that id, and "R" is its name.
            if (0 != contents.size()) {
                NamedList outbound = new NamedList();
                Cursor cur = database.query(getTableName(), getColumns(), null,
                        null, null, null, null);
                cur.moveToLast();
                int rowNumber = cur.getInt(cur.getColumnIndex(COLUMN_PLACE_ID));
                cur.close();
                outbound.setCount(rowNumber);
                outbound.setItems(contents);
                outbound.setName("R");
                contentStore.insertRecord(outbound);
            }
        } else {
            // The returned id is the existing row's. markUnsynced rewrites that row's data and
            // sets its flag to 'false'.
            id = updateid;
            markUnsynced(place, updateid);
        }

        return id;
    }

    @Override
    protected ContentValues toContentValues(Object row)
            throws ErrorCodeException {
        return toContentValues((Place) row);
    }

    /**
     * Returns the most recent rows first by clientModTime, limited to numberOfEntries rows. Errors
     * are logged, not thrown. If a row fails to decode, the list holds only the rows read before
     * it.
     */
    public ArrayList getRecentPlaces(int numberOfEntries) {
        Cursor c = null;
        ArrayList recentPlaces = new ArrayList();

        try {

            // An empty selection means no WHERE clause. The limit is passed as text and applied
            // after the sort.
            c = database.query(getTableName(), getColumns(), "", null, null,
                    null, COLUMNS[7] + " DESC", String
                            .valueOf(numberOfEntries));

            int entryCount = c.getCount();

            c.moveToFirst();

            for (int i = 0; i < entryCount; i++) {
                recentPlaces.add(fromCursor(c));
                c.moveToNext();
            }

        } catch (SQLException e) {
            Logger.e(this, e.toString());
        } catch (ErrorCodeException e) {
            Logger.e(this, e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return recentPlaces;
    }

    /**
     * The column name is concatenated into the ORDER BY clause as is, so it must be a name from
     * COLUMNS. For example, (COLUMN_FAV_NAME, true) orders by "favname ASC". Errors are logged,
     * and a partial or empty list is returned.
     */
    public ArrayList getPlacesSorted(String sortByColumnName,
            boolean ascending) {

        String orderBy = (ascending) ? (sortByColumnName + " ASC")
                : (sortByColumnName + " DESC");

        Cursor cur = null;
        ArrayList recents = new ArrayList();

        try {
            cur = database.query(getTableName(), getColumns(), "", null, null,
                    null, orderBy);

            int entryCount = cur.getCount();

            cur.moveToFirst();

            for (int i = 0; i < entryCount; i++) {
                recents.add(fromCursor(cur));
                cur.moveToNext();
            }
        } catch (SQLException e) {
            Logger.e(this, e.toString());
        } catch (ErrorCodeException e) {
            Logger.e(this, e.toString());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return recents;
    }

    /**
     * Returns a map from id to name for stored places with the same location and exactly the same
     * name. The partial flag only switches the SQL prefilter from = to LIKE '%name%', which loads
     * more candidates. The Java check below still demands exact, case-sensitive name equality. The
     * name goes through escape before it is placed inside quotes.
     */
    public Hashtable findMatchingPlaces(Place place, boolean partial) {
        ArrayList places = new ArrayList();
        Hashtable results = new Hashtable();
        if (partial) {
            places = super.queryColumns(COLUMN_FAV_NAME + " like '%"
                    + escape(place.getName()) + "%'", null, null,
                    null, null);
        } else {
            places = super.queryColumns(COLUMN_FAV_NAME + " = '"
                    + escape(place.getName()) + "'", null, null,
                    null, null);
        }

        // compare location.
        for (Iterator iter = places.iterator(); iter.hasNext();) {
            Place item = (Place) iter.next();

            // equal location
            if (place.getLocation().sameLocation(item.getLocation())
                    && item.getName().equals(place.getName())) {
                results.put(item.getId(), item.getName());
            }
        }
        return results;
    }

    /**
     * Writes the place's data to row placeId, then sets consistentWithServer to 'false'. Once the
     * row has a sync id, countInconsistent and getInconsistentPlaces report it. A row without a
     * sync id is counted as unsynced instead.
     */
    public void markUnsynced(Place place, long placeId)
            throws ErrorCodeException {

        super.update(place, placeId);
        
        String queryStr = " update " + TABLE_NAME + " set " + COLUMN_CONSISTENT
                + "='" + "false" + "' where " + COLUMN_PLACE_ID + " = "
                + placeId;

        // rawQuery prepares the UPDATE, but SQLite only runs it when the cursor is stepped, so
        // moveToFirst is what applies the change.
        Cursor mCursor = database.rawQuery(queryStr, null);
        mCursor.moveToFirst();
        mCursor.close();
    }

    /**
     * Every update through the base class API is routed here, so any edit marks the row as
     * differing from the server.
     */
    @Override
    public void update(Object row, long id) throws ErrorCodeException {
        markUnsynced((Place) row, id);
    }

    /**
     * Both values are bound as arguments. Setting the flag back to 'true' with a non-null sync id
     * takes the row out of both the unsynced and the inconsistent sets.
     */
    public void setSyncItemId(String placeId, String syncId) {
        String queryStr = " update " + TABLE_NAME + " set "
                + COLUMNS[COLUMN_SERVER_SYNC_ID] + " = ?, " + COLUMN_CONSISTENT + "='true' where "
                + COLUMN_PLACE_ID + " = ?";

        Cursor mCursor = database.rawQuery(queryStr, new String[] { syncId, placeId });
        mCursor.moveToFirst();
        mCursor.close();
    }

    @Override
    protected String[] getColumns() {
        return COLUMNS;
    }

    /**
     * Inserts through the base API also go through savePlace. They therefore get the address
     * matching, the size cap with eviction and a new client time.
     */
    @Override
    public long insert(Object row) throws ErrorCodeException {
        return savePlace((Place) row);
    }

    /**
     * Returns the placeId of the first row holding this sync item id, or -1 when no row matches or
     * the query fails.
     */
    public long getPlaceIdBySyncItemId(String syncItemId) {
        long plcid = -1;
        Cursor c = null;
        try {

            c = database.query(getTableName(), new String[] { COLUMNS[0] },
                    "syncItemId = ?", new String[] { syncItemId }, null, null, null);

            if (c.moveToFirst()) {
                plcid = c.getLong(0);
            }

        } catch (SQLException e) {
            Logger.e(this, e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return plcid;
    }

    /**
     * Serialises each part of the place into its own blob, using a fresh buffer each time, then
     * adds the name and both times. placeId, syncItemId and the flag are never set here; on insert
     * they take the table's autoincrement, null and default values. Any IOException becomes
     * ErrorCodeException with code 5.
     */
    protected ContentValues toContentValues(Place place)
            throws ErrorCodeException {
        ContentValues values = new ContentValues();

        ByteArrayOutputStream ba = null;
        try {
            ba = new ByteArrayOutputStream();
            PlaceSerializer.writeLocation(new DataOutputStream(ba), place
                    .getLocation());
            values.put(COLUMNS[COLUMN_LOCATION], ba.toByteArray());

            ba = new ByteArrayOutputStream();
            PlaceSerializer.writeCategories(new DataOutputStream(ba), place);
            values.put(COLUMNS[COLUMN_CATEGORIES], ba.toByteArray());

            ba = new ByteArrayOutputStream();
            PlaceSerializer
                    .writePhoneNumbers(new DataOutputStream(ba), place);
            values.put(COLUMNS[COLUMN_PHONE_NUMBERS], ba.toByteArray());

            ba = new ByteArrayOutputStream();
            PlaceSerializer.writePlaceDetails(new DataOutputStream(ba), place);
            values.put(COLUMNS[COLUMN_DETAIL], ba.toByteArray());

        } catch (IOException ex) {
            throw new ErrorCodeException(5, ex);
        }
        
        // Indices 4, 6 and 7 are favname, serverModTime and clientModTime.
        values.put(COLUMNS[4], place.getName());
        values.put(COLUMNS[6], Long.valueOf(place.getServerModTime()));
        values.put(COLUMNS[7], Long.valueOf(place.getClientModTime()));

        return values;
    }

    /**
     * Rebuilds a Place from the current cursor row, reading the same four blobs that
     * toContentValues writes. The cursor must already be positioned on a row. A decoding
     * IOException becomes ErrorCodeException with code 4.
     */
    @Override
    protected Place fromCursor(Cursor cursor) throws ErrorCodeException {
        Place place = new Place();
        try {
            byte[] blob = cursor
                    .getBlob(cursor.getColumnIndex(COLUMNS[COLUMN_LOCATION]));

            place.setLocation(PlaceSerializer
                    .readLocation(new DataInputStream(
                            new ByteArrayInputStream(blob))));

            blob = cursor.getBlob(cursor
                    .getColumnIndex(COLUMNS[COLUMN_CATEGORIES]));

            PlaceSerializer.readCategories(new DataInputStream(
                    new ByteArrayInputStream(blob)), place);

            blob = cursor.getBlob(cursor
                    .getColumnIndex(COLUMNS[COLUMN_PHONE_NUMBERS]));

            PlaceSerializer.readPhoneNumbers(
                    new DataInputStream(new ByteArrayInputStream(blob)), place);

            blob = cursor.getBlob(cursor.getColumnIndex(COLUMNS[COLUMN_DETAIL]));

            PlaceSerializer.readPlaceDetails(
                    new DataInputStream(new ByteArrayInputStream(blob)), place);
            
        } catch (IOException ex) {
            throw new ErrorCodeException(4, this, ex);
        }
        // Indices 7, 6 and 0 are clientModTime, serverModTime and placeId.
        place.setClientModTime(cursor.getLong(cursor
                .getColumnIndex(COLUMNS[7])));
        place.setServerModTime(cursor.getLong(cursor
                .getColumnIndex(COLUMNS[6])));
        place.setId(cursor.getInt(cursor.getColumnIndex(COLUMNS[0])));

        // This must come after setId, because the content lookup uses that id.
        attachExtappContents(place);
        
        String favName = cursor.getString(cursor
                .getColumnIndex(COLUMNS[4]));
        // A null stored name reads back as an empty string, so name comparisons such as those in
        // findMatchingPlaces do not meet null.
        place.setName((favName == null) ? "" : favName);

        return place;
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    /**
     * The row's sync id is read first, because the row is gone after super.deleteById. A missing
     * row, or one without a sync id, skips the AppSettings step. The extra contents stored under
     * the id are deleted last.
     */
    @Override
    public void deleteById(long id) {
        String syncId = "";
        Cursor rs = null;
        try {
            rs = database.query(getTableName(),
                    new String[] { COLUMNS[COLUMN_SERVER_SYNC_ID] }, "placeId =" + id, null,
                    null, null, null);
            if (rs.moveToFirst()) {
                if (rs.getString(0) != null)
                    syncId = rs.getString(0);
            }
        } catch (SQLException e) {
            Logger.e(this, e.toString());
        } finally {
            if (rs != null) {
                rs.close();
            }
        }

        if(syncId.length() > 0){
	        AppSettings appSettings = AppSettings
	                .getInstance(UiEngine.getInstance().getContext());
	        appSettings.removeDeletedItems(new String[] { syncId },0);
    	}
        super.deleteById(id);
        contentStore.deleteReceived(id);
    }

    public Place getPlaceById(long id) {
        String condition = "placeId=" + id;
        return (Place) queryFirst(condition, null, null, null);
    }

    /**
     * Loads every row in storage order. Errors are logged, and a decode failure ends the loop,
     * returning the places read up to that point.
     */
    @Override
    public ArrayList queryAll() {
        ArrayList recents = new ArrayList();
        Cursor cur = null;
        try {
            cur = database.query(getTableName(), getColumns(), "", null, null,
                    null, null);

            int entryCount = cur.getCount();

            cur.moveToFirst();

            for (int i = 0; i < entryCount; i++) {
                recents.add(fromCursor(cur));
                cur.moveToNext();
            }
        } catch (SQLException e) {
            Logger.e(this, e.toString());
        } catch (ErrorCodeException e) {
            Logger.e(this, e.getMessage());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return recents;
    }

    /**
     * Collects every row's sync id, hands them all to AppSettings in one call, then clears the
     * table and all extra contents. Unsynced rows add null entries to that array.
     */
    @Override
    public void deleteAll() {
        ArrayList ids = new ArrayList();
        Cursor cur = null;
        try {
            cur = database.query(getTableName(),
                    new String[] { COLUMNS[COLUMN_SERVER_SYNC_ID] }, "", null, null, null, null);
            int entryCount = cur.getCount();

            cur.moveToFirst();

            for (int i = 0; i < entryCount; i++) {
                ids.add(cur.getString(0));
                Logger.log("deleteAllRecent", "recent sync item id="+cur.getString(0));
                cur.moveToNext();
            }
        } catch (SQLException e) {
            Logger.e(this, e.toString());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        // This is reached only when at least one id was read. With an empty table, or when the
        // query fails before any row is read, nothing is deleted.
        if(ids.size() > 0){
            AppSettings appSettings = AppSettings.getInstance(UiEngine.getInstance().getContext());
            appSettings.removeDeletedItems((String[]) ids.toArray(new String[ids.size()]), 0);
	    	super.deleteAll();
	        contentStore.deleteAllReceived();
    	}
    }

    /**
     * Returns the rows that setSyncItemId has not yet stamped. Errors are logged, and an empty
     * list is returned.
     */
    public ArrayList getUnsyncedPlaces() {
        Cursor c = null;
        ArrayList unsynced = new ArrayList();
        try {
            c = database.query(getTableName(), getColumns(), COLUMNS[COLUMN_SERVER_SYNC_ID] + " is null ", null, null, null, null);

            unsynced = readPlaces(c);
        } catch (SQLException e) {
            Logger.e(this, e.toString());
        } catch (ErrorCodeException e) {
            Logger.e(this, e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return unsynced;
    }

    /**
     * Counts the same rows getUnsyncedPlaces returns, without decoding them. It returns 0 on a
     * query error.
     */
    public int countUnsynced() {
        Cursor c = null;
        int unsyncedCount = 0;
        try {
            String statement = " select count(*) as " + "counter" + " from "
                    + getTableName() + " where " + COLUMNS[COLUMN_SERVER_SYNC_ID]
                    + " is null ";
            c = database.rawQuery(statement, null);
            c.moveToFirst();
            unsyncedCount = c.getInt(c.getColumnIndex("counter"));
        } catch (SQLException e) {
            Logger.e(this, e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return unsyncedCount;
    }
    
    /**
     * Counts rows that have a sync id and were changed through markUnsynced since the last
     * setSyncItemId or markAllConsistent. The flag is compared as the text 'false', and the method
     * returns 0 on a query error.
     */
    public int countInconsistent() {
        Cursor c = null;
        int unsyncedCount = 0;
        try {
            String statement = " select count(*) as " + "counter" + " from "
                    + getTableName() + " where " + COLUMNS[COLUMN_SERVER_SYNC_ID]
                    + " is not null and " + COLUMN_CONSISTENT + " = 'false'" + " ";
            c = database.rawQuery(statement, null);
            c.moveToFirst();
            unsyncedCount = c.getInt(c.getColumnIndex("counter"));
        } catch (SQLException e) {
            Logger.e(this, e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return unsyncedCount;
    }
    
    /**
     * Maps each sync item id to its place for the rows countInconsistent counts. If two rows share
     * a sync id, only the later one is kept.
     */
    public HashMap getInconsistentPlaces() {
        Cursor c = null;
        HashMap inconsistent = new HashMap();
        try {
            c = database.query(getTableName(), getColumns(),
                    COLUMNS[COLUMN_SERVER_SYNC_ID]
                            + " is not null "
                            + " and " 
                            + COLUMN_CONSISTENT
                            + " = 'false'"
                            , null, null, null, null);
            
            c.moveToFirst(); 
            for (int i = 0; i < c.getCount(); i++) {
                Place place = fromCursor(c);
                String sync = c.getString(c.getColumnIndex(COLUMNS[COLUMN_SERVER_SYNC_ID]));
                inconsistent.put(sync, place);
                c.moveToNext();
            }
        } catch (SQLException e) {
            Logger.e(this, e.toString());
        } catch (ErrorCodeException e) {
            Logger.e(this, e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return inconsistent;
    }

    /**
     * Sets the flag to 'true' on every row, unsynced ones included. As in markUnsynced, stepping
     * the cursor is what runs the UPDATE.
     */
    public void markAllConsistent() {
        String queryStr = "Update " + TABLE_NAME + " set " + COLUMN_CONSISTENT + "='" + "true" + "'";
            Cursor mCursor = database.rawQuery(queryStr, null);
            mCursor.moveToFirst();
            mCursor.close();
    }
}
