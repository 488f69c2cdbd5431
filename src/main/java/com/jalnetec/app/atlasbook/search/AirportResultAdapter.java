package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetec.nb.data.Location;
import com.alvedor.DROIDRAZR.R;

/**
 * Shows each airport result as a single line of text.
 */
public class AirportResultAdapter extends ResultListAdapter
{
    final AirportResultList list;

    AirportResultAdapter(AirportResultList paramAirportResultList)
    {
        super(paramAirportResultList, R.layout.search_res_item);
        this.list = paramAirportResultList;
    }

    /**
     * A new row is inflated on every call. convertView is never reused.
     */
    public View getItemView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        View localView = this.list.getLayoutInflater().inflate(R.layout.simple_list_item, null);
        Location localLocation = (Location)getItem(paramInt);
        // The text has the form "airport - area , city". Any null part prints as "null".
        String str = localLocation.getAirport() + " - " + localLocation.getAreaName() + " , " + localLocation.getCity();
        TextView localTextView = (TextView)localView.findViewById(R.id.list_empty_text);
        localTextView.setText(str);
        return localView;
    }
}
