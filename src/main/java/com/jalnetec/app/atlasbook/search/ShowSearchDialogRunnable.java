/*
 * Runnable that asks SingleSearchResultList to show its managed dialog 3927450.
 */
package com.jalnetec.app.atlasbook.search;

class ShowSearchDialogRunnable
  implements Runnable
{
  final SingleSearchResultList resultList;
  
  ShowSearchDialogRunnable(SingleSearchResultList resultList)
  {
    this.resultList = resultList;
  }
  
  @Override
  public void run()
  {
    this.resultList.showDialog(3927450);
  }
}
