/*
 * Refreshes one carousel page for an event search result. Pages for the key are removed first, and
 * a new event layout is added only when the result map is non-empty.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.util.DebugLog;

import java.util.HashMap;

class EventSearchRunnable
  implements Runnable
{
  final MainViewCarousel carousel;
  final String key;
  final HashMap entries;
  final String type;

  EventSearchRunnable(MainViewCarousel carousel, String key, HashMap entries, String type)
  {
    this.carousel = carousel;
    this.key = key;
    this.entries = entries;
    this.type = type;
  }

  @Override
  public void run()
  {
    this.carousel.removeCarouselViews(this.key, this.carousel.flipper);
    if (this.entries.size() == 0)
    {
      // The old pages are already gone at this point, so an empty map leaves no page for this key.
      DebugLog.debug(this.carousel.activity, "event search error");
      return;
    }
    this.carousel.addEventLayout(this.key, 0, this.type, this.entries);
  }
}
