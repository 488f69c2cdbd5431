/*
 * Keeps the event place list's selectedIndex in step with the highlighted row, such as when moving
 * focus with the D-pad, so later actions use that row.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

class EventPOISelectionListener implements OnItemSelectedListener
{
    //
    // Fields
    //

    final EventPOIResultList list;


    //
    // Constructors
    //

    EventPOISelectionListener(EventPOIResultList i_list)
    {
        this.list = i_list;
    }


    //
    // Implements OnItemSelectedListener
    //

    @Override
    public void onItemSelected(AdapterView<?> i_parent, View i_v, int i_position, long i_id)
    {
        list.selectedIndex = i_position;
    }

    /**
     * When nothing is selected, the previous selectedIndex is left unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> i_parent)
    {
    }

}
