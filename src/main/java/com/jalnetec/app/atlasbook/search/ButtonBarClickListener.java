/*
 * Forwards a click on one button-bar image to the bar's event listener, as the integer id stored
 * in that image's tag.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.ImageView;

class ButtonBarClickListener
  implements View.OnClickListener
{
  final ButtonBar bar;
  final ImageView view;
  
  ButtonBarClickListener(ButtonBar bar, ImageView view)
  {
    this.bar = bar;
    this.view = view;
  }
  
  @Override
  public void onClick(View clickedView)
  {
    if (this.bar.eventListener != null)
    {
      // The image's tag must hold an Integer.
      int buttonId = ((Integer)this.view.getTag()).intValue();
      this.bar.eventListener.onSelect(buttonId);
    }
  }
}
