/*
 * Wraps a private SQLite file named airport.db that holds an Airport table of codes, names, places
 * and coordinates, and turns its rows into Location objects. Every query method first calls
 * openDatabase, so the connection opens lazily and reopens after close() or replaceDatabase().
 * Methods that return a Cursor leave it open for the caller, while
 * queryLocationsWithColumnsLimited and its wrappers read rows through readLocation and close the
 * cursor themselves. findNearby filters coordinates in Java against a bounding box, sorts the
 * matches, then queries again by id with an order clause that keeps that sorted order. Most query
 * failures are logged through DebugLog and give null or a partial list instead of an exception.
 */
package com.jalnetec.app.atlasbook.core.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.Location;
import com.jalnetec.util.Spatial;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

public class AirportDatabase
{

    public static final int VERSION = 1;

    private static final String TABLE_NAME = "Airport";

    /**
     * Column order matters: readLocation reads positions 1 to 7 of this array, and the summary and
     * location helpers pick entries from it by index.
     */
    public static final String columns[] = {
        "_id", "Code", "Name", "City", "State", "IsoCode", "Latitude", "Longitude"
    };

    /**
     * Null whenever the connection is closed; openDatabase and close switch it under lock.
     */
    protected SQLiteDatabase database;
    private final Object lock = new Object();
    protected String idColumn = "_id";
    private Context context;
    /**
     * Whole meters per mile as an int, so the distance arithmetic in findNearby starts in
     * integers.
     */
    private final int METERS_PER_MILE = 1609;

    public AirportDatabase(Context ctx)
    {
        context = ctx;
        openDatabase(ctx);
    }

    /**
     * Double-checked open: the unlocked null test skips the lock in the common case, and the
     * second test inside the lock stops two threads from both opening the file. Mode 0x0 is
     * Context.MODE_PRIVATE.
     */
    private void openDatabase(Context ctx)
    {
        if (database == null)
        {
            synchronized (lock)
            {
                if (database == null)
                {
                    database = ctx.openOrCreateDatabase("airport.db", 0x0, null);
                }
            }
        }
    }


    /**
     * Expects the cursor on a row fetched with the full getColumns() projection; a cursor built
     * from getSummaryColumns or getLocationColumns lacks the indices read here.
     */
    private Location readLocation(Cursor cursor)
    {
        Location location = new Location();
        location.setAirport(cursor.getString(1), cursor.getString(2), cursor.getString(3),
            cursor.getString(4), cursor.getString(5), cursor.getDouble(6), cursor.getDouble(7));
        return location;
    }

    public static String[] getColumns()
    {
        return columns;
    }

    /**
     * Returns a fresh array of _id, Code, Name and City, the first four entries of columns.
     */
    public static String[] getSummaryColumns()
    {
        return new String[] {
            getColumns()[0], getColumns()[1], getColumns()[2], getColumns()[3]
        };
    }

    /**
     * Only _id, Latitude and Longitude, so findNearby can scan every row without loading names.
     */
    public static String[] getLocationColumns()
    {
        String columns[] =
            {
                getColumns()[0], getColumns()[6], getColumns()[7]
            };
        return columns;
    }

