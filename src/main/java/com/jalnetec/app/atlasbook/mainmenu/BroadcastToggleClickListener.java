/*
 * Applies a two-flag map layer choice from a dialog to the controller: it copies the selection
 * into the controller's layerStates, lays out the map again, reapplies satellite mode and saves
 * both flags to AppSettings.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;

class BroadcastToggleClickListener
  implements DialogInterface.OnClickListener
{
  final MainMapController controller;
  final boolean[] selection;

  BroadcastToggleClickListener(MainMapController controller, boolean[] selection)
  {
    this.controller = controller;
    this.selection = selection;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    if (this.controller.layerStates.equals(this.selection))
    {
      dialog.dismiss();
      return;
    }
    // selection needs at least two entries, because indices 0 and 1 are copied and persisted.
    this.controller.layerStates[0] = this.selection[0];
    this.controller.layerStates[1] = this.selection[1];
    this.controller.layoutMap();
    this.controller.applySatelliteMode();
    AppSettings.getInstance(UiEngine.getInstance().getContext()).setMapTileOptions(this.controller.layerStates[0], this.controller.layerStates[1]);
  }
}
