/*
 * Tracks the selected search-result marker. For items of kind 0, and only when the controller's
 * POI list is non-empty, it stores the item's icon resource id as the selected index. It then
 * updates the zoom buttons for that id.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.ui.tilemap.android.ItemSelectionListener;
import com.jalnetec.ui.tilemap.android.MapOverlayItem;

class MapSelectionListener implements ItemSelectionListener
{
    final MainMapController mainView;
    
    MapSelectionListener( MainMapController mapcontroller )
    {
        mainView = mapcontroller;
    }
    
    @Override
    public void onItemSelected( MapOverlayItem item )
    {
        // Only react to search results
        if(item.getKind() == 0)
        {
            if(mainView.poiList != null && mainView.poiList.size() > 0 )
            {
                // The icon resource id is the value that serves as the selection index here.
                mainView.selectedIndex = item.getIconResId();

                // reset the token when the selected index lies below it
                if(item.getIconResId() < mainView.currentToken){
                    mainView.currentToken = 0;
                }
               
                
                mainView.updateZoomButtons( item.getIconResId() );
            }
        }
    }

}
