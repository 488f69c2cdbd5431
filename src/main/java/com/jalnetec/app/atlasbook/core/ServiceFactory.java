/*
 * Creates the app's data stores lazily, each bound to the Context given at construction, and
 * caches them in fields so that repeated getter calls return the same instance. releaseAll closes
 * the stores it is given and skips any that were never created.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.data.AirportDatabase;
import com.jalnetec.app.atlasbook.core.data.DatabaseTable;
import com.jalnetec.app.atlasbook.core.data.FavoritePlaceStore;
import com.jalnetec.app.atlasbook.core.data.HomeWorkManager;
import com.jalnetec.app.atlasbook.core.data.MapCacheTable;
import com.jalnetec.app.atlasbook.core.data.MySearchesTable;
import com.jalnetec.app.atlasbook.core.data.PlaceMessageStore;
import com.jalnetec.app.atlasbook.core.data.PoiExtContentStore;
import com.jalnetec.app.atlasbook.core.data.RecentSearchStore;
import com.jalnetec.app.atlasbook.core.data.RecentsTable;
import com.jalnetec.app.atlasbook.core.data.SearchHistoryTable;

public class ServiceFactory
{
    private Context context;
	private FavoritePlaceStore locationHandler;
	private RecentsTable routeHandler;
	private SearchHistoryTable trafficHandler;
	private PlaceMessageStore geoHandler;
	private MapCacheTable placeHandler;
	private MySearchesTable poiHandler;
    private HomeWorkManager resultCache;
    private RecentSearchStore fuelHandler;
    private PoiExtContentStore searchHandler;
    private AirportDatabase cacheHandler;

    ServiceFactory(Context context) 
    {
        this.context = context;
    }

    /**
     * Tolerates null so that releaseAll can run when a store was never requested.
     */
    private void releaseHandler(DatabaseTable h) 
    {
        if(h != null) 
        {
            h.close();
        }
    }

    public RecentSearchStore getRecentStore()
    {
        // Each getter builds its store only on the first call; later calls return the cached
        // field.
        if (fuelHandler == null) {
            fuelHandler = new RecentSearchStore(context);
        }

        return fuelHandler;
    }

    public HomeWorkManager getHomeWorkManager() 
    {
        if(resultCache == null) 
        {
            resultCache = new HomeWorkManager(context);
        }

        return resultCache;
    }

    public AirportDatabase getAirportStore()
    {
        if (cacheHandler == null)
        {
            this.cacheHandler = new AirportDatabase(context);
        }

        return cacheHandler;
    }

	public FavoritePlaceStore getFavoriteStore() 
	{
		if(locationHandler == null) 
		{
			locationHandler = new FavoritePlaceStore(context);
		}

		return locationHandler;
	}

	public RecentsTable getRecentsTable() 
	{
		if(routeHandler == null) 
		{
			routeHandler = new RecentsTable(context);
		}

		return routeHandler;
	}

    public PoiExtContentStore getExtContentStore()
    {
        if (searchHandler == null)
        {
            this.searchHandler = new PoiExtContentStore(context);
        }

        return searchHandler;
    }


    public SearchHistoryTable getHistoryTable() 
	{
		if(trafficHandler == null) 
		{
			trafficHandler = new SearchHistoryTable(context);
		}

		return trafficHandler;
	}

	public PlaceMessageStore getMessageStore() 
	{
		if(geoHandler == null) 
		{
			geoHandler = new PlaceMessageStore(context);
		}

		return geoHandler;
	}

	public MapCacheTable getSearchCache()
	{
		if(placeHandler == null) 
		{
			placeHandler = new MapCacheTable(context);
		}

		return placeHandler;
	}

	public MySearchesTable getPoiHandler() 
	{
		if(poiHandler == null) 
		{
			poiHandler = new MySearchesTable(context);
		}

		return poiHandler;
	}

    /**
     * The fields are not reset after closing, so a getter called afterwards returns the same
     * instance that was closed rather than a new one.
     */
    public void releaseAll() 
    {
        releaseHandler(locationHandler);
        releaseHandler(routeHandler);
        releaseHandler(trafficHandler);
        releaseHandler(geoHandler);
        releaseHandler(placeHandler);
        releaseHandler(poiHandler);
        releaseHandler(resultCache);
        // AirportDatabase is closed directly rather than through releaseHandler, using its own
        // null check.
        if (cacheHandler != null)
        {
            cacheHandler.close();
        }
    }
}
