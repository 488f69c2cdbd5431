/*
 * Keeps the airport list's airportPosition in step with the spinner selection. Losing the
 * selection leaves the last stored position as it was.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

class AirportSpinnerListener implements AdapterView.OnItemSelectedListener
{
    final AirportResultList list;

    AirportSpinnerListener( AirportResultList list )
    {
        this.list = list;
    }

    @Override
    public void onItemSelected( AdapterView<?> parent, View view, int index, long id )
    {
        list.airportPosition = index;
    }

    @Override
    public void onNothingSelected( AdapterView<?> parent )
    {
    }
}
