/*
 * Builds the long-press menu for a row of SingleSearchResultList and stores that row's position in
 * the list's selectedPosition. Go, Map, Call, Plan trip, Share, Add to favorites and Give feedback
 * are added with ids 0 to 5 and 7. Call is enabled only when a phone number exists.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

class SearchResultContextMenuListener
  implements View.OnCreateContextMenuListener
{
  final SingleSearchResultList resultList;
  
  SearchResultContextMenuListener(SingleSearchResultList resultList)
  {
    this.resultList = resultList;
  }
  
  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
    AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
    // The position is stored before the null check, so it changes even when no menu is built.
    this.resultList.selectedPosition = adapterMenuInfo.position;
    if (this.resultList.resultAdapter.getItem(adapterMenuInfo.position) != null)
    {
      POI poi = (POI)this.resultList.resultAdapter.getItem(this.resultList.selectedPosition);
      menu.add(0, 0, 0, R.string.IDS_GO_EXCL);
      menu.add(0, 1, 1, R.string.IDS_MAP);
      Place place = new Place();
      // For fuel POIs the place is copied from getFuelPlace instead of getPlace; the copy is used
      // only for the phone check.
      if ((poi instanceof FuelPOI)) {
        place.copy(((FuelPOI)poi).getFuelPlace());
      } else {
        place.copy(poi.getPlace());
      }
      menu.add(0, 2, 2, R.string.IDS_CALL);
      // Call stays in the menu but is disabled unless the first phone number exists and has
      // non-empty text.
      if ((place.getPhoneNumberCount() > 0) && (place.getPhoneNumber(0) != null) && (place.getPhoneNumber(0).toString().length() > 0)) {
        menu.findItem(2).setEnabled(true);
      } else {
        menu.findItem(2).setEnabled(false);
      }
      menu.add(0, 3, 3, R.string.IDS_PLAN_TRIP);
      menu.add(0, 4, 4, R.string.IDS_SHARE);
      menu.add(0, 5, 5, R.string.IDS_ADD_TO_FAVORITES);
      menu.add(0, 7, 6, R.string.IDS_GIVE_FEEDBACK);
      // An unmappable POI keeps only Call and Give feedback, ids 2 and 7.
      if (poi.isUnMappable())
      {
        menu.removeItem(0);
        menu.removeItem(1);
        menu.removeItem(3);
        menu.removeItem(4);
        menu.removeItem(5);
      }
    }
  }
}
