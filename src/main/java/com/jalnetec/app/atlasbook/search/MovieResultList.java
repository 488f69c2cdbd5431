/*
 * Lists movie search results and lets a long-press start a theater search for the chosen movie.
 * showResults stores two flags from each result page, and requestMoreResults posts a request
 * runnable to the activity's handler. searchTheaters reads the chosen EventContent from
 * resultAdapter and builds an EventSearchRequest from the cached search parameters. It then runs
 * that request on a MovieRequestThread. Two helper objects, searchDialogs and progressDialogs,
 * each supply a progress, an OK and an error dialog, which onCreateDialog hands out by id.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.EventContent;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.search.event.MovieSearchParameters;
import com.alvedor.DROIDRAZR.R;

import java.util.Hashtable;

public class MovieResultList extends AbsResultListActivity{

    /**
     * Created while the activity is constructed, so runnables posted to it run on the looper of
     * that thread.
     */
    Handler handler = new Handler();
    private static final int CONTEXT_SEARCH_ID = 0;
    private static final int MENU_FEEDBACK_ID = 1;
    /**
     * Row index of the last movie sent to searchTheaters; it is set before the request thread
     * starts.
     */
    int selectedIndex = 0;
    /**
     * Copied from the pager's last-page flag in showResults and later sent as the use-current-GPS
     * flag of each theater request.
     */
    private boolean locationEnabled;


    /**
     * Each helper owns one group of three dialog ids in onCreateDialog.
     */
    MovieResultLoader searchDialogs = new MovieResultLoader(this, handler);
    MovieListRequestHandler progressDialogs = new MovieListRequestHandler(this);
    
    int contextPosition; 
    
    @Override
    protected void showResults(final SearchResultPager results){
        // Both flags are taken again from the pager each time a page of results arrives.
        pending = results.isPaged();
    	locationEnabled = results.isLastPage();
    }
    
    private void searchTheaters(int position) {
        	// The position is an adapter index, so it must lie within the adapter's current count,
        	// and the item there is cast to EventContent.
        	EventContent eventContent = (EventContent) resultAdapter.getItem(position);
        	Logger.debug(this, "search key " + eventContent.getFilter(0).getValue());
        	selectedIndex = position;
        	
        	EventSearchRequest req = new EventSearchRequest();

        	// The request type depends only on the cached command type: one value for the matching
        	// command, another for every other command.
        	if (getCache().getCommandType() == 22){
        		req.setType((byte) 25);
        	} else {
        		req.setType((byte) 4);
        	}

            req.setSourceType((byte) 2);
            // Latitude and longitude come from the cached search position, so the cache must
            // already hold search parameters with a position.
            req.setLatitude(getCache().getSearchParameters().getPosition().getLatitude());
            req.setLongitude(getCache().getSearchParameters().getPosition().getLongitude());
            // The movie parameters carry a zero point; the location travels in the request's own
            // latitude and longitude fields instead.
            GPSPoint point = new GPSPoint(0.0, 0.0);
            	MovieSearchParameters p = new MovieSearchParameters(point);
            p.setSearchID(eventContent.getSearchFilter());
            req.setUseCurrentGps(locationEnabled);
            req.setParameters(p);
        	// The request runs on its own thread, so this method returns at once.
        	new MovieRequestThread(this, "FIND_THT_REQ", req).start();        	
    }
    
	@Override	
	public void populateOptionsMenu(Menu menu){
		MenuInflater inflater = getMenuInflater();
		// The feedback item is added before the shared menu resource is inflated.
		MenuItem mi = menu.add(Menu.NONE, MENU_FEEDBACK_ID, Menu.NONE, getString(R.string.IDS_GIVE_FEEDBACK));
		mi.setIcon(R.drawable.report_error);
        inflater.inflate(R.menu.basic_option_menu, menu);
	}
	
     @Override
 	public boolean onOptionsItemSelected(MenuItem item) {         
         switch (item.getItemId()) {

        case MENU_FEEDBACK_ID:
            Hashtable<Integer, Object> params = new Hashtable<Integer, Object>();
            // Builds a Place from the last known device coordinates and passes it, with a flag,
            // under integer keys to the poi_listing screen.
            Location lastKnownLoc = Utilities.getLastKnownLocation();

            com.jalnetec.nb.data.Location place = new com.jalnetec.nb.data.Location();
            place.setLatLon(lastKnownLoc.getLatitude(),lastKnownLoc.getLongitude());

            Place place1 = new Place();
            place1.setLocation(place);

            params.put(8, place1);

            params.put(16, true);

            AppNavigator.openRac(this, "poi_listing", params);
            
            // the feedback item is still reported as not handled
            return false;    		

         case R.id.menu_exit:
 			// The exit action is deferred through runWhenReady instead of running at once.
 			UiUtilities.runWhenReady(this, new MovieProgressRunnable(this));
 			return true;
         case R.id.menu_home:
        	 AppNavigator.exitNavigation(this);
             return true;
         default:
        	 break;
         }
         return false;
     }
   
    
    @Override
    protected void requestMoreResults() {
  	    // Loading is posted to the handler rather than run inline, so it happens on a later pass
  	    // of the handler's message loop.
  	    handler.post(new MovieListRequestRunnable(this));
    }

    @Override
    public Resources getResources() {
        // The locale is verified before every resource lookup, not only at creation, so each call
        // to getResources goes through this check.
        LocaleUtils.verifyLocale(this.getBaseContext());
        return super.getResources();
    }
    
     @Override
     public boolean onContextItemSelected(MenuItem item) {

	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	    Logger.debug(this, item.getTitle() + " " + info.position);
	    switch (item.getItemId()) {
	    case CONTEXT_SEARCH_ID:
	    	// The long-pressed row is kept in contextPosition and also becomes selectedIndex
	    	// inside searchTheaters.
	    	contextPosition = info.position;
	    	searchTheaters(contextPosition);
	     break;
	    default:
	     Logger.error(this, "Undefined switch case.");       
	    }       
	    // Every item, whether matched or not, is still passed to the superclass, and its result is
	    // returned.
	    return super.onContextItemSelected(item);        
     }

		@Override
		protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        UiUtilities.hideWindowTitle(this);
	        setContentView(R.layout.res_list_with_header);
	        
	        UiUtilities.applyTextStyle(this, (TextView)findViewById(R.id.l_r_title_info), R.string.IDS_MOVIES);
	        	        
	        String label = "";
			// The label falls back to the now-playing string when there is no cache or when the
			// cache has no MOVIE_PLAY_TIME attribute.
			SearchResultPager cache = getCache();
			if (cache != null) {
	        	label = (String) cache.getAttribute("MOVIE_PLAY_TIME");
			}
			
	        if (label == null) {
	        	label = getString(R.string.IDS_NOW_PLAYING);
	        }
	        TextView label_tv = (TextView)findViewById(R.id.list_title);
	        label_tv.setVisibility(View.VISIBLE);
	        label_tv.setText(label);
	        
	        resultListView = (CustomListView) findViewById(R.id.res_wh_list);
	        // The scroll listener is attached to the inner ListView rather than to the
	        // CustomListView wrapper.
	        super.attachScrollListener(resultListView.getListView());
	        resultListView.setOnItemClickListener(new MovieItemClickListener(this));
	        // The theater-search context menu is left off when the label equals the localized
	        // coming-soon string.
	        if (!label.equals(getString(R.string.IDS_COMING_SOON))){
		        resultListView.setOnCreateContextMenuListener(
						UiUtilities.wrapContextMenuListener(this, new MovieContextMenuListener(this))); 
	        }
	        // The adapter must be set before any click or context action, because searchTheaters
	        // reads items from it.
	        resultAdapter = new MovieListAdapter(this);
	        resultListView.setAdapter(resultAdapter);
		}

	    @Override
	    protected Dialog onCreateDialog(int id) {
	        Dialog dialog;
	        
	        switch (id) {
	            // Ids fall into three groups: the exit dialog, the three dialogs of searchDialogs
	            // and the three of progressDialogs.
	            case 3927450:
	                dialog = UiUtilities.createExitDialog(this);
	                break;

	            case 3927451:
	                dialog = searchDialogs.showProgressDialog();
	                break;
	            case 3927452:
	                dialog = searchDialogs.showOkDialog();
	                break;
	            case 3927453:
	                dialog = searchDialogs.getErrorDialog();
	                break;
	                
	            case 3927461:
	                dialog = progressDialogs.showProgressDialog();
	                break;
	            case 3927462:
	                dialog = progressDialogs.showOkDialog();
	                break;
	            case 3927463:
	                dialog = progressDialogs.getErrorDialog();
	                break;


	            // Unknown ids are logged, and the method returns null.
	            default:
	                Logger.error(this, "Undefined switch case.");
	                dialog = null;
	                break;
	        }
	        
	        return dialog;
	    }

}
