/*
 * Feeds a list of categories to Android's list widget. Each row is inflated from find_cate_item
 * and shows a category's name, its icon, and an arrow when the category has children. Rows are
 * looked up by position in the supplied Hashtable, and getItem and getItemId both hand back the
 * position itself rather than the category.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppConfig;
import com.jalnetec.app.atlasbook.config.Category2;
import com.alvedor.DROIDRAZR.R;

import java.util.Hashtable;

class CategoryAdapter extends BaseAdapter {
    private final CategoryBoard board;
    public CategoryAdapter(CategoryBoard categoryBoard, Hashtable categories) {
        board = categoryBoard;
        items = categories;
    }

    private Hashtable items;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; only new rows are inflated, against the
        // application context rather than the activity.
        if (convertView == null) {
            convertView = LayoutInflater.from(board.context.getApplicationContext())
                    .inflate(R.layout.find_cate_item, null);
        }

        ImageView more = (ImageView) convertView.findViewById(R.id.fc_more);
        ImageView icon = (ImageView) convertView.findViewById(R.id.fc_icon);
        TextView textView = (TextView) convertView.findViewById(R.id.fc_text);

        // The table is looked up by boxed position, so a table keyed 0, 1 and 2 backs rows 0 to 2.
        Category2 category = (Category2) items.get(position);
        textView.setText(category.getName());
        more.setImageResource(category.getChildCount() > 0 ? R.drawable.arrow_item
                : R.drawable.blank);

        // AIRPORTS shows the arrow whenever offline mode is off, even when it has no children.
        if (category.getCode().equals("AIRPORTS")
                && !AppConfig.offlineEnabled)
            more.setImageResource(R.drawable.arrow_item);
        icon.setImageDrawable(category.getIcon());

        return convertView;
    }
}
