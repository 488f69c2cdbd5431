/*
 * Builds a product-tips page showing tips[tipIndex], tags it with the key, removes the key's
 * current carousel pages and inserts the new page. Nothing happens while the inflater is null.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.View;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;

class ProductTipsRunnable
  implements Runnable
{
  final MainViewCarousel carousel;
  final boolean loadLast;
  final String key;

  ProductTipsRunnable(MainViewCarousel carousel, boolean loadLast, String key)
  {
    this.carousel = carousel;
    this.loadLast = loadLast;
    this.key = key;
  }

  @Override
  public void run()
  {
    if (this.carousel.inflater != null)
    {
      View page = this.carousel.inflater.inflate(R.layout.mainview_product_tips_layout, null);
      // With loadLast set, the tag also carries placeholderTag as a second element, and loadLast
      // is passed on to insertCarouselView.
      if (this.loadLast)
        page.setTag(new Object[] { this.key, this.carousel.placeholderTag });
      else
        page.setTag(new Object[] { this.key });
      ((TextView)page.findViewById(R.id.mainview_product_tips_content)).setText(this.carousel.tips[this.carousel.tipIndex]);
      this.carousel.removeCarouselViews(this.key, this.carousel.flipper);
      this.carousel.insertCarouselView(this.key, page, this.loadLast);
    }
  }
}
