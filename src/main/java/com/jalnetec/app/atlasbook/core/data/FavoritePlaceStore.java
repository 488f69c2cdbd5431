/*
 * Persists saved favorite places in a SQLite table, turning each SavedPlace into four serialized
 * blobs plus plain columns on write and rebuilding it on read, with its external-app content and a
 * localized home or work name. Inserts, updates and deletes go through the DatabaseTable base
 * class and are mirrored in a PoiExtContentStore keyed by the place id, and both delete paths also
 * pass the sync item ids to AppSettings. Sync state lives in two columns: a null syncItemId marks
 * a place never sent to the server, and consistentWithServer 'false' marks a synced place changed
 * locally since. markSynced and markAllConsistent reset that flag. The constructor creates or
 * upgrades the table, so it runs before any query.
 */
package com.jalnetec.app.atlasbook.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.ExtappContent;
import com.jalnetec.nb.data.Location;
import com.alvedor.DROIDRAZR.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class FavoritePlaceStore extends DatabaseTable{

	/**
	 * Cap on stored rows: once the count has reached it, insert deletes one row before adding, so
	 * at 200 rows a new insert still leaves 200.
	 */
	public static final int MAX_FAVORITES = 200;
	public static final String CLIENT_MOD_TIME_COLUMN = "clientModTime";
	private static final String PLACE_ID_COLUMN ="placeId";
	
	/**
	 * IF NOT EXISTS leaves an older table in its old shape, which is why the constructor checks
	 * for the type column and may alter the table.
	 */
	private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS  Favorites (" 
												+ PLACE_ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, "  
												+ "location BLOB, "
												+ "phoneNumber BLOB, "
												+ "categories BLOB, "
												+ "favname VARCHAR, "
												+ "detail BLOB, "
												+ "serverModTime LONG, "
												+ "clientModTime LONG, "
												+ " phoneNum VARCHAR, "		//in case we have two phone numbers, we store second one here
												+ " syncItemId VARCHAR, "
												+ " consistentWithServer DEFAULT true, "
												+ FavoriteKeys.favoriteTypeKey + " int default 0);";
	
	//this is for backwards compatibility.
	private static final String ALTER_TABLE_SQL = "ALTER TABLE Favorites "
												 +" ADD " + FavoriteKeys.favoriteTypeKey + " int default 0;";

	/**
	 * Positions matter, because code reads columns as COLUMNS[n]: 1 is location, 2 phoneNumber, 3
	 * categories, 5 detail, 6 serverModTime, 7 clientModTime, 8 phoneNum, 9 syncItemId, 10
	 * consistentWithServer and 11 the type column.
	 */
	private static final String[] COLUMNS = {PLACE_ID_COLUMN, "location", "phoneNumber", "categories", "favname", "detail", "serverModTime", CLIENT_MOD_TIME_COLUMN, "phoneNum","syncItemId",
		"consistentWithServer", FavoriteKeys.favoriteTypeKey};
	/**
	 * Holds each place's external-app contents as a separate list, looked up and deleted by the
	 * place's record id.
	 */
	private PoiExtContentStore extappStore;
	
	public FavoritePlaceStore(Context context){
		super(context, PLACE_ID_COLUMN);
		UiEngine uiEngine = UiEngine.initialize(context);
		extappStore = uiEngine.getChHelper().getExtContentStore();
		// The table is created first so that needsColumnUpgrade sees a table; on a fresh install
		// the new table already has the type column and no upgrade runs.
		database.execSQL(CREATE_TABLE_SQL);
		if(needsColumnUpgrade()){//if there is an old table, add the new column.
			database.execSQL(ALTER_TABLE_SQL);
			try{
				// Runs once, right after the column is added, to give existing rows their home and
				// work types; a failure is logged and the constructor still completes.
				updateHomeWork();
			}catch(ErrorCodeException e){
				DebugLog.Logger.error(this, "[FavoritePlaceMgr][updateHomeWork]error", e);
			}
		}
	}
	/**
	 * Returns the named integer from the first row of a raw query, or 0 when the query throws
	 * SQLException; the count queries below always yield exactly one row.
	 */
	private int queryInt(String rawSQL,String feildKey ){
		int countRet = 0;  
        Cursor cursor = null; 
        try {
            cursor = database.rawQuery(rawSQL, null);/* SQLException */
            cursor.moveToFirst();
            countRet = cursor.getInt(cursor.getColumnIndex(feildKey));
        } catch (SQLException e) {
        	DebugLog.Logger.error(this, e.getMessage()); 
         } finally {
            if(cursor != null)
            	cursor.close();
         }
        return countRet;
	}
	
	/**
	 * Loads every row matching a raw where clause; on a SQL or decode error it logs the error and
	 * returns the places read before the failure.
	 */
	private ArrayList queryList(String whereClause){
		ArrayList ret = new ArrayList();  
        Cursor cursor = null;  
        try {
            cursor = database.query(getTableName(), getColumns(),
					whereClause, null, null, null, null);
            int num = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < num; i++) {
                ret.add(fromCursor(cursor));/* ErrorCodeException */
                cursor.moveToNext();
            }
        } catch (SQLException e) {
        	DebugLog.Logger.error(this, e.toString());
        } catch (ErrorCodeException e) {
        	DebugLog.Logger.error(this, e.getMessage());
        } finally {
            if(cursor != null)
            	cursor.close();
        }
        return ret;
	}
	
	/**
	 * Copies the extapp items stored under this place's record id onto the place; a place with no
	 * stored list is left unchanged.
	 */
	private void attachExtappContents(SavedPlace place){
		NamedList list =  extappStore.getFavorite(place.getRecordId());
		if (list != null) {
			Vector<ExtappContent> contents = list.getItems();
			for(ExtappContent content : contents)
				place.addExtappContent(content);
		}
	}
	
	/**
	 * Applied on every read, so type 1 and type 2 places show the localized home or work string
	 * whatever name is stored; other types keep their stored name.
	 */
	private void localizeName(SavedPlace sp)
	{
		Context context = UiEngine.getInstance().getContext();
		if (sp.getType() == 1) {
			sp.setName(context.getString(R.string.IDS_MY_HOME));
		} else if (sp.getType() == 2) {
			sp.setName(context.getString(R.string.IDS_MY_WORK));
		}
	}
	
	/**
	 * Reads the CREATE statement SQLite keeps for Favorites and returns true only when that text
	 * lacks the type column name; a missing table or a SQL error gives false.
	 */
	private boolean needsColumnUpgrade(){
		Cursor cursor = null;
		try {
			String[] result = new String[1];
			cursor = database.query("sqlite_master", new String[]{"sql"},"tbl_name='Favorites'", null, null, null, null);
			if(cursor.moveToFirst()){
				result[0] = cursor.getString(0); 
				cursor.close();
				return !result[0].contains(FavoriteKeys.favoriteTypeKey);
			}
			return false;
		}catch (SQLException e) {
			DebugLog.Logger.error(this, e.toString());
			return false; 
		} finally{
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Gives legacy rows types, newest clientModTime first, so at most one row gets type 1 and one
	 * gets type 2. Tests run in order: exact-case home name, exact-case work name, any-case home,
	 * any-case work, then the looser isHomeName test. If three places pass only isHomeName, the
	 * newest becomes type 1 named IDS_MY_HOME, the next gets that string plus " 1" and the third
	 * plus " 2".
	 */
	private void updateHomeWork()
	throws ErrorCodeException{
		List list =  this.queryOrdered(COLUMNS[7], false);
		if (list == null) {
			return;
		}
		boolean home = true;
		boolean work = true;
		int homeCount = 1;
		int workCount = 1;
		Iterator<SavedPlace> ite = list.iterator();
		while(ite.hasNext()){
			SavedPlace place =ite.next();//in this method add the clientModTime
			// The new timestamp is stored only for places that one of the branches below saves
			// through updateById.
			place.setClientModTime(System.currentTimeMillis());
			if(home && PlaceSerializer.isMyHomeName(place.getName(),false)){
				home = false;
				place.setType((byte) 1);
				place.setName(UiEngine.getInstance().getContext().getString(R.string.IDS_MY_HOME));
				this.updateById(place, place.getId());
			}else if(work && PlaceSerializer.isMyWorkName(place.getName(),false)){
				work = false;
				place.setType((byte) 2);
				place.setName(UiEngine.getInstance().getContext().getString(R.string.IDS_MY_WORK));
				this.updateById(place, place.getId());
			}else if(home && PlaceSerializer.isMyHomeName(place.getName(),true)){//ignore case  set MY_HOME
				home = false;
				place.setType((byte) 1);
				place.setName(UiEngine.getInstance().getContext().getString(R.string.IDS_MY_HOME));
				this.updateById(place, place.getId());
			}else if(work && PlaceSerializer.isMyWorkName(place.getName(),true)){//ignore case  set MY_WORK
				work = false;
				place.setType((byte) 2);
				place.setName(UiEngine.getInstance().getContext().getString(R.string.IDS_MY_WORK));
				this.updateById(place, place.getId());
			}else if(PlaceSerializer.isHomeName(place.getName())){
				if(!home){
					place.setName(UiEngine.getInstance().getContext().getString(R.string.IDS_MY_HOME)+" "+homeCount);//Home
					homeCount++;
				}else{
					home = false;
					place.setType((byte) 1);
					place.setName(UiEngine.getInstance().getContext().getString(R.string.IDS_MY_HOME));//Home
				}
				this.updateById(place, place.getId());
			}
			// Checked after the home chain, so even a place that chain touched is tested for a
			// work name unless it is already type 2.
			if(place.getType() != 2 && PlaceSerializer.isWorkName(place.getName())){
				if(!work){
					place.setName(UiEngine.getInstance().getContext().getString(R.string.IDS_MY_WORK)+" "+workCount);//Work
					workCount++;
				}else{
					work = false;
					place.setType((byte) 2);
					place.setName(UiEngine.getInstance().getContext().getString(R.string.IDS_MY_WORK));//Work 
				}
				this.updateById(place, place.getId());
			}
		}
	}
	
	/**
	 * Returns the record id of the first place whose name equals the given one exactly and whose
	 * location passes sameLocation, or -1; save uses this to choose between update and insert.
	 */
	public int findIdByNameAndLocation(String name, Location location) {
		List list =  this.queryColumns("favname =?", new String[] { name }, null, null, null);
		if (list.size() > 0) {
			Iterator<SavedPlace> ite = list.iterator();
			while(ite.hasNext()){
				SavedPlace place =ite.next();
				Location loc = place.getLocation();
				if (loc.sameLocation(location))
					return place.getRecordId();
			}
		}
		return -1;
	}
	@Override
	protected ContentValues toContentValues(Object object)
			throws ErrorCodeException {
		SavedPlace place = (SavedPlace) object;
		return buildContentValues(place);
	}
	
	/**
	 * Discovers Favorites duplication
	 * @param location will be searched in database to return duplication SavedPlace
	 * @return the duplication SavedPlace, else return null indicating no duplication
	 */
	public SavedPlace findByLocation(Location location)
	{
		Location _loc = null;
		// Scans newest clientModTime first, so the most recently changed duplicate is the one
		// returned.
		List list =  this.queryOrdered(CLIENT_MOD_TIME_COLUMN, false);
		if (list.size() > 0) {
			Iterator<SavedPlace> ite = list.iterator();
			while(ite.hasNext())
			{
				SavedPlace place =ite.next();
				_loc = place.getLocation();
				//if the saved location has an airport, compare the airport code
				if (_loc.getType() == 3)
				{
					// For type 3 locations only the airport codes are compared, ignoring case;
					// other types fall back to sameLocation.
					if (!_loc.getAirport().equalsIgnoreCase(location.getAirport()))
						continue;
				} 
				//otherwise, do the old comparison;
				else if (!_loc.sameLocation(location))
					continue;
				return place;
			}			
		}
		return null;
	}

	/**
	 * Builds ORDER BY from the raw column name, so orderColumn must name a real column. The empty
	 * selection returns all rows, and an error yields the rows decoded so far.
	 */
	public ArrayList queryOrdered(String orderColumn, boolean ascending) {
		String orderBy = ascending ? orderColumn + " ASC" : orderColumn + " DESC";
		ArrayList ret = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = database.query(getTableName(), getColumns(),
					"", null, null, null, orderBy);
            int num = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < num; i++) {
                ret.add(this.fromCursor(cursor));/* ErrorCodeException */
                cursor.moveToNext();
            }
        } catch (SQLException e) {
        	DebugLog.Logger.error(this, e.toString());
        } catch (ErrorCodeException e) {
        	DebugLog.Logger.error(this, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
	}

	@Override
	public ArrayList queryAll() {
		// Same loading as queryOrdered but with no ORDER BY, so the row order is whatever SQLite
		// returns.
		ArrayList ret = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = database.query(getTableName(), getColumns(),
					"", null, null, null, null);
            int num = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < num; i++) {
                ret.add(this.fromCursor(cursor));/* ErrorCodeException */
                cursor.moveToNext();
            }
        } catch (SQLException e) {
        	DebugLog.Logger.error(this, e.toString());
        } catch (ErrorCodeException e) {
        	DebugLog.Logger.error(this, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
	}

	/*
	 * save or update the record
	 */
	public void save(SavedPlace place) throws ErrorCodeException {
		// Because matching uses both exact name and location, renaming or moving a place inserts a
		// new row rather than updating the old one.
		int placeId = findIdByNameAndLocation(place.getName(), place.getLocation());
		if(placeId != -1) {
			updateById(place, placeId);
		} else {
			insert(place);
		}
	}
	
	/*
	 * Marks consistentWithServer="false" for only the updated favorite
	 */
	public void updateById(SavedPlace place, long updateId) throws ErrorCodeException {
		// Passing true leaves the stored extapp contents in place.
		update(place, updateId, true);
	}
	
	public void update(SavedPlace place, long updateId, boolean keepExtapp) throws ErrorCodeException {
		// super.update calls the base-class method directly, so it does not loop back through the
		// override below that routes to updateById.
		super.update(place, updateId);
		if(!keepExtapp) {
			extappStore.deleteFavorite(updateId);		
		}
		String mark = " update Favorites set consistentWithServer='false' where placeId = "+updateId;
    	// rawQuery runs a non-select statement only when the cursor is stepped, so moveToFirst is
    	// needed before close for the flag to change.
    	Cursor cursor = database.rawQuery(mark, null);	
		cursor.moveToFirst();
		cursor.close();
	}
	
	@Override
	public void update(Object object, long updateId) throws ErrorCodeException {
		SavedPlace place = (SavedPlace) object;
		// Sends base-class style updates through updateById, so each update also marks the row as
		// changed since the last sync.
		updateById(place, updateId);
	}
	
	/**
	 * Records the server's item id and sets the flag to 'true', which takes the row out of both
	 * getUnsynced and getPendingSync.
	 */
	public void markSynced(String placeId, String syncItemId) {
		String mark = " update favorites set syncItemId = ?, consistentWithServer='true' where placeId = ?";
		// Both values are bound as arguments, and the cursor is stepped as in update so that the
		// statement runs.
		Cursor cursor = database.rawQuery(mark, new String[] { String.valueOf(syncItemId), String.valueOf(placeId) });
		cursor.moveToFirst();
		cursor.close();
	}
	
	@Override
	protected String[] getColumns() {
		return COLUMNS;
	}

	public long insert(SavedPlace place) throws ErrorCodeException {
		
		// The unordered query is used only for its row count and its first row, whose placeId is
		// the one evicted.
		Cursor cursor = this.database.query(getTableName(), getColumns(), null, null, null, null, null);
		if(cursor.getCount() >= MAX_FAVORITES)
		{
			cursor.moveToFirst();
			
			// Eviction goes through the overridden deleteById, so the removed row's sync id and
			// extapp list are cleared as well.
			this.deleteById(cursor.getInt(cursor.getColumnIndex(PLACE_ID_COLUMN)));
		}
		cursor.close();
		
		long rowId = super.insert(place);
		
		Vector contents = place.getExtappContents();
		if(contents.size() != 0){
			NamedList list = new NamedList();
			// The new place's id is taken as the placeId of the last row of an unordered query and
			// stored in the list's count field, with the place's contents as items.
			cursor = this.database.query(getTableName(), getColumns(), null, null, null, null, null);
			cursor.moveToLast();
			int placeId = cursor.getInt(cursor.getColumnIndex(PLACE_ID_COLUMN));
			cursor.close();
			list.setCount(placeId);
			list.setItems(contents);
			list.setName("F");
			extappStore.insertRecord(list);
		}

		return rowId;
	}

	@Override
	public long insert(Object object) throws ErrorCodeException {
		SavedPlace place = (SavedPlace) object;
		return insert(place);
	}
	
	/**
	 * Returns the placeId of the first row with this syncItemId, or -1 for a null id, no match or
	 * a SQL error.
	 */
	public long findIdBySyncItemId(String syncItemId) {
		long ret = -1;
		if (syncItemId == null) {
			return ret;
		}
		Cursor cursor = null;  
        try {  
            cursor = database.query(getTableName(), new String[]{COLUMNS[0]},
            		COLUMNS[9]+" = ?", new String[] { syncItemId }, null, null, null);  
            if (cursor.moveToFirst()) {  
            	ret = cursor.getLong(0);
            }  
        }catch (SQLException e) {
        	DebugLog.Logger.error(this, e.toString());
        	ret = -1;  
        } finally {  
            if(cursor != null)
            	cursor.close();  
        } 
        return ret;
	}
	
	@Override
	protected SavedPlace fromCursor(Cursor cursor) throws ErrorCodeException {
		// Rebuilds a place from the current cursor row. PlaceSerializer decodes the four blobs,
		// and any IOException becomes ErrorCodeException code 4. Then the plain columns, the
		// extapp contents and the localized name are applied.
		SavedPlace place = new SavedPlace();
		try {
			place.setLocation(PlaceSerializer.readLocation(new DataInputStream(new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex(COLUMNS[1]))))));
			PlaceSerializer.readCategories(new DataInputStream(new ByteArrayInputStream(
							cursor.getBlob(cursor.getColumnIndex(COLUMNS[3])))), place);
			
			PlaceSerializer.readPhoneNumbers(new DataInputStream(new ByteArrayInputStream(
							cursor.getBlob(cursor.getColumnIndex(COLUMNS[2])))), place);
			
			PlaceSerializer.readPlaceDetails(new DataInputStream(new ByteArrayInputStream(
							cursor.getBlob(cursor.getColumnIndex(COLUMNS[5])))), place);
		}catch (IOException e) {
			throw new ErrorCodeException(4,this, e);
		}
		place.setClientModTime(cursor.getLong(cursor.getColumnIndex(COLUMNS[7])));
		place.setServerModTime(cursor.getLong(cursor.getColumnIndex(COLUMNS[6])));
		// placeId fills both the id and the record id, so lookups by either reach the same row.
		place.setId(cursor.getInt(cursor.getColumnIndex(COLUMNS[0])));
		place.setName(cursor.getString(cursor.getColumnIndex(COLUMNS[4])));
		place.setPhoneNumber((cursor.getString(cursor.getColumnIndex(COLUMNS[8]))));
		place.setRecordId(cursor.getInt(cursor.getColumnIndex(COLUMNS[0])));
		// The syncItemId column is exposed as the label; deleteById reads it back from there to
		// pass to AppSettings.
		place.setLabel(cursor.getString(cursor.getColumnIndex(COLUMNS[9])));
		place.setType((byte)(cursor.getInt(cursor.getColumnIndex(COLUMNS[11]))));
		this.attachExtappContents(place);
		localizeName(place);
		return place;		
	}
	
	@Override
	protected String getTableName() {
		return "Favorites";
	}

	/**
	 * Finds favorite names by keyword
	 * @param keyword = the name or part of the name to look for
	 * @param partialMatch = boolean, true for "partial" search,  false for "exact" search.
	 * 			- partial = true,  "like" matching, will find all names with keyword contained
	 * 			- partial = false, "=" matching,  will find exact name match
	 * @return Hashtable of <Integer, String>, id to name of the found favorites
	 */
	public Hashtable findNamesByKeyword(String keyword, boolean partialMatch)
	{
		List<SavedPlace> res = new ArrayList<SavedPlace>();
		Hashtable ht = new Hashtable();
		// The partial search wraps the keyword in %, so any % or _ inside the keyword also acts as
		// a LIKE wildcard; SQLite LIKE ignores case for ASCII letters by default.
		if(partialMatch)
			res = queryColumns("favname like ?", new String[] { "%" + keyword + "%" }, null, null, null);
		else
			res = queryColumns("favname = ?", new String[] { String.valueOf(keyword) }, null, null, null);

		// Keyed by place id, so each matching place appears once.
		for(SavedPlace one : res) {
			ht.put(one.getId(), one.getName());
		}

		return ht;
	}
	
	@Override
	public void deleteById(long id) {
		// A missing id does nothing. Otherwise the place's sync id goes to removeDeletedItems with
		// 1, then the row and its extapp list are deleted.
		SavedPlace place = (SavedPlace) findById(id);
		if (place != null) {
			String[] items = { place.getLabel() };
			AppSettings settings = AppSettings.getInstance(UiEngine.getInstance().getContext());
			settings.removeDeletedItems(items, 1);
			super.deleteById(id);
			extappStore.deleteFavorite(id);
		}
	}
	
	/**
	 * Each blob gets a fresh stream so its bytes hold only one field; an IOException becomes
	 * ErrorCodeException code 5. placeId, syncItemId and consistentWithServer are not written, so
	 * the database assigns the id and sync state changes only through update and the mark methods.
	 */
	protected ContentValues buildContentValues(SavedPlace poi) throws ErrorCodeException {
		ContentValues values = new ContentValues();
		try{
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			PlaceSerializer.writeLocation(new DataOutputStream(byteArrayOutputStream), poi.getLocation());
			values.put(COLUMNS[1], byteArrayOutputStream.toByteArray());
			
			byteArrayOutputStream = new ByteArrayOutputStream();
			PlaceSerializer.writeCategories(new DataOutputStream(byteArrayOutputStream), poi);
			values.put(COLUMNS[3], byteArrayOutputStream.toByteArray());
			
			byteArrayOutputStream = new ByteArrayOutputStream();
			PlaceSerializer.writePhoneNumbers(new DataOutputStream(byteArrayOutputStream), poi);
			values.put(COLUMNS[2], byteArrayOutputStream.toByteArray());
			
			byteArrayOutputStream = new ByteArrayOutputStream();
			PlaceSerializer.writePlaceDetails(new DataOutputStream(byteArrayOutputStream), poi);
			values.put(COLUMNS[5], byteArrayOutputStream.toByteArray());
		}catch(IOException ioe){
			throw new ErrorCodeException(5, ioe);
		}
		
		values.put(COLUMNS[4], poi.getName());
		values.put(COLUMNS[6], poi.getServerModTime());
		values.put(COLUMNS[7], poi.getClientModTime());
		values.put(COLUMNS[8], poi.getPhoneNumber2());
		values.put(COLUMNS[11], poi.getType());
		return values;
	}
	
	public SavedPlace findByPlaceId(long placeId){
		return (SavedPlace) queryFirst(PLACE_ID_COLUMN + "=" + placeId, null, null, null);	
	}

	@Override
	public void deleteAll() {
		// Gathers every syncItemId first, since the rows are gone after super.deleteAll; a SQL
		// error leaves the list partial and the delete still goes ahead.
		ArrayList itemList = new ArrayList();
		Cursor cursor = null;
		try { 
			cursor = this.database.query(getTableName(), new String[]{COLUMNS[9]},
					"", null, null, null, null);
			int num = cursor.getCount();
			cursor.moveToFirst();

			for (int i = 0; i < num; i++) {
				itemList.add(cursor.getString(0));
				DebugLog.Logger.debug("deleteAllFavoritePlace", "fav sync item id=" + cursor.getString(0));
				cursor.moveToNext();
			}
		} catch (SQLException e){ 
			DebugLog.Logger.error(this, e.toString());
		}finally{
			if(cursor != null)
				cursor.close();
		}

		if (itemList.size() > 0) {
			AppSettings settings = AppSettings.getInstance(UiEngine.getInstance().getContext());
			String[] items = new String[itemList.size()];
			itemList.toArray(items);
			settings.removeDeletedItems(items, 1);
		}
		super.deleteAll();
		// Extapp lists are cleared after the rows, as deleteById does for a single place.
		extappStore.deleteAllFavorites();
	}
	
	public ArrayList getUnsynced() {
		// Places never acknowledged by the server have no syncItemId.
		return queryList(COLUMNS[9] + " is null ");
	}
	
	public ArrayList getPendingSync()
	{
		// Places the server already knows that have changed locally since markSynced;
		// countInconsistent counts these same rows.
		return queryList(COLUMNS[9] + " is not null " + " and " +COLUMNS[10]+" = 'false'");
	}
	
	public void markAllConsistent() {
		// Sets every row's flag to 'true' at once, stepping the cursor so the statement runs; rows
		// without a syncItemId still count as unsynced.
		Cursor cursor = database.rawQuery("Update Favorites set consistentWithServer='true'", null);
		cursor.moveToFirst();
		cursor.close();
	}
	
	public int countInconsistent() {
		String rawSQL = " select count(*) as " + "counter"
				+ " from Favorites where " + COLUMNS[9]
					+ " is not null "
					+ "and " + COLUMNS[10]
					+ " = 'false' ";
		return queryInt(rawSQL,"counter");
	}

	public int countUnsynced()
	{
		String rawSQL = " select count(*) as " + "counter"
				+ " from Favorites where " + COLUMNS[9]
					+ " is null ";

		return queryInt(rawSQL,"counter");
	}
	
	
	/**
	 * Counts every row, synced or not; queryInt turns a SQL error into 0.
	 */
	public int countAll() {
		String rawSQL = " select count(*) as " + "counter"
				+ " from Favorites ";

		return queryInt(rawSQL,"counter");
	}
	
	
}
