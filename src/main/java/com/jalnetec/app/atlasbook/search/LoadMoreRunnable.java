/*
 * Asks UiEngine, initialized with the result list, to dispatch request 8067 with the list's
 * cacheKey, with the list's controller receiving the reply.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.UiEngine;

class LoadMoreRunnable
  implements Runnable
{
  final SingleSearchResultList resultList;
  
  LoadMoreRunnable(SingleSearchResultList resultList)
  {
    this.resultList = resultList;
  }
  
  @Override
  public void run()
  {
    UiEngine.initialize(this.resultList).dispatch(8067, new Object[] { Integer.valueOf(this.resultList.cacheKey) }, this.resultList.controller);
  }
}
