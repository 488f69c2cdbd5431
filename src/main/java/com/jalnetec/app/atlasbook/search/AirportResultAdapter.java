/*
 * Adapter for airport search results: each row is inflated from a simple list layout, and its text
 * view shows the location's airport, area name and city joined as "airport - area , city".
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetec.nb.data.Location;
import com.alvedor.DROIDRAZR.R;

public class AirportResultAdapter extends ResultListAdapter
{
    final AirportResultList list;

    AirportResultAdapter(AirportResultList list)
    {
        super(list, R.layout.search_res_item);
        this.list = list;
    }

    public View getItemView(int position, View convertView, ViewGroup parent)
    {
        // convertView is ignored, so a new row view is inflated on every call.
        View itemView = this.list.getLayoutInflater().inflate(R.layout.simple_list_item, null);
        Location location = (Location)getItem(position);
        String text = location.getAirport() + " - " + location.getAreaName() + " , " + location.getCity();
        TextView textView = (TextView)itemView.findViewById(R.id.list_empty_text);
        textView.setText(text);
        return itemView;
    }
}
