/*
 * Callback that receives a built adapter together with the list it shows.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.widget.BaseAdapter;

import java.util.List;

public interface ListAdapterListener
{

    abstract void onListReady(BaseAdapter adapter, List list);
}
