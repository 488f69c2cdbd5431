/*
 * Callback for any object that can be asked to refresh itself.
 */
package com.jalnetec.app.atlasbook.commonui;

public interface Refreshable {
    void refresh();
}
