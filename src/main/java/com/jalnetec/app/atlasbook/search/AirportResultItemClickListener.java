/*
 * Handles a tap on an airport result row and picks one of three outcomes from the list's flags.
 * Outside address-place mode, it stores the airport as a place in the session cache and finishes
 * with result -1. When the list was opened from the map, it shows that single place on the map.
 * Otherwise it saves the airport as a favorite and opens the detail view for the list's cache key.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.commonui.SessionCache;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

class AirportResultItemClickListener implements AdapterView.OnItemClickListener
{
    final AirportResultList list;

    AirportResultItemClickListener( AirportResultList list )
    {
        this.list = list;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int index, long id )
    {
        // The tapped index is stored before the null check, so airportPosition changes even when
        // the row holds no item.
        list.airportPosition = index;
        if( list.resultAdapter.getItem( list.airportPosition ) != null )
        {
            Location selectedLocation = (Location)list.resultAdapter.getItem( index );
            if( !list.addressPlaceMode )
            {
                String addressStr = Utilities.getAddressLinesDefault( selectedLocation );
                Place selectedPlace = new Place();
                // Both branches that build a Place tag it with the AIRPORTS category and its
                // localized label before attaching the tapped location.
                selectedPlace.addCategory( new Category( "AIRPORTS", list.getString( R.string.IDS_AIRPORTS ) ) );
                selectedPlace.setLocation( selectedLocation );
                list.airportCache = SessionCache.getInstance( list );
                // Every chained setter is keyed by the list's locationType, and the same cache
                // object is also kept in list.airportCache for later use by the list.
                list.airportCache.setValue( list.locationType, list.initialPosition ).setLocation( list.locationType,
                    selectedLocation.getLatitude(), selectedLocation.getLongitude() )
                    .setText( list.locationType, addressStr ).setPlace( list.locationType, selectedPlace );
                // -1 is Activity.RESULT_OK, so the caller sees success once this activity
                // finishes.
                list.setResult( -1 );
                list.finish();
            }
            else if( list.fromMap )
            {
                Place selectedPlace = new Place();
                selectedPlace.addCategory( new Category( "AIRPORTS", list.getString( R.string.IDS_AIRPORTS ) ) );
                selectedPlace.setLocation( selectedLocation );
                Intent intent = list.getIntent();
                intent.putExtra( "SEARCH_DETAIL_TYPE", 4 );
                intent.putExtra( "map_showpoi_single", true );
                AppNavigator.openMapOrMain( (Context)list, intent, selectedPlace );
            }
            else
            {
                try
                {
                    // Saved with an empty name; a save failure is only logged, and the detail view
                    // below still opens.
                    Utilities.saveFavoritePlace( (Context)list, new Place( "", selectedLocation ) );
                }
                catch( ErrorCodeException e )
                {
                    DebugLog.error( this, "handleResult", e );
                }
                Intent intent = new Intent( list, DetailViewActivity.class );
                intent.putExtra( "SEARCH_DETAIL_TYPE", 4 );
                intent.putExtra( "KEY_OF_CACHE", list.cacheKey );
                list.startActivity( intent );
                // Records the tapped position against the cache key, after the detail activity has
                // been started.
                UiEngine.initialize( list ).getGaHelper().updateEntryCount( list.cacheKey, list.airportPosition );
            }
        }
    }
}
