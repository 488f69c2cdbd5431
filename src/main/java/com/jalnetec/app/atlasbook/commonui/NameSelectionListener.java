/*
 * Callback for a spinner pick.
 */
package com.jalnetec.app.atlasbook.commonui;

/**
 * Told which name a spinner selected, with its position.
 */
public interface NameSelectionListener {
    void onNameSelected(String name, int position);
}
