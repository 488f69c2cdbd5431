/*
 * Row adapter for RouteOptionMutiChoiceList that builds each row from the owner's package-level
 * arrays. The text, checked state and enabled state of a row come from itemTexts, checkedItems and
 * enabledItems at the same position, and disabled rows are hidden entirely.
 */
package com.jalnetec.app.atlasbook.navigation.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.alvedor.DROIDRAZR.R;

class RouteOptionAdapter extends ArrayAdapter {
    final RouteOptionMutiChoiceList owner;

    public RouteOptionAdapter(final RouteOptionMutiChoiceList owner, final Context ctx, int itemLayoutId,
            int textViewId, Object[] data) {
        super(ctx, itemLayoutId, textViewId, data);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row, so no state from another position carries over; the item
        // layout root must be a LinearLayout.
        LinearLayout view = (LinearLayout) owner.inflater.inflate(owner.itemLayoutId, null);
        if (owner.checkedItems != null) {
            // Also syncs the ListView's own checked state with checkedItems, which
            // CHOICE_MODE_MULTIPLE relies on.
            owner.setItemChecked(position, owner.checkedItems[position]);
            View itemView = view.findViewById(owner.textViewId);
            // Only a CheckedTextView is filled; it shows checked only when the item is both
            // checked and enabled, and a disabled item is hidden with GONE.
            if (itemView != null && itemView instanceof CheckedTextView) {
                ((CheckedTextView) itemView).setText(owner.itemTexts[position]);
                ((CheckedTextView) itemView).setChecked(owner.checkedItems[position] && owner.enabledItems[position]);
                ((CheckedTextView) itemView).setEnabled(owner.enabledItems[position]);
                ((CheckedTextView) itemView).setVisibility(owner.enabledItems[position] ? View.VISIBLE : View.GONE);
            }
            // no divider after the last or a hidden item
            if (position == owner.itemCount - 1
                    || (itemView != null && itemView.getVisibility() == View.GONE)) {
                View divider = view.findViewById(R.id.list_item_divider);
                if (divider != null) {
                    divider.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // enabledItems must be set through setEnableItems before rows are drawn or queried,
        // because it is indexed here and in getView without a null check.
        return owner.enabledItems[position];
    }
}
