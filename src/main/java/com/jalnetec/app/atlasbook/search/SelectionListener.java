/*
 * Callback that reports the position of a selected item.
 */
package com.jalnetec.app.atlasbook.search;

    public interface SelectionListener {
        public void onSelect(int position);
    }
