/*
 * Builds the fuel-price carousel card from a search result pager. It walks the cached results,
 * keeping the lowest first fuel price and a running average over stations that report a price, and
 * writes both into the title with an optional currency prefix. The new view is tagged with the
 * key, filled with the result items, and replaces earlier views for that key. A null cache only
 * removes the old card.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.FuelPOI;
import com.alvedor.DROIDRAZR.R;

import java.util.Hashtable;

class FuelCardBuilder implements Runnable
{
    
    final MainViewCarousel panel;
    final Object cache;
    final String key;
    
    FuelCardBuilder( MainViewCarousel mainViewCarousel, Object o, String k )
    {
        panel = mainViewCarousel;
        cache = o;
        key = k;
    }

    @Override
    public void run( )
    {
        if ( cache == null )
        {
            Logger.error( this, "cache for fuel is null" );
            panel.removeCarouselViews( key, panel.flipper );
        }
        else
        {
            SearchResultPager sp = ( SearchResultPager ) cache;
            CharSequence movieLable = panel.activity.getText( R.string.IDS_GAS_PRICES );
            Hashtable fuelCache = sp.getResultCache( );
            int count = sp.getResultCount( );
            FuelPOI fuelPoi;
            // Zero means "no value yet" for both the low and the average price.
            double low = 0;
            double average = 0;
            int priced = 0;

            for ( int i = 0; i < count; i++ )
            {
                // Results are looked up by index 0 to count-1; i is autoboxed to an Integer key
                // for the hashtable.
                fuelPoi = ( FuelPOI ) fuelCache.get( i );
                // Only each station's first fuel entry is priced. Stations with no fuel entries
                // are skipped and not counted in priced.
                if ( fuelPoi.getFuelPlace( ).getFuelCount( ) > 0 )
                {
                    double tempPrice = fuelPoi.getFuelPlace( ).getFuel( 0 ).getFuelPrice( ).getValue( );
                    // The first priced station seeds the average. For prices 3.00 then 4.00, the
                    // average is 3.00, then (3.00*1 + 4.00)/2 = 3.50.
                    if ( average == 0 )
                    {
                        average = tempPrice;
                    }
                    else
                    {
                        // Running mean over the stations with a price counted so far.
                        average = ( average * priced + tempPrice ) / ( priced + 1 );
                    }
                    priced++;
                    // A zero low lets the first price seed the minimum; prices 3.50, 3.20 and 3.40
                    // end with low 3.20.
                    if ( low == 0 || low > tempPrice )
                    {
                        low = tempPrice;
                    }
                }
            }
            // The currency attribute is optional; without it, prices are printed with no prefix.
            Object currency = sp.getAttribute( "FULE_SEARCH_CURRENCY" );
            String currencyName = "";
            if ( currency != null )
            {
                currencyName = ( String ) currency;
            }

            StringBuffer message = new StringBuffer( );
            // If either value is still zero, both positions show the placeholder string instead of
            // numbers.
            if ( low == 0 || average == 0 )
            {
                message.append( panel.activity.getString( R.string.IDS_LOW ) ).append( " " ).append(
                        panel.activity.getString( R.string.IDS_EMPTY_DISTANCE_NAV ) ).append( ", " );
                message.append( panel.activity.getString( R.string.IDS_AVG ) ).append( " " ).append(
                        panel.activity.getString( R.string.IDS_EMPTY_DISTANCE_NAV ) );
            }
            else
            {
                message.append( panel.activity.getString( R.string.IDS_LOW ) ).append( " " ).append( currencyName ).append(
                        Utilities.formatTwoDecimals( low ) )
                        .append( ", " );
                message.append( panel.activity.getString( R.string.IDS_AVG ) ).append( " " ).append( currencyName ).append(
                        Utilities.formatTwoDecimals( average ) );
            }

            String titleString = movieLable + ": " + message.toString( );
            LinearLayout fuel = ( LinearLayout ) panel.inflater.inflate( R.layout.mainview_gas_layout, null );
            fuel.setTag( new Object[] 
                                    { key } );
            TextView title = ( ( TextView ) fuel.findViewById( R.id.mainview_gas_layout_title ) );
            title.setText( titleString );

            LinearLayout fuelList = ( LinearLayout ) fuel.findViewById( R.id.gas_list );
            panel.addPoiItems( fuelList, fuelCache );
            // Old views for this key are removed before the new one is added, so a refresh
            // replaces the card instead of stacking a second one.
            panel.removeCarouselViews( key, panel.flipper );
            panel.addCarouselView( key, fuel );
        }

    }
}
