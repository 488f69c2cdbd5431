package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.atlasbook.config.Category2;

/**
 * Called after an item view is bound to its category.
 */
public interface ResultItemBinder {
    void onItemViewBound(View itemView, Category2 category);
}
