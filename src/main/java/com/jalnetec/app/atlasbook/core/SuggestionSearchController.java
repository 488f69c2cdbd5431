/*
 * Builds search suggestions for a typed keyword by merging two sources: local matches from saved
 * favorites, recent places and contact postal addresses, and suggestions from a server
 * single-search handler. doSuggestionSearch records the listener, request code and SearchRequest2
 * condition, then hands the work to a one-thread executor. startLocalSearch reports local matches
 * straight away, and startupSuggestionSearch asks the server handler, whose onSuggestionSearch
 * callback queues its reply on that same executor. localResults and serverResults stay null until
 * each side arrives, and applyKeyword merges and reports only once both are set. handleRequest,
 * clearExecutorService and clearTimer stop pending work.
 */
package com.jalnetec.app.atlasbook.core;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.app.atlasbook.core.request.SearchRequest2;
import com.jalnetec.app.atlasbook.core.request.SearchResponse;
import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;
import com.jalnetec.app.atlasbook.singlesearch.SearchItem;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.search.singlesearch.SingleSearchHandler;
import com.jalnetec.nb.search.singlesearch.SingleSearchParameters;
import com.jalnetec.nb.search.singlesearch.SuggestMatch;
import com.jalnetec.nb.search.singlesearch.SuggestionSearchInformation;
import com.jalnetec.nb.search.singlesearch.SuggestionSearchListener;
import com.jalnetec.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Handles suggestion search requests, combining local and server results.
 */
public class SuggestionSearchController extends BaseRequest implements SuggestionSearchListener {

    /**
     * Rebuilt by startupSuggestionSearch for every server request from the current condition.
     */
    private SingleSearchParameters searchParameters;

    /**
     * Created on the first server request and reused afterwards; handleRequest cancels any pending
     * server request through it.
     */
    SingleSearchHandler searchHandler;

    /**
     * SearchRequest2 of the latest doSuggestionSearch call; error and timeout callbacks compare
     * their keyword with its keyword to drop replies for older input, and clearRoute writes
     * coordinates into it.
     */
    SearchRequest2 condition;

    /**
     * Loaded from the recents table on the first searchRecent call and reused by later searches
     * without reading the table again.
     */
    ArrayList recentPlaces;

    /**
     * Loaded from the favorite store on the first searchFavorite call and reused by later searches
     * without querying the store again.
     */
    ArrayList favoritePlaces;

    /**
     * A single worker thread, so search, result and clear tasks run one at a time in the order
     * submitted; null means not yet created or shut down, and then server replies and clearData
     * are ignored.
     */
    ExecutorService executorService = null;

    /**
     * Future of the latest submitted search task, cancelled with interruption when a new search
     * starts or the request is cancelled.
     */
    Future requestTask;

    /**
     * Runs GpsRequestTimerTask once after gpsTimeout; replaced on each GPS request.
     */
    Timer gpsTimer;

    /**
     * Delay in milliseconds passed to Timer.schedule for the GPS timer task.
     */
    private  long gpsTimeout = 5000;

    /**
     * Used for the managed contacts query; set from data[1] by doSuggestionSearch and
     * getRefreshLocalResult.
     */
    Activity activity;
    
    /**
     * Null until startLocalSearch runs for the current search; a non-null list, even an empty one,
     * tells applyKeyword that the local side is done.
     */
    private ArrayList localResults;
    
    /**
     * Null until applySuggestionSearch runs; a non-null list, even an empty one, tells
     * applyKeyword that the server side is done.
     */
    private ArrayList serverResults;
    
    /**
     * Caps the server suggestions kept, the matches taken from each local source, the sorted local
     * list and the merged list.
     */
    private final int maxTotalResults = 10;
    
    /**
     * Server share of the merged list when both sides have enough items; mergeResults gives unused
     * local slots to the server side.
     */
    private final int maxServerResults = 8;
    
    /**
     * Local share of the merged list when both sides have enough items; mergeResults gives unused
     * server slots to the local side.
     */
    private final int maxLocalResults = 2;
    
    public SuggestionSearchController(UiEngine uiEngine) {
        super(uiEngine);
        
    }
    
