/*
 * On click, turns on useAltController for the result list and dispatches request 8055 with its
 * spellingSuggestion, with altController receiving the reply.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.atlasbook.core.UiEngine;

class ReloadClickListener
  implements View.OnClickListener
{
  final SingleSearchResultList resultList;
  
  ReloadClickListener(SingleSearchResultList resultList)
  {
    this.resultList = resultList;
  }
  
  @Override
  public void onClick(View view)
  {
    this.resultList.useAltController = true;
    UiEngine.getInstance().dispatch(8055, new Object[] { this.resultList.spellingSuggestion }, this.resultList.altController);
  }
}
