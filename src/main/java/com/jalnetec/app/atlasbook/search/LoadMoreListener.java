/*
 * Callback interface with hooks that take a screen number when an item is loaded or removed, plus
 * a load-more hook.
 */
package com.jalnetec.app.atlasbook.search;

public interface LoadMoreListener
{
    void onItemLoaded(int screen);

    void onItemRemoved(int screen);

    void onLoadMore();
}
