/*
 * Callback that hands over a finished list adapter together with an index array.
 */
package com.jalnetec.app.atlasbook.search;

import android.widget.BaseAdapter;

public interface AdapterReadyListener {
    void onAdapterReady(BaseAdapter adapter, Integer[] idx);
}
