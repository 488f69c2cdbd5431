/*
 * Stores search queries in the SQLite table search_history, one row per id with a category, the
 * query text and a modification time. The constructor creates the table and adds the modtime
 * column to tables created without it, so later queries can sort on it. addSearch, also reached
 * through insert, keeps the table near 100 rows by evicting the oldest, and it updates a matching
 * row in place instead of adding a duplicate. Readers return distinct contents, grouped by content
 * and ordered newest first.
 */
package com.jalnetec.app.atlasbook.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.jalnetec.app.util.DelimitedList;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.log.Logger;

import java.util.ArrayList;

public class SearchHistoryTable extends DatabaseTable {
    private static final String addModtimeSql = "ALTER TABLE search_history ADD modtime LONG;";
    private static final String categoryColumn = "category";
    private static final String[] columns = { "id", "category", "content", "modtime" };
    private static final String contentColumn = "content";
    private static final String createTableSql = "CREATE TABLE IF NOT EXISTS  search_history (id INTEGER PRIMARY KEY AUTOINCREMENT, category INTEGER, content VARCHAR, modtime LONG);";
    private static final String idColumn = "id";
    /**
     * Row cap for addSearch; the check there uses the literal 100, so both must change together.
     */
    public static final int maxEntries = 100;
    private static final String modtimeColumn = "modtime";
    private static final String tableName = "search_history";

    public SearchHistoryTable(Context context) {
        super(context, idColumn);
        this.database.execSQL("CREATE TABLE IF NOT EXISTS  search_history (id INTEGER PRIMARY KEY AUTOINCREMENT, category INTEGER, content VARCHAR, modtime LONG);");
        // Runs after CREATE TABLE, so the schema lookup finds a row; in tables that lacked
        // modtime, existing rows get NULL in the new column.
        if (needsModtimeColumn()) {
            this.database.execSQL("ALTER TABLE search_history ADD modtime LONG;");
        }
    }

    /**
     * Two stored query strings count as the same when the first two fields of their DelimitedList
     * forms match after trimming, ignoring case; further fields are not compared.
     */
    private boolean isSameQuery(String query1, String query2) {
        DelimitedList listA = new DelimitedList(query1);
        DelimitedList listB = new DelimitedList(query2);
        return listA.get(0).trim().equalsIgnoreCase(listB.get(0).trim()) && listA.get(1).trim().equalsIgnoreCase(listB.get(1).trim());
    }