    /**
     * Maps the server match type to a SearchItem kind: 1→4, 2→5, 3→7, 4→8, 5→10, and any other
     * value to 1. Local items use kinds 1 (recent), 2 (favorite) and 3 (contact).
     */
    private int mapStyleToType(int metchType){
    	int searchType;
    	Logger.debug(this, "[SuggestionSearchController][mappingStyleToType]style:" + metchType);
    	switch(metchType){
    		case 1:
    			searchType = 4;
    			break;
    		case 2:
    			searchType = 5;
    			break;
    		case 3:
    			searchType = 7;
    			break;
    		case 4:
    			searchType = 8;
    			break;
    		case 5:
    			searchType = 10;
    			break;
    		default:
    			searchType = 1;
    	}
    	return searchType;
    }
    
    /**
     * Reads the StructuredPostal generic columns of the current cursor row: DATA4 street, DATA7
     * city, DATA6 neighborhood (stored as address), DATA8 region (as state), DATA9 postcode and
     * DATA10 country. The cursor must be positioned on a row that has these columns.
     */
    private Location buildLocationFromCursor(Cursor cursor) {
        Location location = new Location();
        String street = cursor.getString(cursor.getColumnIndex(Data.DATA4));
        cursor.getString(cursor.getColumnIndex(Data.DATA5));
        String city = cursor.getString(cursor.getColumnIndex(Data.DATA7));
        String addr = cursor.getString(cursor.getColumnIndex(Data.DATA6));
        String state = cursor.getString(cursor.getColumnIndex(Data.DATA8));
        String postcode = cursor.getString(cursor.getColumnIndex(Data.DATA9));
        String country = cursor.getString(cursor.getColumnIndex(Data.DATA10));
        
        location.setStreet(street);
        location.setAddress(addr);
        location.setCity(city);
        location.setState(state);
        location.setPostal(postcode);
        location.setCountry(country);
        return location;
    }
    
    /**
     * Keeps the items of list that root does not contain, in their original order, using contains
     * and therefore SearchItem equality. Example: list [A,B], root [B,C] gives [A]. If either
     * argument is null the result is empty.
     */
    private ArrayList excludeResults(ArrayList list, ArrayList root){
    	ArrayList result = new ArrayList();
    	if(root != null && list != null){
    		for(int index = 0; index < list.size(); index++)
    		{
    			SearchItem item = (SearchItem) list.get(index);
    			if(!root.contains(item))
    			{
    				result.add(item);
    			}
    		}
    	}
    	return result;
    }

    /**
     * Replacing serverResults with a new list marks the server side as arrived, so zero matches
     * still leave an empty, non-null list. Example: 14 matches keep only the first 10.
     */
    void applySuggestionSearch(SuggestionSearchInformation suggestionInformation) {
    	serverResults = new ArrayList();
    	//At most 10 suggestions are kept.
        int resultSize = Math.min(maxTotalResults,suggestionInformation.getResultCount());
        for (int i = 0; i < resultSize; i++) {
            SuggestMatch item = suggestionInformation.getSuggestMatch(i);
            SearchItem result = new SearchItem();
            result.setKeyword(item.getLine1());
            result.setDetail(item.getLine2());
            result.setFilter(item.getSearchFilter());
            result.setKind(mapStyleToType(item.getMatchType()));
            
            serverResults.add(result);
        }
        DebugLog.logMessage(this, "[SuggestionSearchController][parseSuggestionResultFromServer]Result size from server:" + serverResults.size());
    }
    
    /**
     * Called once per side; whichever side arrives first returns early, and the second call does
     * the merge. A non-empty merge is sent with count 2, and an empty one becomes a bare
     * STATUS_RESULT status.
     */
    void applyKeyword(String keyword){
    	if(localResults == null){
    		Logger.info(this,"[SuggestionSearchController][suggestionSearchResponse]Waiting for local result");
    		return ;
    	}
    	else if(serverResults == null){
    		Logger.info(this,"[SuggestionSearchController][suggestionSearchResponse]Waiting for server result");	
    		return ;
    	}
		Logger.info(this, "[SuggestionSearchController][suggestionSearchResponse]Start to response suggestion search,keyWord:" + keyword);
		ArrayList resultList = mergeResults();
		SearchResponse response = new SearchResponse();
		response.setText(keyword);
		// Count 2 sets the merged reply apart from the local-only reply that startLocalSearch
		// sends with count 1.
		response.setCount(2);
		if(!resultList.isEmpty()){
			response.setResults(resultList);
            response.setProtocolVersion((byte) 33);
            response.setEnabledFlag((short) 1);
            if (listener != null) {
                appServices.getGaHelper().handleReply(requestCode, listener, response);
            }
		}
		else {
			listener.handleStatus(requestCode, StatusCallback.STATUS_RESULT, new Object[] {});
		}
    }
    