    /**
     * Returns an open cursor of full rows inside the box around location, in the order
     * EntryComparator gives the (id, distance) pairs, or null if anything throws.
     */
    public final Cursor findNearby(int miles, Location location)
    {
        Cursor cursor, queryCursor;
        openDatabase(context);
        queryCursor = null;
        try
        {

            // get lat/lng
            queryCursor = database.query(TABLE_NAME, getLocationColumns(), null, null, null, null,
                null);

            queryCursor.moveToFirst();

            boolean flag = false;
            // Half the requested distance in meters, using integer division: 10 miles gives 16090
            // / 2 = 8045, and 1 mile gives 804 after truncation.
            int halfMeters = (miles * METERS_PER_MILE) / 2;
            // Uses 111319.5 meters per degree of latitude, so 8045 m becomes about 0.0723 degrees.
            double latDelta = halfMeters / 111319.5D;
            // A degree of longitude shrinks with cos(latitude): at 60 degrees the cosine is 0.5,
            // so the same 8045 m spans about 0.1445 degrees. Near the poles the cosine nears zero
            // and this delta grows very large.
            double lngDelta = halfMeters / (111319.5D * Math.cos(Math.toRadians(location.getLatitude())));
            double maxLat = location.getLatitude() + latDelta;
            double minLat = location.getLatitude() - latDelta;
            double maxLng = location.getLongitude() + lngDelta;
            double minLng = location.getLongitude() - lngDelta;

            ArrayList list = new ArrayList();


            // get id, distance of locations in bounding box

            while (!queryCursor.isAfterLast())
            {
                String key = queryCursor.getString(0);
                double latitude = queryCursor.getDouble(1);
                double longitude = queryCursor.getDouble(2);

                // Strict comparisons, so a row lying exactly on an edge of the box is left out.
                if (latitude < maxLat && latitude > minLat && longitude < maxLng && longitude > minLng)
                {
                    // Distance is computed only for rows that pass the cheap box test.
                    double dis = Spatial.losDistance(location.getLatitude(),
                        location.getLongitude(), latitude, longitude, null);

                    // Records that at least one row matched, which chooses between the id query
                    // and the fallback below.
                    flag = true;

                    Object pair[] = new Object[2];
                    pair[0] = key;
                    pair[1] = new Double(dis);
                    list.add(pair);
                }
                queryCursor.moveToNext();

            }

            queryCursor.close();

            if (flag)
            {
                Collections.sort(list, new EntryComparator(this));
                String query = "";

                Object pair[];
                // Builds a selection such as _id='12' or _id='7'; the body adds the or separator,
                // and the increment clause then appends the current pair's term.
                for (Iterator iterator = list.iterator(); iterator.hasNext(); query = query
                    + idColumn + "='" + pair[0] + "'")
                {
                    pair = (Object[]) iterator.next();

                    if (query.length() > 0)
                    {
                        query = query + " or ";
                    }
                }

                // preserve sort order

                if (list != null && list.size() > 0)
                {
                    // The ORDER BY text rides inside the selection string; since groupBy, having
                    // and orderBy are null, it ends the generated SELECT. For sorted ids 12 then 7
                    // it adds ORDER BY CASE _id WHEN '12' THEN 0 WHEN '7' THEN 1 END.
                    query = query + " ORDER BY CASE " + idColumn;
                    for (int index = 0; index < list.size(); index++)
                    {
                        Object pair2[] = (Object[]) list.get(index);
                        if (query.length() > 0)
                        {
                            query = query + " WHEN '" + pair2[0] + "' THEN  " + index;
                        }
                    }
                    query = query + " END ";
                }
                DebugLog.debug("AIRPORT", query);
                queryCursor = database.query(TABLE_NAME, getColumns(), query, null, null, null, null);
            }
            else
            {
                // With no match the caller still gets a cursor with the full columns, filtered on
                // an id of -1, rather than null.
                queryCursor = database.query(TABLE_NAME, getColumns(), idColumn + "='-1'", null, null,
                    null, null);
            }
            cursor = queryCursor;

        }
        catch (Throwable throwable)
        {
            // Any failure, including one during the scan, gives a null cursor, so callers must
            // check for it.
            DebugLog.error(this + TABLE_NAME, throwable.toString());
            DebugLog.logException(throwable);
            cursor = null;
        }

        return cursor;
    }

    /**
     * Returns an open cursor of airports whose IsoCode equals the argument, bound as a parameter;
     * null if the query throws.
     */
    public final Cursor findByIsoCode(CharSequence countryIsoCode)
    {
        openDatabase(context);
        Cursor cursor = null;
        try
        {
            String where = "IsoCode = ?";
            cursor = database.query(TABLE_NAME, getColumns(), where, new String[] {
                String.valueOf(countryIsoCode)
            }, null, null, null);

        }
        catch (Throwable throwable)
        {
            DebugLog.error(this + TABLE_NAME, throwable.toString());
            DebugLog.logException(throwable);
        }
        return cursor;
    }

    /**
     * Matches rows where Code, Name or City starts with prefix, within one country: prefix ABC
     * becomes the pattern ABC%, and any % or _ inside prefix act as wildcards. SQLite's LIKE
     * ignores ASCII case by default.
     */
    public final Cursor searchByPrefixAndIsoCode(CharSequence prefix, CharSequence countryIsoCode)
    {
        openDatabase(context);
        Cursor cursor;
        String where;
        cursor = null;
        try
        {
            where = "(Code like ? or Name like ? or City like ?) and IsoCode = ?";
            String pattern = prefix + "%";

            cursor = database.query(TABLE_NAME, getColumns(), where, new String[] {
                pattern, pattern, pattern, String.valueOf(countryIsoCode)
            }, null, null, null);

        }
        catch (Throwable throwable)
        {
            DebugLog.error((new StringBuilder()).append(this).append(TABLE_NAME).toString(),
                throwable.toString());
            DebugLog.logException(throwable);
        }
        return cursor;
    }

    /**
     * Calls openDatabase first, so it reopens after close(). With no row for id, reading index 1
     * throws instead of returning null.
     */
    public final Location findById(int id)
    {
        String where;
        Cursor cursor;
        openDatabase(context);
        where = idColumn + "='" + id + "'";
        cursor = database.query(TABLE_NAME, getColumns(), where, null, null, null, null);
        cursor.moveToFirst();
        Location location = readLocation(cursor);
        cursor.close();

        return location;

    }

    /**
     * Moves the given cursor, so the caller sees its position changed afterwards.
     */
    public final Location readLocationAt(Cursor cursor, int position)
    {
        cursor.moveToPosition(position);
        return readLocation(cursor);
    }

