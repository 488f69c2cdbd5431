package com.jalnetec.app.atlasbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;

/**
 * A fixed menu of four rows: Go, Map, Share and Find. The row count, the position-to-content
 * switch and the layout ids all have to stay in step.
 */
class IconTextAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    public IconTextAdapter(Context context) {
        // Cache the LayoutInflater to avoid asking for a new one each time. 
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // This must equal the number of cases in getView. A larger count would produce rows whose
        // recycled views show stale content.
        return 4;
    }
    
    @Override
    public Object getItem(int position) {
        // The item is simply the position boxed as an Integer. It carries no other data model.
        return position;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemViewHolder holder;
        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            // This layout must contain views with R.id.text as a TextView and R.id.icon as an
            // ImageView. If either is missing, the holder field is null and setText or
            // setImageResource throws.
            convertView = inflater.inflate(R.layout.list_item_icon_text, null);
            // Creates a ViewHolder and store references to the two children views
            // we want to bind data to.
            holder = new ListItemViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.text);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            // The tag is set only here, so every recycled view passed back in has a holder
            // attached.
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            holder = (ListItemViewHolder) convertView.getTag();
        }
        
        // Every case sets both the label and the icon. This overwrites whatever a recycled row
        // showed before.
        switch (position) {
        case 0:
            holder.label.setText(R.string.IDS_GO_EXCL);
            holder.icon.setImageResource(R.drawable.go_btn_bar);
            break;
        case 1:
            holder.label.setText(R.string.IDS_MAP);
            holder.icon.setImageResource(R.drawable.ls_map);
            break;
        case 2:
            holder.label.setText(R.string.IDS_SHARE);
            holder.icon.setImageResource(R.drawable.ls_share);
            break;
        case 3:
            holder.label.setText(R.string.IDS_FIND);
            holder.icon.setImageResource(R.drawable.find_nearby_btn);
            break;
        default:
            break;
        }
        
        return convertView;
    }
}
