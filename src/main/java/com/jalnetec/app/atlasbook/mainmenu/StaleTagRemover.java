/*
 * Prunes the carousel's flipper against a key-to-value map, reading the key from element 0 of each
 * page's Object[] tag. Untagged pages are skipped, and a null flipper skips the whole pass.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.View;

import java.util.HashMap;

class StaleTagRemover
  implements Runnable
{
  final MainViewCarousel carousel;
  final HashMap entries;

  StaleTagRemover(MainViewCarousel carousel, HashMap entries)
  {
    this.carousel = carousel;
    this.entries = entries;
  }

  // Removes every tagged page whose key has no value in the map, together with one page indicator
  @Override
  public void run()
  {
    if (this.carousel.flipper != null)
    {
      int i = this.carousel.flipper.getChildCount();
      for (int j = 0; j < i; j++)
      {
        View page = this.carousel.flipper.getChildAt(j);
        if (page != null)
        {
          Object tag = page.getTag();
          if (tag != null)
          {
            Object[] tagValues = (Object[])tag;
            if ((!this.entries.containsKey(tagValues[0])) || (this.entries.get(tagValues[0]) == null))
            {
              this.carousel.flipper.removeView(page);
              // Removal shifts later children down, so j and i both drop by one and the new child
              // at j is checked next. For example, with three children and child 0 stale, j goes
              // from 0 to -1 and back to 0, and i becomes 2.
              j--;
              i--;
              this.carousel.indicatorContainer.removeView(this.carousel.indicatorContainer.getChildAt(0));
              this.carousel.updateIndicators();
            }
          }
        }
      }
    }
  }
}
