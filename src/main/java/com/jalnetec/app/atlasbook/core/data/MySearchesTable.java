package com.jalnetec.app.atlasbook.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.jalnetec.app.util.DelimitedList;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.DebugLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Search history table. saveSearch keeps the row count from growing past maxSearches.
 */
public class MySearchesTable extends DatabaseTable {
    static final String createTableSql = 
        "CREATE TABLE IF NOT EXISTS  MySearches (placeId INTEGER PRIMARY KEY AUTOINCREMENT, searchTerm VARCHAR, categoryCode VARCHAR, clientModTime LONG );";

    /**
     * When a save finds at least this many rows, the oldest is deleted first, so the table stays
     * at this size or below.
     */
    private static final int  maxSearches = 100;      // max history searches 
    private static final String tableName2 = "MySearches";
    private static final String  idColumn    = "placeId";
    private static final String[] columns = { idColumn, "searchTerm", "categoryCode", "clientModTime" };
    
    public MySearchesTable(Context context) {
        super(context, idColumn);

        // Create a sql table.
        database.execSQL(createTableSql);
    }
    
    /**
     * Search this database for searches with the same content.
     * A partial search is implemented as a like query using wildcards on both ends;
     * otherwise both the search content and the label have to be equal.
     * @param item - the item to find i.e. search content and label.
     * @param partial - uses the like query when true, the exact query when false.
     * @return a Hashtable mapping the placeId of each matching record to its search content.
     */
    private Hashtable findMatches(final HistoryRecord item, boolean partial) {

        ArrayList listOfRows = new ArrayList();
        Hashtable h = new Hashtable();
        
        // Values pass through escape before being quoted into the SQL text.
        if (partial) {
            // Do a fast query, using SQL LIKE operator.
            listOfRows = super.queryColumns(columns[1] + " like " + "'%" + escape(item.getContent()) + "%'" , null, null, null ,null);
        }
        else {
            // Exact matches, search string with no wild cards.
            listOfRows = super.queryColumns(columns[1] + " = " + "'" + escape(item.getContent()) + "'" + 
                                        " and " + 
                                        columns[2] + " = " + "'" + escape(item.getLabel()) + "'" , null, null, null ,null);
        }        
        
        // Rows are filtered again with exact, case-sensitive content equality, so a partial query
        // keeps only exact content matches. The key is getCategory, which fromCursor fills with
        // placeId.
        Iterator itt = listOfRows.iterator();
        while (itt.hasNext()) {
            HistoryRecord hist = (HistoryRecord)itt.next();
            if (hist.getContent().equals(item.getContent())) {
                h.put(hist.getCategory(), hist.getContent());
            }
        }
        return h;
    }
    
    /**
     * Returns true if these two MySearches are the same(stored in same format).  
     * For example -  may have "name<tab>address"(saved as  phrase) or just "phrase".
     * It cannot handle MySearches in different order, eg "address<tab>name" or "phrase<tab>name"
     * @param oldSearch Storedd MySearches to be compared with new MySearches
     * @param newSearch New MySearches to be stored
     */
    private boolean sameSearch(String oldSearch, String newSearch) {
        // Only the first two delimited fields are compared, each trimmed and ignoring case. For
        // example, "Pizza<tab>Boston" matches " pizza <tab>boston".
        DelimitedList listOldSearch = new DelimitedList(oldSearch);
        DelimitedList listNewSearch = new DelimitedList(newSearch);
        if(
        (listOldSearch.get(0).trim().equalsIgnoreCase(listNewSearch.get(0).trim())
            &&
        listOldSearch.get(1).trim().equalsIgnoreCase(listNewSearch.get(1).trim())))
            return true;
        else 
            return false;
    }
    /* (non-Javadoc)
     * @see com.jalnetec.app.atlasbook.core.data.DatabaseTable#insert(java.lang.Object)
     */
    @Override
    public long insert(Object object) throws ErrorCodeException
    {       
        return saveSearch((HistoryRecord) object);
    }
    
    /* (non-Javadoc)
     * @see com.jalnetec.app.atlasbook.core.data.DatabaseTable#toContentValues(java.lang.Object)
     */
    @Override
    protected ContentValues toContentValues(Object object) {
        return toContentValues((HistoryRecord) object);
    }

