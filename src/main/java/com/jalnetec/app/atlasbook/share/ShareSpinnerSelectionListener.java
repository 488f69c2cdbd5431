/*
 * Keeps the share activity's selectedIndex in step with a spinner. The chosen position is stored
 * on selection and -1 when nothing is selected, so code that reads it must handle -1.
 */
package com.jalnetec.app.atlasbook.share;

import android.view.View;
import android.widget.AdapterView;

class ShareSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
   final PlaceMsgShareActivity activity;

   ShareSpinnerSelectionListener(PlaceMsgShareActivity owner) {
      activity = owner;
   }

   @Override
   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      activity.selectedIndex = position;
   }

   @Override
   public void onNothingSelected(AdapterView parent) {
      activity.selectedIndex = -1;
   }
}
