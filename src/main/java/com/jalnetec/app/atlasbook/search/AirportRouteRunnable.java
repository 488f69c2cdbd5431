/*
 * Decides where a pending search goes once the search mode changes, reading and updating the
 * shared state of listener.view. If the location wizard button shows icon type 2 and its place is
 * a SavedPlace, that favorite is updated first. With a search requested and a category selected,
 * AIRPORTS opens LocWizardChooseListActivity when offline mode is off, the roadside assistance
 * category opens RoadsideAssistanceActivity, and every other case falls back to logLocationSearch.
 * Both launch branches then clear searchRequested and the search box.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.AppConfig;
import com.jalnetec.app.atlasbook.commonui.LocWizardChooseListActivity;
import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

class AirportRouteRunnable
  implements Runnable
{
  final ModeChangeListener listener;
  
  AirportRouteRunnable(ModeChangeListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void run()
  {
    // The place from getPlaceAndRecord is read only when the icon type is 2, both here and in the
    // airport branch below.
    if (this.listener.view.locWizardButton.getIconType() == 2)
    {
      Place selectedPlace = this.listener.view.locWizardButton.getPlaceAndRecord();
      if ((selectedPlace instanceof SavedPlace)) {
        Utilities.updateFavorite((Context)this.listener.view, (SavedPlace)selectedPlace);
      }
    }
    // A pending request and a selected category are both needed; without either, only
    // logLocationSearch runs.
    if ((this.listener.view.searchRequested) && (this.listener.view.categoryBoard.getSelectedCategory() != null))
    {
      String shortcutName = this.listener.view.categoryBoard.getSelectedCategory().getName();
      String searchText = this.listener.view.searchBox.getKeyword();
      // AIRPORTS is matched against a fixed literal, while roadside is matched against a localized
      // string resource; with offline mode on, an AIRPORTS selection falls through to the roadside
      // check and then to logLocationSearch.
      if ((shortcutName.equals("AIRPORTS")) && (!AppConfig.offlineEnabled))
      {
        Intent intent = new Intent(this.listener.view, LocWizardChooseListActivity.class);
        intent.putExtra("SEARCH_ADDRESS_PLACE_MODE", true);
        intent.putExtra("LOC_WIZARD_SELECTED_POSITION", 6);
        // The keyword is passed only when it is non-null and non-empty, so a blank box adds no
        // search-text extra.
        if ((searchText != null) && (searchText.length() > 0)) {
          intent.putExtra("SEARCH_CONDITION_SEARCHTEXT", searchText);
        }
        intent.putExtra("from_map", this.listener.view.fromMap);
        // With icon type 2, the drop-down place's latitude, longitude and country go into the
        // intent along with the special-location flag.
        if (this.listener.view.locWizardButton.getIconType() == 2)
        {
          Location location = this.listener.view.locWizardButton.getPlaceAndRecord().getLocation();
          Logger.debug(this, "Get special location from drop down,lat" + location.getLatitude() + ",lon:" + location.getLongitude() + ",country:" + location.getCountry());
          intent.putExtra("LOC_WIZARD_SPECIAL_LOCATION", true);
          intent.putExtra("LOC_WIZARD_SPECIAL_LOCATION_LAT", location.getLatitude());
          intent.putExtra("LOC_WIZARD_SPECIAL_LOCATION_LON", location.getLongitude());
          intent.putExtra("LOC_WIZARD_SPECIAL_LOCATION_COUNTRY", location.getCountry());
        }
        this.listener.view.startActivity(intent);
        // Once searchRequested is false, a later run with the same view state takes the outer else
        // and only calls logLocationSearch.
        this.listener.view.searchRequested = false;
        this.listener.view.searchBox.clearText();
      }
      else if (shortcutName.equals(this.listener.view.getString(R.string.IDS_ROADSIDE_ASSISTANCE)))
      {
        Intent intent = new Intent(this.listener.view, RoadsideAssistanceActivity.class);
        this.listener.view.startActivity(intent);
        this.listener.view.searchRequested = false;
        this.listener.view.searchBox.clearText();
      }
      else
      {
        this.listener.view.logLocationSearch();
      }
    }
    else
    {
      this.listener.view.logLocationSearch();
    }
  }
}
