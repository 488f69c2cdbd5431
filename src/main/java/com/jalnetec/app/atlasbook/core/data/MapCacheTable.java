package com.jalnetec.app.atlasbook.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalnetec.nb.data.GPSPoint;

/**
 * Class aspects.
 * - stores cached map images with their lat/lon and creation date
 *
 * DB Aspects
 * Table name: MapCache
 */
public class MapCacheTable extends DatabaseTable {
    /**
     * IF NOT EXISTS lets every construction run this statement without failing when the table
     * already exists. The table has no primary key or unique constraint.
     */
    static final String createTableSql = "CREATE TABLE IF NOT EXISTS  MapCache (mapId INTEGER, image BLOB, latitude DOUBLE, longitude DOUBLE, createDate LONG);";
    
    /* Column definitions*/
    
                   //Column Name
    private static final String[] columns = { "mapId",   //column 0
                                              "image",  //column 1
                                              "latitude", //column 2
                                              "longitude",  //column 3
                                              "createDate" //column 4
                    };
    
    public MapCacheTable(Context context) {
        // mapId is handed to the base class as the key column it uses for id-based operations.
        super(context, columns[0]); //mapId

        database.execSQL(createTableSql);
    }
    
    /**
     * Create an insertable record from a MapCacheRecord
     * @param input the record to be stored into the database
     * @return the database representation of the record
     */
    protected ContentValues toContentValues(final MapCacheRecord input) {

        ContentValues values = new ContentValues();

        // Every record is stored with the same mapId of 1.
        values.put(columns[0], 1/*mapId*/);
        // With a null image the column is left out, so the row holds NULL and fromCursor reads
        // that back through getBlob.
        if(input.image != null)
            values.put(columns[1], input.image/*image*/);
        // location must be set, or this line throws a NullPointerException.
        values.put(columns[2], input.location.getLatitude()/*latitude*/);
        values.put(columns[3], input.location.getLongitude()/*longitude*/);
        values.put(columns[4], input.createDate/*createDate*/);
        
        return values;
    }
    
    /* (non-Javadoc)
     * @see com.jalnetec.app.atlasbook.core.data.DatabaseTable#toContentValues(java.lang.Object)
     */
    @Override
    protected ContentValues toContentValues(Object object) {
        // Bridges the base class's untyped hook. An argument that is not a MapCacheRecord throws
        // ClassCastException.
        return toContentValues((MapCacheRecord) object);
    }
    
    @Override
    protected String[] getColumns()
    {
        return columns;
    }
    
    @Override
    protected MapCacheRecord fromCursor(Cursor cursor)
    {
        MapCacheRecord entry = new MapCacheRecord();
        // Columns are looked up by name, so the order of the columns array does not matter here. A
        // missing column throws IllegalArgumentException.
        entry.image = cursor.getBlob(cursor.getColumnIndexOrThrow(columns[1]/*image*/));
        entry.createDate = cursor.getLong(cursor.getColumnIndexOrThrow(columns[4]/*createDate*/));
        entry.location = new GPSPoint(cursor.getDouble(cursor.getColumnIndexOrThrow(columns[2]/*latitude*/))
                                    ,cursor.getDouble(cursor.getColumnIndexOrThrow(columns[3]/*longitude*/)));
        return entry;
    }

    @Override
    protected String getTableName() {
        return "MapCache";
    }
    
}