    // Checks the stored table definition for a missing modtime column.
    private boolean needsModtimeColumn() {
        Cursor cursor = null;
        try {
            // sqlite_master holds the CREATE statement text for the table; a substring test on it
            // decides whether the column exists, and no row at all gives false.
            cursor = this.database.query("sqlite_master", new String[]{"sql"}, "tbl_name='search_history'", null, null, null, null);
            if (cursor.moveToFirst() && !cursor.getString(0).contains(modtimeColumn)) {
                return true;
            }
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } catch (SQLException e) {
            // A failed lookup is logged and reported as not needing the column, so the constructor
            // skips the ALTER.
            Logger.error(this, e.toString());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns -1 without touching the table when content is null or blank; otherwise returns the
     * id of the row it updated or the value from the base insert.
     */
    public long addSearch(SearchEntry entry) throws ErrorCodeException {
        long j = -1;
        if (entry.content != null && entry.content.trim().length() != 0) {
            int i;
            // Oldest first, so when the table already holds 100 or more rows the first row is
            // evicted; only one row is removed per call, and this happens before the duplicate
            // check, even when the entry later updates an existing row.
            Cursor cursor = this.database.query(getTableName(), getColumns(), null, null, null, null, "modtime ASC");
            if (cursor.getCount() >= 100) {
                cursor.moveToFirst();
                deleteById(cursor.getInt(cursor.getColumnIndex(idColumn)));
            }
            cursor.close();
            cursor = this.database.query(getTableName(), getColumns(), null, null, null, null, null);
            int count = cursor.getCount();
            cursor.moveToFirst();
            int id = -1;
            boolean foundMatch = false;
            // Stops at the first matching row: any category when the entry matches any category,
            // otherwise only the same category. E.g. an entry of category 3 whose text equals a
            // stored category-5 row matches only if matchesAnyCategory is true.
            for (i = 0; i < count && !foundMatch; i++) {
                SearchEntry temp = fromCursor(cursor);
                if (entry.matchesAnyCategory() && isSameQuery(entry.content, temp.content)) {
                    foundMatch = true;
                    id = temp.id;
                } else if (entry.category == temp.category && isSameQuery(entry.content, temp.content)) {
                    foundMatch = true;
                    id = temp.id;
                }
                cursor.moveToNext();
            }
            cursor.close();
            if (!foundMatch) {
                return super.insert(entry);
            }
            // A match rewrites that row with the entry's category, content and modtime, so
            // repeating a search refreshes its place in modtime order.
            super.update(entry, id);
            return (long) id;
        }
        return j;
    }

    @Override
    protected ContentValues toContentValues(Object arg) {
        return toContentValues((SearchEntry) arg);
    }

    /**
     * Returns String pairs of category (as text) and content. A null or empty categories array
     * leaves the query unfiltered; {2, 5} becomes the selection category = 2 OR category = 5.
     */
    public ArrayList getRecentQueries(int[] categories, int limit) {
        ArrayList al = new ArrayList();
        String selection = null;
        if (categories != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < categories.length; i++) {
                if (sb.length() > 0) {
                    sb.append(" OR ");
                }
                sb.append(categoryColumn);
                sb.append(" = ");
                sb.append(categories[i]);
            }
            if (sb.length() > 0) {
                selection = sb.toString();
            }
        }
        // Grouping by content collapses rows with identical text; results are newest first and
        // capped at limit rows.
        Cursor cursor = this.database.query(getTableName(), getColumns(), selection, null, contentColumn, null, "modtime DESC", String.valueOf(limit));
        int cnt = cursor.getCount();
        cursor.moveToFirst();
        for (int row = 0; row < cnt; row++) {
            SearchEntry entry = fromCursor(cursor);
            al.add(new String[]{String.valueOf(entry.category), entry.content});
            cursor.moveToNext();
        }
        cursor.close();
        return al;
    }

    @Override
    protected String[] getColumns() {
        return columns;
    }

    /**
     * Returns each distinct content of one category, newest first; a category with no rows yields
     * an empty array.
     */
    public String[] getContentsByCategory(int category) {
        Cursor cursor = this.database.query(getTableName(), getColumns(), new StringBuilder("category = ").append(category).toString(), null, contentColumn, null, "modtime DESC");
        int cnt = cursor.getCount();
        String[] contents = new String[cnt];
        cursor.moveToFirst();
        for (int i = 0; i < cnt; i++) {
            contents[i] = fromCursor(cursor).content;
            cursor.moveToNext();
        }
        cursor.close();
        return contents;
    }

    /**
     * Routes generic inserts through addSearch so they also get the row cap and duplicate merge;
     * addSearch calls super.insert, so it does not recurse back here.
     */
    @Override
    public long insert(Object arg) throws ErrorCodeException {
        return addSearch((SearchEntry) arg);
    }

    /**
     * The id column is left out, so inserts get an autoincrement id and updates keep the row's id.
     */
    protected ContentValues toContentValues(SearchEntry entry) {
        ContentValues values = new ContentValues();
        values.put(categoryColumn, Integer.valueOf(entry.category));
        values.put(contentColumn, entry.content);
        values.put(modtimeColumn, Long.valueOf(entry.modtime));
        return values;
    }

    @Override
    protected SearchEntry fromCursor(Cursor cursor) {
        // Columns are found by name, so any cursor whose projection includes all four columns
        // works.
        return new SearchEntry(cursor.getInt(cursor.getColumnIndex(idColumn)), cursor.getInt(cursor.getColumnIndex(categoryColumn)), cursor.getString(cursor.getColumnIndex(contentColumn)), cursor.getLong(cursor.getColumnIndex(modtimeColumn)));
    }

    @Override
    protected String getTableName() {
        return tableName;
    }

    public void clearAll() {
        Cursor cursor = null;
        try {
            // rawQuery returns a lazily run cursor; moving it is what executes the DELETE.
            // Failures are only logged.
            cursor = this.database.rawQuery("DELETE FROM search_history", null);
            cursor.moveToFirst();
        } catch (Exception e) {
            Logger.error(this, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