    /**
     * Reads every row from the first, leaving the cursor after the last row and still open.
     */
    public final ArrayList readAllLocations(Cursor cursor)
    {
        ArrayList arraylist = new ArrayList();
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            arraylist.add(readLocation(cursor));
            cursor.moveToNext();
        }
        return arraylist;
    }

    /**
     * 0x7fffffff is Integer.MAX_VALUE, so in practice only the row count limits the result.
     */
    public synchronized ArrayList queryLocations(String where, String groupBy, String having,
        String orderBy)
    {
        return queryLocationsLimited(where, groupBy, having, orderBy, 0x7fffffff);
    }

    public synchronized ArrayList queryLocationsLimited(String where, String groupBy, String having,
        String orderBy, int maxCount)
    {
        return queryLocationsWithColumnsLimited(where, null, groupBy, having, orderBy, maxCount);
    }

    public synchronized ArrayList queryLocationsWithColumns(String where, String selectionArgs[],
        String groupBy, String having, String orderBy)
    {
        return queryLocationsWithColumnsLimited(where, selectionArgs, groupBy, having, orderBy,
            0x7fffffff);
    }

    /**
     * Runs the query, reads at most maxCount rows in cursor order and closes the cursor. On error
     * the exception is logged and the rows read so far are returned.
     */
    public synchronized ArrayList queryLocationsWithColumnsLimited(String where,
        String[] selectionArgs, String groupBy, String having, String orderBy, int maxCount)
    {
        ArrayList arraylist = new ArrayList();
        Cursor cursor = null;
        openDatabase(context);
        try
        {
            cursor = database.query(TABLE_NAME, getColumns(), where, selectionArgs, groupBy, having,
                orderBy);
            int max = cursor.getCount();
            cursor.moveToFirst();
            // Stops at the smaller of the row count and maxCount; a maxCount of 0 or less gives an
            // empty list.
            for (int i = 0; i < max && i < maxCount; i++)
            {
                arraylist.add(readLocation(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Throwable throwable)
        {
            DebugLog.error((new StringBuilder()).append(this).append(TABLE_NAME).toString(),
                throwable.toString());
            DebugLog.logException(throwable);
        }
        finally
        {
            // Closes the cursor also when the query or a read threw.
            if (cursor != null)
            {
                cursor.close();
            }

        }

        return arraylist;

    }

    /**
     * Leaves the field null, so the next query method reopens the file through openDatabase.
     */
    public void close()
    {
        synchronized (lock)
        {
            if (database != null)
            {
                database.close();
                database = null;
            }
        }
    }

    public void deleteDatabase(Context context)
    {
        synchronized (lock)
        {
            close();
            DebugLog.info(this, "Deleting : ABV4");
            context.deleteDatabase("ABV4");
        }
    }

    /**
     * Closes the connection first so the file is not held open, then overwrites airport.db with
     * the given bytes; the next query reopens the new file. Write errors are logged, not thrown.
     */
    public void replaceDatabase(byte data[])
    {
        FileOutputStream fileoutputstream = null;
        try
        {
            this.close();
            fileoutputstream = new FileOutputStream(context.getDatabasePath("airport.db"));
            fileoutputstream.write(data);
            fileoutputstream.close();
        }
        catch (FileNotFoundException filenotfoundexception)
        {
            DebugLog.error(this,
                "FileNotFoundException when store airport db. " + filenotfoundexception.toString());
            DebugLog.logException(filenotfoundexception);
        }
        catch (IOException ioexception)
        {
            DebugLog.error(this,
                "IOException when store airport db. " + ioexception.toString());
            DebugLog.logException(ioexception);
        }
        finally
        {
            if (fileoutputstream != null)
            {
                try
                {
                    fileoutputstream.close();
                }
                catch (Exception exception)
                {
                }
            }
        }
    }

    public synchronized ArrayList getAllLocations()
    {
        return queryLocations(null, null, null, null);
    }

    /**
     * Maps each row position, counted from 0, to the integer value in column 0 of that row,
     * reading from the first row to the end.
     */
    public final Hashtable mapIdsByPosition(Cursor cursor)
    {
        Hashtable hashtable = new Hashtable();
        int i = 0;
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            hashtable.put(Integer.valueOf(i), Integer.valueOf(cursor.getInt(0)));
            i++;
            cursor.moveToNext();
        }
        return hashtable;
    }

    protected final SQLiteDatabase getDatabase()
    {
        return database;
    }

    /**
     * Returns an open cursor over every row with the full columns, or null if the query throws.
     */
    public final Cursor queryAll()
    {
        Cursor cursor;
        openDatabase(context);
        cursor = null;
        try
        {
            cursor = database.query(TABLE_NAME, getColumns(), null, null, null, null, null);
        }
        catch (Throwable throwable)
        {
            DebugLog.error(this + TABLE_NAME, throwable.toString());
            DebugLog.logException(throwable);
        }

        return cursor;
    }

}
