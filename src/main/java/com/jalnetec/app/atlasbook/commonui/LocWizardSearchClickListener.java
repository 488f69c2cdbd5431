/*
 * Starts a freeform geocode when the search button is pressed. It chooses what to geocode from the
 * typed text and the place already held for the wizard type.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.view.View;

import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

class LocWizardSearchClickListener implements View.OnClickListener {
    final LocWizardActivity activity;

    LocWizardSearchClickListener(LocWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String text = activity.addressText.getText().toString().trim();
        // Empty or whitespace-only input only shows a toast, and no search starts.
        if (text.length() == 0)
            Utilities.showToastResource((Context) activity, R.string.IDS_PLEASE_ENTER_AN_ADDRESS);
        else {
            Place place = activity.resultBuilder.getPlace(activity.wizardType);
            Location location = new Location();
            if (place != null)
                location = activity.resultBuilder.getPlace(activity.wizardType).getLocation();
            else
                location.setLatLon(0, 0);
            // Coordinates of exactly 0,0, which are also used when no place exists, mean there is
            // no usable selection, so the typed text is geocoded as it is.
            if ((location.getLongitude() == 0) && (location.getLatitude() == 0))
                activity.geocodeFreeform(text);
            else {
                String addressText = Utilities.getAddressText(activity.resultBuilder.getPlace(activity.wizardType));
                // If the stored place's address appears inside the typed text, only that address
                // is geocoded. For example, typed "Main St 5, near park" with stored "Main St 5"
                // geocodes "Main St 5"; in any other case the typed text is used.
                if ((addressText != null) && (!addressText.equals("")) && (text.contains(addressText)))
                    activity.geocodeFreeform(addressText);
                else
                    activity.geocodeFreeform(text);
            }
        }
    }
}
