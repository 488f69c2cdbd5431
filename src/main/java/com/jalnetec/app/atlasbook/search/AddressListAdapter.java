/*
 * List adapter that builds one text row for each Location in the address result list. It reads
 * each item through the list's resultAdapter and writes a single formatted string into the row's
 * text view.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.Location;
import com.alvedor.DROIDRAZR.R;

/**
 * Adapter class used for filling the address list
 */

public class AddressListAdapter extends ResultListAdapter {

    final AddressResultList list;

    /**
     * @param list
     *            the source of result items
     */

    public AddressListAdapter(final AddressResultList list) {
        super(list, R.layout.simple_list_item);
        this.list = list;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call, and convertView is never reused.
        View mView = list.getLayoutInflater().inflate(
                R.layout.simple_list_item, null);

        Location loc = (Location) list.resultAdapter.getItem(position);

        String text;

        // Locations of type 3 show the airport and area name joined by " - ". Every other type is
        // formatted by Utilities.formatLocationLines.
        if (loc.getType() != 3) {
            text = Utilities.formatLocationLines(loc, true);
        } else {
            text = loc.getAirport() + " - " + loc.getAreaName();
        }

        ((TextView) mView.findViewById(R.id.list_empty_text)).setText(text);

        return mView;
    }
}