    /**
     * True when the keyword is a word prefix of any of seven location fields, the same kinds of
     * fields the contact SQL filter tests.
     */
    private boolean matchesLocation(String keyword, Location info) {
        return matchesKeyword(keyword, info.getCity()) || matchesKeyword(keyword, info.getAreaName())
                || matchesKeyword(keyword, info.getAddress()) || matchesKeyword(keyword, info.getStreet())
                || matchesKeyword(keyword, info.getState()) || matchesKeyword(keyword, info.getPostalCode())
                  || matchesKeyword(keyword, info.getCountry());
    }

    /**
     * Case-insensitive prefix test, first against the whole target, then against each
     * space-separated word. Example: "main" against "12 Main St" fails the whole-string test ("12
     * M"), then matches the word "Main". A null keyword or target gives false, and an empty
     * keyword matches any non-null target.
     */
    private boolean matchesKeyword(String keyword, final String target) {
    	boolean result = false;
        if (keyword != null && target != null) {
            int len = keyword.length();

            if (len <= target.length() && keyword.equalsIgnoreCase(target.substring(0, len))) {
                return true;
            }

            // Splits on single spaces, so "a  b" gives ["a","","b"]; the empty word can only match
            // an empty keyword.
            String arr[] = target.split("[ ]");
            for (int i = 0; i < arr.length; i++) {
                if (len <= arr[i].length() && keyword.equalsIgnoreCase(arr[i].substring(0, len))) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * Returns [title, detail]. A named place gives its name and formatted location; otherwise the
     * address lines are used. Example: no name, empty first address line and area name "Downtown"
     * give ["Downtown", second address line].
     */
    private String[] getPlaceDisplayLines(Place place) {
        String contents[] = new String[2];
        
        String displayName = place.getName();
        if (displayName == null || displayName.equals("")) {
            String[] addrArray = Utilities.getAddressLines(place.getLocation(), true);
            // With no first address line and no area name, the second address line becomes the
            // title and the detail is empty.
            if (StringUtil.stringEmpty(addrArray[0])) {
                String areaName = place.getLocation().getAreaName();
                if (!StringUtil.stringEmpty(areaName)) {
                    contents[0] = areaName;
                    contents[1] = addrArray[1];
                } else {
                    contents[0] = addrArray[1];
                    contents[1] = "";
                }
            } else {
                contents[0] = addrArray[0];
                contents[1] = addrArray[1];
            }
        } else {
            contents[0] = displayName;
            contents[1] = Utilities.formatLocationLines(place.getLocation(), true);
        }
        return contents;
    }

    // Searches the local stores and sends the local result immediately.
   
    final void startLocalSearch(String keyword) {
    	Logger.info(this, "[SuggestionSearchController][startUpLocalSearch]start,keyWord:" + keyword);
    	
	    //Start up local search from database
        localResults = new ArrayList();
        // Assigning the list here marks the local side as done for applyKeyword, even when nothing
        // matched.
        localResults.addAll(doLocalSearch(keyword));
		SearchResponse response = new SearchResponse();
		response.setText(keyword);
		// Count 1 marks this reply as local-only, ahead of the merged reply.
		response.setCount(1);
		
		//Send local result.
		if(!localResults.isEmpty()){
			response.setResults(localResults);
            response.setProtocolVersion((byte) 33);
            response.setEnabledFlag((short) 1);
            if (listener != null) {
                appServices.getGaHelper().handleReply(requestCode, listener, response);
            }
		}
		else{
			// With no local matches the listener gets a bare status instead of a SearchResponse.
			listener.handleStatus(requestCode, StatusCallback.STATUS_RESULT, new Object[] {});
		}
    }
    
    /**
     * @param keyword
     * @return local result
     */
    private ArrayList doLocalSearch(String keyword) {
    	Logger.info(this, "[SuggestionSearchController][doLocalSearch]start,keyWord:" + keyword);
    	ArrayList tempResult = new ArrayList();
    	ArrayList localResult = new ArrayList();
    	
    	//get local result from local database	
        tempResult.addAll(searchFavorite(keyword));
        tempResult.addAll(searchContacts(keyword));
        tempResult.addAll(searchRecent(keyword));
        
        //Remove duplicated local results.
        tempResult = SuggestionSearchController.this.removeDuplicates(tempResult);
        
        //sort the local results.
        Collections.sort(tempResult, new SingleSearchTitleComparator(SuggestionSearchController.this));
        
        //Set the local results
        localResult.addAll(tempResult.subList(0, tempResult.size() > maxTotalResults ? maxTotalResults : tempResult.size()));
  
        // Each source adds up to 10 items, so up to 30 may go in, but only the first 10 after
        // dedupe and sorting are returned.
        return localResult;
	}

    /**
     * Copies the cached device position into condition. On a cache miss it takes the last known
     * location and stores it in the cache for later calls.
     */
    final void clearRoute() {
        android.location.Location loc = UiEngine.getInstance().getLocationCache().getLocation();
        if (loc == null) {
            loc = Utilities.getLastKnownLocation();
            UiEngine.getInstance().getLocationCache().updateLocation(loc);
        }
        Logger.debug(this, "[SuggestionSearchController][updateLocationUsingCache]lat:" + loc.getLatitude() + ",lon:" + loc.getLongitude());
        condition.setLatitude(loc.getLatitude());
        condition.setLongitude(loc.getLongitude());
    }

    /**
     * Cancels any earlier GPS timer before scheduling a new one, so only the latest request's
     * GpsRequestTimerTask is pending, due after gpsTimeout (5000 ms). It then starts the
     * named-location request.
     */
    final void requestNewGpsSearch(int requestcode, Object[] data, StatusCallback listener) {
        try {
            clearTimer();
            gpsTimer = new Timer();
            gpsTimer.schedule(new GpsRequestTimerTask(this), gpsTimeout);
        } catch (Exception e1) {
        }

        Logger.info(this, "[SuggestionSearchController][handleRequestNewGpsSearch]start request GPS.");
        handleMyLocationSearch(requestcode, data, this.listener);
    }
    
    /**
     * Queries contact postal rows that match buildSqlCondition, ordered by contact status
     * timestamp, and turns up to 10 rows into kind-3 items whose timestamp is the row _ID. On an
     * exception it logs and returns the items built so far; the cursor is closed in finally.
     */
    private ArrayList searchContacts(String keyword) {
    	DebugLog.logMessage(this, "[SuggestionSearchController][searchContacts]start.");
        ArrayList<SearchItem> resultList = new ArrayList<SearchItem>();
        Cursor contacts = null;

        try {

            // The MIMETYPE test is bound as an argument and limits rows to StructuredPostal data;
            // the keyword text is inlined in SQL by buildSqlCondition.
            contacts = activity.managedQuery(Data.CONTENT_URI,
            		null, Data.MIMETYPE
                    + "= ? and (" 
                    + buildSqlCondition(keyword) + ")",
                    new String[]{ CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE }, Contacts.CONTACT_STATUS_TIMESTAMP);
            DebugLog.logMessage(this, "[SuggestionSearchController][searchContacts]find contact finish");
            int total = contacts.getCount();
            total = total > maxTotalResults ? maxTotalResults : total;
            int count = 0;
            if (contacts != null && contacts.moveToFirst()) {
                do {
                    String dispName = contacts.getString(contacts.getColumnIndex(CommonDataKinds.StructuredPostal.DISPLAY_NAME));
                    int id = contacts.getInt(contacts.getColumnIndex(Data._ID));
                    Place place = new Place(dispName, buildLocationFromCursor(contacts));
                    count++;
                    
                    SearchItem searchItem = new SearchItem();
                    searchItem.setKind(3);
                    searchItem.setTimestamp(id);
                    DebugLog.logMessage(this, "[SuggestionSearchController][searchContacts]storeID:" + id);
                    
                    String contents[] = getPlaceDisplayLines(place);
                    searchItem.setKeyword(contents[0]);
                    searchItem.setDetail(contents[1]);
                    resultList.add(searchItem);
                    // Stops once total rows are converted, at most 10, even if the cursor holds
                    // more.
                    if (count >= total) {
                        break;
                    }
                } while (contacts.moveToNext());
            }
        } catch (Exception e1) {
            Logger.error(this, "Error in SearchContacts method.", e1);
        } finally {
            if (contacts != null) {
                contacts.close();
            }
        }
        DebugLog.logMessage(this, "[SuggestionSearchController][searchContacts]end, result size:" + resultList.size());
        return resultList;
    }

    /**
     * Sends a GPS point only when the condition carries a location, otherwise null. The handler is
     * created with this as its listener, so server callbacks come back to this controller.
     */
    final void startupSuggestionSearch() {
    	GPSPoint location = null;
    	if (condition.isLocationSet()) {
        	location = new GPSPoint(condition.getLatitude(), condition.getLongitude());
        }
        
    	searchParameters = new SingleSearchParameters(location, "tcs-single-search", 2);
 
    	searchParameters.setSearchName(condition.getKeyWord());
    	searchParameters.setSearchSource(condition.getSearchSource());
    	
    	if (searchHandler == null) {
            searchHandler = SingleSearchHandler.getHandler(SuggestionSearchController.this,
                    appServices.getNbContext());
    	}
    	
		DebugLog.logMessage(this, "[SuggestionSearchController][startupSuggestionSearch]start to submit request task.");
		searchHandler.startRequest(searchParameters);

    }

    /**
     * Asks the location helper for a named location under the "localsearch" name; the result goes
     * to a SuggestionLocationListener built around this controller.
     */
    private void handleMyLocationSearch(int requestcode, Object[] data, StatusCallback listener) {
        Logger.info(this, "[SuggestionSearchController][handleMyLocationSearch]start");
        appServices.getLocationHelper().requestNamedLocation(this, "localsearch",
                new SuggestionLocationListener(SuggestionSearchController.this));
    }

    /**
     * Example: "main st" yields (clauses for "main st") or ( (clauses for "main") and (clauses for
     * "st") and 1=1 ), so a row matches when the whole phrase or every word matches some column.
     */
    private String buildSqlCondition(String keyword) {
        // '/' is the LIKE escape character named in buildLikeClause, so a typed % or _ matches
        // literally instead of as a wildcard.
        keyword = keyword.replaceAll("%", "/%");
	    keyword = keyword.replaceAll("_", "/_");        
        // Quotes are doubled so the keyword stays inside the SQL string literal.
        keyword = keyword.replaceAll("'", "''");
        StringBuffer sql = new StringBuffer();
        String likeCondition = buildLikeClause(keyword);
        sql.append(likeCondition);
        // Splits the already escaped text, so each word keeps its escapes and doubled quotes.
        String[] keywords = splitKeywords(keyword);
        if (keywords.length > 1) {
            sql.append(" or (");
            for (int i = 0; i < keywords.length; i++) {
                String key = keywords[i].trim();
                // Empty tokens, for example from double spaces or ", ", are skipped so they add no
                // clause.
                if (key.length() > 0) {
                    sql.append(" (");
                    sql.append(buildLikeClause(key));
                    sql.append(") and ");
                }
            }
            // "1=1" absorbs the trailing "and" that the loop leaves after the last word.
            sql.append(" 1=1");
            sql.append(" )");
        }
        return sql.toString();
    }
    
    /**
     * For each of the seven columns it adds two patterns: the value starts with the keyword, or
     * the value contains a space followed by the keyword. This mirrors the word-prefix rule of
     * matchesKeyword.
     */
    private String buildLikeClause(String keyword) {
        StringBuffer buf = new StringBuffer();
        buf.append(Data.DATA4).append(" like '").append(keyword).append("%' escape '/' or ");
        buf.append(Data.DATA7).append(" like '").append(keyword).append("%' escape '/' or ");
        buf.append(Data.DATA10).append(" like '").append(keyword).append("%' escape '/' or ");
        buf.append(Data.DATA9).append(" like '").append(keyword).append("%' escape '/' or ");
        buf.append(Data.DATA6).append(" like '").append(keyword).append("%' escape '/' or ");
        buf.append(Data.DATA8).append(" like '").append(keyword).append("%' escape '/' or ");
        buf.append(Data.DISPLAY_NAME).append(" like '").append(keyword).append("%' escape '/' or ");

        buf.append(Data.DATA4).append(" like '% ").append(keyword).append("%' escape '/' or ");
        buf.append(Data.DATA7).append(" like '% ").append(keyword).append("%' escape '/' or ");
        buf.append(Data.DATA10).append(" like '% ").append(keyword).append("%' escape '/' or ");
        buf.append(Data.DATA9).append(" like '% ").append(keyword).append("%' escape '/' or ");
        buf.append(Data.DATA6).append(" like '% ").append(keyword).append("%' escape '/' or ");
        buf.append(Data.DATA8).append(" like '% ").append(keyword).append("%' escape '/' or ");
        buf.append(Data.DISPLAY_NAME).append(" like '% ").append(keyword).append("%' escape '/'");
        return buf.toString();
    }
    
    //Clear the data of local search and server search.
    public void clearData(){
    	Logger.info(this, "[SuggestionSearchController][clearData]start");
    	if(executorService == null ){
        	Logger.info(this, "[SuggestionSearchController][clearData]executor service has been cleared");
    		return ;
    	}
    	executorService.submit(new ClearSuggestionDataTask(this));
    }
    
    /**
     * Clear executor service.
     */
    final void clearExecutorService(){
    	Logger.info(this, "[SuggestionSearchController][clearExecutorService]clear executor service.");
    	if( executorService != null ){
	    	executorService.shutdownNow();
	    	executorService = null;
    	}
    }
    
    /**
     * Timer.cancel discards the pending GPS task; with no timer set the call does nothing.
     */
    final void clearTimer(){
    	Logger.debug(this, "[SuggestionSearchController][clearTimer]start");
		if(gpsTimer != null){
			Logger.debug(this, "[SuggestionSearchController][clearTimer]clear gps request timer task");
			gpsTimer.cancel();
			gpsTimer = null;
		}
	}
    
    /**
     * cancel(true) interrupts the worker if the task is running; any exception from cancelling is
     * ignored.
     */
    private void clearRequestTask(){
    	Logger.info(this, "[SuggestionSearchController][clearRequestTask]clear request task.");
    	try{
    		if(requestTask != null){
    			requestTask.cancel(true);
    			requestTask = null;
    		}
    	
    	}
    	catch(Exception e){
    		
    	}
    }

    /**
     * Commas count as spaces: "a,b c" gives ["a","b","c"], while "a, b" gives ["a","","b"]. An
     * empty keyword gives an empty array.
     */
    private static String[] splitKeywords(String keyword) {
        String keywords[] = new String[0];
        if (!StringUtil.stringEmpty(keyword)) {
            keywords = keyword.replaceAll(",", " ").split(" ");
        }
        return keywords;
    }
    
    /**
     * Matches favorites by name or location and returns kind-2 items whose timestamp is the place
     * id.
     */
    private ArrayList searchFavorite(String keyword) {
    	DebugLog.logMessage(this, "[SuggestionSearchController][searchFavorite]start.");
        ArrayList<SearchItem> resultList = new ArrayList<SearchItem>();
        if(favoritePlaces == null){
        	//Order the results by column "clientModTime"
        	favoritePlaces = appServices.getChHelper().getFavoriteStore()
        	    .queryOrdered("clientModTime", false);
        	DebugLog.logMessage(this, "[SuggestionSearchController][searchFavorite]find favorite from database finish");
        }
        
        int total = favoritePlaces.size();
        total = total > maxTotalResults ? maxTotalResults : total;
        int count = 0;
        Iterator iterator = favoritePlaces.iterator();
        while (iterator.hasNext()) {
            // Only matches raise count, so the scan goes on through non-matching places until 10
            // matches or the end of the list.
            if(count >= total)
            	break;
            Place place = (SavedPlace) iterator.next();
            String itemName = place.getName();
            Location itemLocation = place.getLocation();
            if (matchesKeyword(keyword, itemName) || matchesLocation(keyword, itemLocation)) {
            	SearchItem searchItem = new SearchItem();
            	searchItem.setKind(2);
            	String contents[] = getPlaceDisplayLines(place);
            	searchItem.setKeyword(contents[0]);
            	searchItem.setDetail(contents[1]);
            	searchItem.setTimestamp(place.getId());
            	count++;
            	resultList.add(searchItem);
            }
        }
        DebugLog.logMessage(this, "[SuggestionSearchController][searchFavorite]end, result size:" + resultList.size());
        return resultList;
    }

    /**
     * Resetting both lists to null makes the next applyKeyword wait again for both sides.
     */
    final void clearResults() {
    	localResults = null;
    	serverResults = null;
    }
    
    /**
     * Local items already present in serverResults are removed first, then the quotas apply.
     * Examples: server 5, local 1 → 5 and 1; server 9, local 3 → 8 and 2; server 9, local 1 → 1
     * local and min(10−1, 9) = 9 server; server 3, local 5 → 3 server and min(10−3, 5) = 5 local.
     */
    private ArrayList mergeResults() {
		
		ArrayList returnList = new ArrayList();
		int serverResultCount = 0;
		int localResultCount = 0;
		int addedServerResultCount = 0;
    	int addedLocalResultCount = 0; 
		
    	ArrayList filteredLocalResults = excludeResults(localResults, serverResults);
        serverResultCount = serverResults.size();
        localResultCount = filteredLocalResults.size();
        
        
        // The four branches cover every combination of the counts being below or at their quota,
        // and each added count is no larger than its list, so the subList calls stay in range.
        if(serverResultCount < maxServerResults && localResultCount < maxLocalResults)
        {
        	addedServerResultCount = serverResultCount;
        	addedLocalResultCount = localResultCount;
        }
        else if(serverResultCount >= maxServerResults && localResultCount >= maxLocalResults)
        {
        	addedServerResultCount = maxServerResults;
        	addedLocalResultCount = maxLocalResults;
        }
        else if(serverResultCount >= maxServerResults && localResultCount <= maxLocalResults)
        {
        	addedLocalResultCount = localResultCount;
        	addedServerResultCount = (maxTotalResults - localResultCount) <= serverResultCount ? (maxTotalResults - localResultCount) : serverResultCount;
        }
        else if(serverResultCount <= maxServerResults && localResultCount >= maxLocalResults)
        {
        	addedServerResultCount = serverResultCount;
        	addedLocalResultCount = (maxTotalResults - serverResultCount) <= localResultCount ? (maxTotalResults - serverResultCount) : localResultCount;
        }
        
        // Local suggestions come before server suggestions in the reply.
        returnList.addAll(filteredLocalResults.subList(0, addedLocalResultCount));
        returnList.addAll(serverResults.subList(0, addedServerResultCount));
        
        return returnList;
	}
    
    /**
     * Same scan as searchFavorite, over the recents table, returning kind-1 items.
     */
    private ArrayList searchRecent(String keyword) {
    	DebugLog.logMessage(this, "[SuggestionSearchController][searchRecent]start.");
        ArrayList<SearchItem> resultList = new ArrayList<SearchItem>();
        if(recentPlaces == null){
        	//Order the results by column "clientModTime"
        	recentPlaces = appServices.getChHelper().getRecentsTable()
        	    .getPlacesSorted("clientModTime", false);
        	DebugLog.logMessage(this, "[SuggestionSearchController][searchRecent]find recent from database finish");
        }
        int total = recentPlaces.size();
        total = total > maxTotalResults ? maxTotalResults : total;
        int count = 0;
        Iterator iterator = recentPlaces.iterator();
        while (iterator.hasNext()) {
            if(count >= total)
            	break;
            Place place = (Place) iterator.next();
            String itemName = place.getName();
            Location itemLocation = place.getLocation();
            if (matchesKeyword(keyword, itemName) || matchesLocation(keyword, itemLocation)) {
            	SearchItem searchItem = new SearchItem();
            	searchItem.setKind(1);
            	String contents[] = getPlaceDisplayLines(place);
            	searchItem.setKeyword(contents[0]);
            	searchItem.setDetail(contents[1]);
            	searchItem.setTimestamp(place.getId());
            	count++;
            	resultList.add(searchItem);
            }
        }
        DebugLog.logMessage(this, "[SuggestionSearchController][searchRecent]end. result size:" + resultList.size());
        return resultList;
    }

    /**
     * Reports the empty outcome to the listener as a STATUS_RESULT status with no payload.
     */
    private void notifyNoResult(String keyword) {
    	SearchResponse response = new SearchResponse();
		response.setText(keyword);
		response.setCount(3);
		listener.handleStatus(requestCode, StatusCallback.STATUS_RESULT, new Object[] {});
    }
    
    /**
     * Remove duplicated search result.
     * @param items search items, may be null
     * @return the items without duplicates
     */
    public ArrayList removeDuplicates(ArrayList items) {
	ArrayList destination = new ArrayList();
	if (items != null) {
	    for (int i = 0; i < items.size(); i++) {
        	SearchItem destItem = (SearchItem) items.get(i);
	    	if (!destination.contains(destItem)) {
    	        destination.add(destItem);
    	    }
	    }
	}
	return destination;
    }

    /**
     * Runs the local search on the caller's thread and returns it without notifying the listener
     * or touching localResults. It creates the executor if needed so a later clearData has one to
     * use.
     */
    public ArrayList getRefreshLocalResult(Object[] data) {
    	Logger.debug(this, "[SuggestionSearchController][getRefreshLocalResult]start.");
        String keyword = (String) data[0];
        activity = (Activity)data[1];
        
        if(executorService == null)
        	executorService = Executors.newFixedThreadPool(1);
        return doLocalSearch(keyword);
    }

    /**
     * Cancels the pending server request, the GPS timer and the current search task; its arguments
     * are not read.
     */
    @Override
	protected void handleRequest(int requestCode, RequestArgs arg, StatusCallback listener) {
    	Logger.info(this, "[SuggestionSearchController][cancelRequest]start");
		if (searchHandler != null) {
			searchHandler.cancelRequest();
		}
		clearTimer();
		clearRequestTask();
	}

	/**
	 * The previous task is cancelled before the new one is stored, so only the latest search keeps
	 * running. data[0] must be a SearchRequest2 and data[1] an Activity.
	 */
	public void doSuggestionSearch(int requestcode, Object[] data, StatusCallback listener) {
		clearRequestTask();
		this.listener = listener;
        this.requestCode = requestcode;
		condition = (SearchRequest2) data[0];
		activity = (Activity)data[1];
		Logger.info(this, "[SuggestionSearchController][doSuggestionSearch]doSuggestionSearch start, condition:" + condition);
		if (executorService == null)
			executorService = Executors.newFixedThreadPool(1);
		requestTask = executorService.submit(new SearchExecutionTask(this, requestcode, data));
		DebugLog.logMessage(this, "[SuggestionSearchController][doSuggestionSearch]end.");
	}

    /**
     * Handler events without a keyword are passed to BaseRequest; the keyword-carrying variants
     * below are handled here.
     */
    @Override
    public void onRequestCancelled(NBHandler handler) {
        super.onRequestCancelled(handler);
    }

    @Override
    public void onRequestComplete(NBHandler handler) {
        super.onRequestComplete(handler);
    }

    @Override
    public void onRequestError(NBException exception, NBHandler handler) {
        super.onRequestError(exception, handler);
    }

    /**
     * Ignores an error for a keyword other than the current condition's, so a slow reply to
     * earlier input does not end the newer search.
     */
    @Override
    public void onRequestError(NBException exception, NBHandler handler, String keyWord) {
        Logger.info(this, "[SuggestionSearchController][onRequestError]Server error, keyWord:" + keyWord);
        if(!condition.getKeyWord().equals(keyWord)){
        	Logger.info(this, "[SuggestionSearchController][onRequestError]KeyWord is not match");
        	return;
        }
        notifyNoResult(keyWord);
    }

    @Override
    public void onRequestProgress(int current, NBHandler handler) {
        Logger.info(this, "[SuggestionSearchController][onRequestProgress]onRequestProgress");
    }

    @Override
    public void onRequestStart(NBHandler handler) {
        Logger.info(this, "[SuggestionSearchController][onRequestStart]onRequestStart");
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
        super.onRequestTimedOut(handler);
    }

    /**
     * Same stale-keyword check as onRequestError before reporting no results.
     */
    @Override
    public void onRequestTimedOut(NBHandler handler, String keyWord) {
        Logger.info(this, "[SuggestionSearchController][onRequestTimedOut]Server time out, keyWord:" + keyWord);
        if(!condition.getKeyWord().equals(keyWord)){
        	Logger.info(this, "[SuggestionSearchController][onRequestTimedOut]KeyWord is not match");
        	return;
        }
        notifyNoResult(keyWord);
    }

    /**
     * The reply is queued on the worker thread so it is handled in order after the local search
     * task; a null executor means the search was cancelled and the reply is dropped.
     */
    @Override
	public void onSuggestionSearch(SuggestionSearchInformation suggestionInformation, NBHandler handler) {
    	if(executorService == null)	{
    		Logger.info(this, "[SuggestionSearchController][onSuggestionSearch]Request was canceled.");
    		return ;
    	}
		executorService.submit(new SuggestionResultTask(this, suggestionInformation));
	}

}
