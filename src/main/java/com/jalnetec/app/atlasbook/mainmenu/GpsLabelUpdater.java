/*
 * Sets the controller's GPS status label from a mode. Mode 0 shows the finding-location text and
 * mode 1 the no-GPS text, while modes 2 and 3 hide the label only if it currently shows the
 * matching text. Other modes do nothing.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

class GpsLabelUpdater
  implements Runnable
{
  final MainMapController controller;
  final int mode;

  GpsLabelUpdater(MainMapController controller, int mode)
  {
    this.controller = controller;
    this.mode = mode;
  }

  @Override
  public void run()
  {
    switch (this.mode)
    {
    // Each show mode sets its own background and width (100 dp here, 72 dp for no GPS) and calls
    // requestLayout so the new width takes effect; 0 is View.VISIBLE.
    case 0:
      this.controller.gpsFailView.setBackgroundDrawable(UiUtilities.createCounterBackground(this.controller.activity));
      this.controller.gpsFailView.getLayoutParams().width = Utilities.dpToPx(this.controller.activity, 100);
      this.controller.gpsFailView.setText(this.controller.getFindingLocationText());
      this.controller.gpsFailView.requestLayout();
      this.controller.gpsFailView.setVisibility(0);
      break;
    case 1:
      this.controller.gpsFailView.setBackgroundDrawable(UiUtilities.createNoGpsBackground(this.controller.activity));
      this.controller.gpsFailView.getLayoutParams().width = Utilities.dpToPx(this.controller.activity, 72);
      this.controller.gpsFailView.setText(R.string.IDS_NO_GPS);
      this.controller.gpsFailView.requestLayout();
      this.controller.gpsFailView.setVisibility(0);
      break;
    case 2:
      // The text check keeps mode 2 from hiding a no-GPS label, and mode 3 below likewise leaves a
      // finding-location label shown; 8 is View.GONE.
      if ((this.controller.gpsFailView.getVisibility() == 0) && (this.controller.gpsFailView.getText().toString().equals(this.controller.getFindingLocationText())))
        this.controller.gpsFailView.setVisibility(8);
      break;
    case 3:
      if ((this.controller.gpsFailView.getVisibility() == 0) && (this.controller.gpsFailView.getText().toString().equals(this.controller.activity.getString(R.string.IDS_NO_GPS))))
        this.controller.gpsFailView.setVisibility(8);
      break;
    default:
      break;
    }
  }
}
