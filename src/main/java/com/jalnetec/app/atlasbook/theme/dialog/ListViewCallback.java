/*
 * Callback that receives a ListView through onListViewReady.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.widget.ListView;

public interface ListViewCallback {
	void onListViewReady(ListView listView);
}
