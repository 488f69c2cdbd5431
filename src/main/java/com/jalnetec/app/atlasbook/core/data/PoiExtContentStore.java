/*
 * Caches extra content for places in the POIExtContent table, one row per place id and type
 * letter, where "F" and "R" are the types the lookups and deletes use. A NamedList is mapped onto
 * a row: its count becomes placeId, its items are serialized into the content blob by
 * ContentSerializer, and its name becomes type. fromCursor reverses that mapping. Inserts are
 * refused once the table holds 300 rows.
 */
package com.jalnetec.app.atlasbook.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalnetec.app.util.ErrorCodeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PoiExtContentStore
        extends DatabaseTable
{
    private static final String ID_COLUMN = "placeId";
    private static final String[] COLUMNS = new String[] {
            "placeId", "content", "type"
    };
    public static final String TABLE_NAME = "POIExtContent";
    private static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS POIExtContent (placeId INTEGER, content BLOB, type VARCHAR);";

    /**
     * Row cap checked by insertRecord before each insert.
     */
    public static final int MAX_ROWS = 300;

    public PoiExtContentStore(Context context)
    {
        super(context, ID_COLUMN);
        database.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    protected String[] getColumns()
    {

        return COLUMNS;
    }

    @Override
    public long insert(Object object) throws ErrorCodeException
    {
        // Routes every insert through the row-cap check; insertRecord calls super.insert, so this
        // override does not loop back into itself.
        return insertRecord((NamedList) object);
    }

    @Override
    protected ContentValues toContentValues(Object object) throws ErrorCodeException
    {
        return toContentValues((NamedList) object);
    }

    /**
     * The caller must set the list's count to the place id and its name to "F" or "R"; otherwise
     * find, getFavorite and getReceived cannot locate the row.
     */
    protected ContentValues toContentValues(NamedList object) throws ErrorCodeException
    {
        ContentValues values = new ContentValues();
        try {
            values.put(COLUMNS[0], Integer.valueOf(object.getCount()));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            ContentSerializer.writeContents(dos, object.getItems());

            values.put(COLUMNS[1], bos.toByteArray());
            values.put(COLUMNS[2], object.getName());

        } catch (IOException e) {
            throw new ErrorCodeException(5, e);
        }
        return values;
    }

    /**
     * Counts rows by querying the whole table, and throws ErrorCodeException once 300 rows exist
     * instead of evicting old rows.
     */
    public long insertRecord(NamedList object) throws ErrorCodeException {
        Cursor oldRecords = database.query(getTableName(), getColumns(), null, null, null, null, null);
        if (oldRecords.getCount() >= MAX_ROWS) {
            oldRecords.close();
            throw new ErrorCodeException("POIExt Table is FULL. MAX SIZE should be MAX FAV + MAX RECENTS");
        }
        oldRecords.close();
        return super.insert(object);
    }

    public NamedList getFavorite(int placeId)
    {
        return (find(placeId, "F"));
    }

    public NamedList getReceived(int placeId)
    {
        return (find(placeId, "R"));
    }

    /**
     * Any type other than "R", compared case-insensitively, is looked up as "F", so "r" finds
     * received content and "x" finds favorite content. Returns the first matching row, or null
     * when none matches or any exception occurs; the exception is printed and not rethrown.
     */
    public NamedList find(int placeId, String type) {

        Cursor oldRecords = null;
        NamedList result = null;
        try {
            if(type.equalsIgnoreCase("R"))
                oldRecords = database.query(getTableName(), getColumns(), ID_COLUMN + "= " + placeId + " and " + COLUMNS[2] + " = 'R'", null, null, null, null);
            else
                oldRecords = database.query(getTableName(), getColumns(), ID_COLUMN + "= " + placeId + " and " + COLUMNS[2] + " = 'F'", null, null, null, null);
            if (oldRecords.moveToFirst())
            {
                result = fromCursor(oldRecords);
            }
            return (result);
        } catch (Exception e) {
            System.out.print(e.toString());
            return (null);
        } finally {
            if (oldRecords != null) {
                oldRecords.close();
            }
        }
    }

    @Override
    protected NamedList fromCursor(Cursor cursor) throws ErrorCodeException
    {
        // Mirrors toContentValues: placeId goes back into count and type back into name.
        NamedList value = new NamedList();
        value.setCount(cursor.getInt(cursor.getColumnIndex(COLUMNS[0])));
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(cursor.getBlob(cursor
                .getColumnIndex(COLUMNS[1]))));

        try {
            ContentSerializer.readContents(dis, value);
        }
        catch (IOException e) {
            // A content blob that cannot be read is reported as ErrorCodeException with code 4.
            throw new ErrorCodeException(4, this, e);
        }
        value.setName(cursor.getString(cursor.getColumnIndex(COLUMNS[2])));

        return value;
    }

    @Override
    protected String getTableName()
    {

        return TABLE_NAME;
    }

    /**
     * Deletes only the "F" row for this place and leaves any "R" row for the same id in place.
     */
    protected void deleteFavorite(long placeId)
    {
        database.delete(getTableName(), ID_COLUMN + "= " + placeId + " and " + COLUMNS[2] + " = 'F'", null);
    }

    /**
     * Deletes only the "R" row for this place and leaves any "F" row for the same id in place.
     */
    protected void deleteReceived(long placeId)
    {
        database.delete(getTableName(), ID_COLUMN + "= " + placeId + " and " + COLUMNS[2] + " = 'R'", null);
    }

    public void deleteAllFavorites()
    {
        database.delete(getTableName(), COLUMNS[2] + " = 'F'", null);
    }

    public void deleteAllReceived()
    {
        database.delete(getTableName(), COLUMNS[2] + " = 'R'", null);
    }

}
