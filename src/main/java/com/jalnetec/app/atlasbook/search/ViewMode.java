/*
 * Two values choosing whether the main view or a child view is shown.
 */
package com.jalnetec.app.atlasbook.search;

enum ViewMode
{
    SHOW_MAIN_VIEW, SHOW_CHILD_VIEW,
}
