/*
 * Renders each row of the event place result list from the search_res_item layout. It fills the
 * name from the item's event, one address line from the event place's location, and the distance
 * formatted in kilometres through Utilities.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.searchdata.SearchResultItem;
import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

public class EventPOIResultAdapter extends ResultListAdapter
{
    //
    // Fields
    //

    final EventPOIResultList list;


    //
    // Constructors
    //

    EventPOIResultAdapter(EventPOIResultList i_list)
    {
        super(i_list, R.layout.search_res_item);
        this.list = i_list;
    }


    //
    // Implements ResultListAdapter
    //

    @Override
    public View getItemView(int i_position, View i_convertView, ViewGroup i_parent)
    {
        // A new row is inflated on every call and i_convertView is never used, so no text or
        // visibility carries over between positions.
        final View convertView = list.getLayoutInflater().inflate(R.layout.search_res_item,
                null);

        // getItem must return a SearchResultItem here; its event and eventPlace supply all three
        // texts.
        SearchResultItem item = (SearchResultItem)getItem(i_position);

        String name = item.event.getName();
        String address = Utilities.getAddressLinesDefault(item.eventPlace.getLocation());
        String distance = Utilities.formatDistanceKm(list, item.distance);

        ((TextView)convertView.findViewById(R.id.search_res_item_text)).setText(name);
        ((TextView)convertView.findViewById(R.id.search_res_item_add_text))
                .setText(address);
        ((TextView)convertView.findViewById(R.id.search_res_item_length))
                .setText(distance);
        return convertView;
    }

}
