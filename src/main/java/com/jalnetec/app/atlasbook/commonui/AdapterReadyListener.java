/*
 * Callback that receives a built list adapter together with its filter index array.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.widget.BaseAdapter;

public interface AdapterReadyListener
{
	void onAdapterReady(BaseAdapter adapter, Integer[] indexes);
}
