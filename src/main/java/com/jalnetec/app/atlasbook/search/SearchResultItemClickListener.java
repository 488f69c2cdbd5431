/*
 * Opens the detail screen for a tapped row of SingleSearchResultList. It stores the row position,
 * builds a DetailViewActivity intent keyed by the list's cacheKey, marks the POI as pending and
 * updates the entry count. Premium POIs then go to PoiActionHelper's default action with that
 * intent. For other POIs the intent is started here and a list action is sent.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.PoiActionHelper;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.POI;

class SearchResultItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SingleSearchResultList resultList;
  
  SearchResultItemClickListener(SingleSearchResultList resultList)
  {
    this.resultList = resultList;
  }
  
  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The position is stored even when the item turns out to be null.
    this.resultList.selectedPosition = position;
    POI poi = (POI)this.resultList.resultAdapter.getItem(this.resultList.selectedPosition);
    if (poi != null)
    {
      String categoryName = this.resultList.getIntent().getStringExtra("category_name");
      String shortcutDestination = this.resultList.getIntent().getStringExtra("LOC_WIZARD_SHORTCUT_DESTINATION_KEY");
      Object[] actionArgs;
      // The two intents differ only in ENABLE_BY_BING, which is added for sortable lists.
      if (this.resultList.sortable)
      {
        Intent intent = new Intent(this.resultList, DetailViewActivity.class);
        intent.putExtra("SEARCH_DETAIL_TYPE", 12);
        // The POI itself is not put in the intent; only the cache key, detail type, category and
        // shortcut destination are passed.
        intent.putExtra("KEY_OF_CACHE", this.resultList.cacheKey);
        intent.putExtra("category_name", categoryName);
        intent.putExtra("ENABLE_BY_BING", true);
        intent.putExtra("LOC_WIZARD_SHORTCUT_DESTINATION_KEY", shortcutDestination);
        actionArgs = new Object[] { intent };
      }
      else
      {
        Intent intent = new Intent(this.resultList, DetailViewActivity.class);
        intent.putExtra("SEARCH_DETAIL_TYPE", 12);
        intent.putExtra("KEY_OF_CACHE", this.resultList.cacheKey);
        intent.putExtra("category_name", categoryName);
        intent.putExtra("LOC_WIZARD_SHORTCUT_DESTINATION_KEY", shortcutDestination);
        actionArgs = new Object[] { intent };
      }
      // The POI is stored before the branch, so it is pending on both the premium and plain paths.
      PoiActionHelper.storePendingPoi(poi, "list");
      UiEngine.initialize(this.resultList).getGaHelper().updateEntryCount(this.resultList.cacheKey, this.resultList.selectedPosition);
      // For premium POIs the intent is not started here; it goes to executePoiDefaultAction
      // together with detail type 12, the cache key and the source label list.
      if (Utilities.isPremiumPoi(poi))
      {
        PoiActionHelper.executePoiDefaultAction(this.resultList, poi, actionArgs, 12, this.resultList.cacheKey, "list");
      }
      else
      {
        this.resultList.startActivity((Intent)actionArgs[0]);
        PoiActionHelper.sendPoiActionWithText("list", poi);
      }
    }
  }
}
