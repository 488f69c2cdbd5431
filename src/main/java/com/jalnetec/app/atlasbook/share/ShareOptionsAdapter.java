/*
 * List adapter for the share screen; its rows come from the place_msg_share string array. Each
 * getView call inflates a new row. Rows 0 and 1 get their label and an icon. Rows 2 and 3 keep
 * their label in a buffer and dispatch a count request whose callback receives this adapter.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.alvedor.DROIDRAZR.R;

class ShareOptionsAdapter extends BaseAdapter {

    private String options[];
    private LayoutInflater inflater;
    /**
     * These fields hold the views and buffers of the most recently built row, and each getView
     * call overwrites them.
     */
    TextView messageText;
    ImageView iconView;
    StringBuffer item2Text;
    StringBuffer item3Text;
    final PlaceMsgShareActivity activity;

    ShareOptionsAdapter(PlaceMsgShareActivity activity, Context context) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        options = context.getResources().getStringArray(R.array.place_msg_share);
    }

    public int getCount() {
        return options.length;
    }

    public Object getItem(int position) {
        return options[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // The recycled view passed in is ignored, so every call inflates a new row.
        view = inflater.inflate(R.layout.placemsg_share_item, null);
        messageText = (TextView) view.findViewById(R.id.msg_text);
        iconView = (ImageView) view.findViewById(R.id.icon_imageview);
        // Position alone picks the content. Any position past 3, such as a fifth array entry at
        // position 4, shows only its label.
        switch (position) {
            case 0:
                messageText.setText(options[position]);
                ThemeManager.getInstance().applyShareIcon(iconView);
                break;
            case 1:
                messageText.setText(options[position]);
                iconView.setImageResource(R.drawable.share_facebook);
                break;
            case 2:
                // the text is filled in once the count request answers
                item2Text = new StringBuffer(options[position]);
                // Event 10002 goes out with no arguments, and its callback receives this adapter.
                UiEngine.initialize(activity).dispatch(10002, null, new SharedCountCallback(this));
                break;
            case 3:
                // Like row 2, but it dispatches event 10006 with a sent-count callback, and the
                // label is not set here.
                item3Text = new StringBuffer(options[position]);
                UiEngine.initialize(activity).dispatch(10006, null, new SentCountCallback(this));
                break;
            default:
                messageText.setText(options[position]);
                break;
        }
        return view;
    }
}
