/*
 * Builds the text bubble for a map item. It first checks whether the item's place matches a POI in
 * the controller's list, to learn whether it is premium. It then projects the place to a screen
 * point and picks the bubble text by item kind: my location, search result or saved, traffic
 * incident, or nothing. It returns null when a non-saved search result has no label, name or
 * address text.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.graphics.Point;

import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.ui.tilemap.android.BubbleProvider;
import com.jalnetec.ui.tilemap.android.GeoPoint;
import com.jalnetec.ui.tilemap.android.MapOverlayItem;
import com.jalnetec.ui.tilemap.android.TextBubbleLayout;
import com.jalnetec.ui.tilemap.android.TileMapView;
import com.alvedor.DROIDRAZR.R;

import java.util.Iterator;

class PlaceBubbleFactory implements BubbleProvider
{
    final MainMapController mainView;
    
    PlaceBubbleFactory( MainMapController mv )
    {
        mainView = mv;
    }
    
    @Override
    public TextBubbleLayout createBubble( MapOverlayItem item, TileMapView mapView )
    {
        boolean isPremiumPoi = false;
        if( mainView.poiList != null )
        {
            Place place = item.getPlace( );
            // A linear scan that stops at the first POI whose place equals the item's place.
            // isPremiumPoi stays false when the list is null or nothing matches.
            Iterator iter = mainView.poiList.iterator( );
            while( iter.hasNext( ) )
            {
                POI poi = ( POI ) iter.next( );
                if( poi.getPlace( ).equals( place ) )
                {
                    isPremiumPoi = Utilities.isPremiumPoi( poi );
                    break;
                }
            }
        }
        // The screen point is computed before the kind switch, so every kind is projected,
        // including unknown ones.
        Point pt = mapView.getProjection( ).geoToScreen(
                new GeoPoint( ( item.getPlace( ) ).getLocation( ) ), null );
        String bubbleItem = "";
        String bubbleRating = "";
        switch( item.getKind( ) ) {
            // render my location
            case 1:
                // Setting the location type to 5 here is what makes the check after the switch
                // pick bubble type 1 for this item.
                item.getPlace( ).getLocation( ).setType( 5 );
                bubbleItem =  mainView.activity.getString(R.string.IDS_MY_LOCATION) + "\n"
                        + Utilities.formatLocationLines( item.getPlace( ).getLocation( ), true );
                break;
            // render search result
            case 0:
            case 3:
                // Text priority is: a non-empty label, then the place name unless the place is
                // saved, then the formatted address.
                if( item.getLabel( ) != null && item.getLabel( ).length( ) > 0 )
                {
                    bubbleItem = item.getLabel( );
                }
                else if( !( item.getPlace( ) instanceof SavedPlace ) && 
                        item.getPlace( ).getName( ) != null && item.getPlace( ).getName( ).length( ) > 0 )
                {
                    bubbleItem = item.getPlace( ).getName( );
                }
                else
                {
                    bubbleItem =
                            Utilities.formatLocationLines( item.getPlace( ).getLocation( ), true );
                    // Only one replacement runs. When "\n," is found, "12 Oak St\n,Town" becomes
                    // "12 Oak St Town" and any other bare line breaks stay.
                    if( bubbleItem.contains( "\n," ) )
                    {
                        bubbleItem = bubbleItem.replace( "\n,", " " );
                    }
                    else if( bubbleItem.contains( "\n" ) )
                    {
                        bubbleItem = bubbleItem.replace( "\n", " " );
                    }
                    // Blank text drops the bubble for non-saved places. Saved places fall back to
                    // the unflattened multi-line address.
                    if( bubbleItem == null || bubbleItem.trim( ).equals( "" ) )
                    {
                        if( !( item.getPlace( ) instanceof SavedPlace ) )
                        {
                            return null;
                        }
                        bubbleItem = Utilities.formatLocationLines( item.getPlace( ).getLocation( ), true );
                    }
                }
                // The rating line is filled only for premium POIs, and only when the feature check
                // passes.
                if( Utilities.isFeatureEnabled( mainView.activity ) && isPremiumPoi )
                {
                    bubbleRating = mainView.activity.getString(R.string.IDS_AD_FROM_YELLOWPAGESCOM);
                }
                break;
            // render traffic incident
            case 2:
                if( item.getPlace( ) instanceof TrafficIncidentPlace )
                {
                    // Traffic incidents show their road. Other kind-2 places show their default
                    // address lines joined by commas.
                    bubbleItem = ( ( TrafficIncidentPlace ) item.getPlace( ) ).getRoad( );
                }
                else
                {
                    bubbleItem =
                            Utilities.getAddressLinesDefault( item.getPlace( ).getLocation( ) )
                                    .replace( "\n", ", " );
                }
                bubbleRating = "";
                break;
            default:
                // render nothing
                break;
        }
        // The bubble type is the item kind unless the location type check below overrides it.
        int tb_type = item.getKind( );
        
        // a location of type 5 is shown with bubble type 1
        if( item.getPlace( ) != null && item.getPlace( ).getLocation( ) != null 
                && item.getPlace( ).getLocation( ).getType( ) == 5 )
        {
            tb_type = 1;
        }
        
        return new TextBubbleLayout( mapView.getContext( ), bubbleItem, bubbleRating, pt, mapView,
                tb_type, item.getIntent( ), item.getPlace( ) );
    }
}
