/*
 * Wraps a context menu listener so the menu it fills is shown as a themed list dialog. The wrapped
 * listener populates the menu, the item titles go into an ArrayAdapter, and RtaTheme shows the
 * dialog. The native menu is then closed on a later pass of the message loop.
 */
package com.jalnetec.app.atlasbook.theme.menu;

import android.content.Context;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ArrayAdapter;

import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.List;

class ContextMenuCreateListener implements View.OnCreateContextMenuListener {
    final RtaTheme theme;
    final View.OnCreateContextMenuListener listener;
    final Context context;

    ContextMenuCreateListener(RtaTheme theme, View.OnCreateContextMenuListener listener, Context context) {
        this.theme = theme;
        this.listener = listener;
        this.context = context;
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        listener.onCreateContextMenu(menu, v, menuInfo);
        // An empty menu is left to the system untouched.
        if (menu.size() == 0) {
            return;
        }

        Handler handler = new Handler();

        List<String> items = new ArrayList<String>();
        for (int i = 0; i < menu.size(); i++) {
            // Each title is cast to String; row i holds item i's title, so a row index maps
            // straight back to a menu item.
            items.add((String)menu.getItem(i).getTitle());
        }
        ArrayAdapter<String> itemAdapter = new ArrayAdapter<String>(context,
                R.layout.custom_alert_dialog_custom_list_view_item, items);
        RtaTheme.showContextMenu(context, itemAdapter, menu);
        // Posted rather than called, so the close runs after this callback returns.
        handler.post(new CloseMenuRunnable(this, menu));
    }
}
