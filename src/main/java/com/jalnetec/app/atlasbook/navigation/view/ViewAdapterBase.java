/*
 * Minimal adapter contract: an item count and a view for a given index, given an existing view.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

public abstract class ViewAdapterBase
{
    public abstract int getCount();
    public abstract View getView(int selected, View existing);
}