    /**
     * Insert HistoryRecord (if there is not an identical one already).
     * @param record the HistoryRecord that should be records as unique
     * @return the placeId of the inserted or updated record
     * @throws ErrorCodeException if the record cannot be stored
     */
    public final long saveSearch(final HistoryRecord record) throws ErrorCodeException {

        // 1. delete the oldest HistoryRecord if the max number of records has been reached
        Cursor cursor = database.query(getTableName(), getColumns(), null,null,null, null, columns[3]/*clientModTime*/ + " ASC");
        // Rows are sorted by clientModTime ascending, so the first row is the oldest. Only one row
        // is removed per call.
        if (cursor.getCount() >= maxSearches) {
            cursor.moveToFirst();
            deleteById(cursor.getInt(cursor.getColumnIndex(columns[0]/*placeId*/)));
        }
        cursor.close();
        
        // 2. update HistoryRecord date if one exists
        // if not identical, insert the record
        cursor = database.query(getTableName(), getColumns(), null,null,null, null, null);
        // Linear scan over every row. The first row with an equal label whose content passes
        // sameSearch stops the scan.
        int row = 0;
        int nbResultsFound = cursor.getCount();
        boolean insert = true;
        HistoryRecord existing = null;
        cursor.moveToFirst();
        while (row < nbResultsFound) {
            existing = fromCursor(cursor);
            if (record.getLabel().equals(existing.getLabel()) && sameSearch(record.getContent(),existing.getContent())) {
                insert = false;
                break;
            }
            cursor.moveToNext();
            row++;
        }
        cursor.close();

        // update clientModTime
        record.setModtime(System.currentTimeMillis());

        // if the no similar record exists, insert one
        long placeId;
        if(insert) {
            placeId = super.insert(record);
        }
        else {
            // else update clientModTime. 
            super.update(record, existing.getCategory()/*placeId*/);
            placeId = existing.getCategory()/*placeId*/;
        }
        
        return placeId;
    }

    @Override
    protected final String getTableName()
    {
        return tableName2;
    }
    
    @Override
    protected final String[] getColumns()
    {
        return columns;
    }

    /**
     * Convert a HistoryRecord to a ContentValue (ready for database insertion).
     * @param record the record to convert
     * @return ContentValue
     */
    protected final ContentValues toContentValues(final HistoryRecord record) {

        // placeId is not put, so AUTOINCREMENT assigns it on insert and an update leaves it
        // unchanged.
        ContentValues values = new ContentValues();
        
        String searchStr = record.getContent();
       
        values.put(columns[1]/*searchStr*/, searchStr );
        values.put(columns[2]/*categoryCode*/, record.getLabel());
        values.put(columns[3]/*clientModTime*/, record.getModtime());

        return values;
    }

    @Override
    protected final HistoryRecord fromCursor(Cursor cursor) {

        HistoryRecord entry = new HistoryRecord();
        entry.setCategory(cursor.getInt(cursor.getColumnIndex(columns[0]/*placeId*/)));
        entry.setContent(cursor.getString(cursor.getColumnIndex(columns[1]/*searchTerm*/)));
        entry.setLabel(cursor.getString(cursor.getColumnIndex(columns[2]/*categoryCode*/)));
        entry.setModtime(cursor.getLong(cursor.getColumnIndex(columns[3]/*clientModTime*/)));
        return entry;
    }

    /**
     * Gets all the history records for all categories.
     * @return list of HistoryRecord
     */
    @Override
    public final ArrayList queryAll() {
        
        Cursor cursor = null;
        ArrayList list = new ArrayList();
        
        try {
           
            // An empty selection returns every row, in no stated order.
            cursor = database.query(getTableName(), getColumns(), "", null, null, null, null);

            int nbResultsFound = cursor.getCount();
                
            // collect every row
            cursor.moveToFirst();
            for (int row = 0; row < nbResultsFound; row++) {
                HistoryRecord matchRecord = fromCursor(cursor);
                list.add(matchRecord);
                cursor.moveToNext();
            }
            return list;
        } 
        catch (SQLException e)
        {
            DebugLog.e(this, e.toString());
            return list;
        } catch (ErrorCodeException e) {
            DebugLog.e(this, e.getMessage());
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        } 
    }
    
    /**
     * Gets all the history records for all categories - listings search.
     * @return list of HistoryRecord ordered by a particular column and order.
     */
    public final ArrayList listOrdered(String column, boolean ascending) {
        
        Cursor cursor = null;
        ArrayList list = new ArrayList();
        
        // column is concatenated into the ORDER BY text, so it must be a column name such as
        // clientModTime.
        if (ascending) {
            column = column + " ASC";
        } else {
            column = column + " DESC";
        }
        try {
           
            cursor = database.query(getTableName(), getColumns(), "", null, null, null, column);

            int nbResultsFound = cursor.getCount();
                
            // collect every row
            cursor.moveToFirst();
            for (int row = 0; row < nbResultsFound; row++) {
                HistoryRecord matchRecord = fromCursor(cursor);
                list.add(matchRecord);
                cursor.moveToNext();
            }
    
        } 
        catch (SQLException e)
        {
            DebugLog.e(this, e.toString());
        } catch (ErrorCodeException e) {
            DebugLog.e(this, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        } 
        return list;
    }
    
    /**
     * Clear table.
     * 
     */
    public void clearAll() {
        
        Cursor cursor = null;
        
        try {
            
            // rawQuery compiles the DELETE, and moving the cursor makes it execute.
            cursor = database.rawQuery("DELETE FROM " + tableName2, null);
            cursor.moveToFirst();
            
        } 
        catch (Exception e)
        {
            DebugLog.e(this, e.getMessage());
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        } 
    }
}
