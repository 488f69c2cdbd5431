/*
 * Task that calls the footer's setTrafficDelayIcon when executed; its body matches
 * NavigatorFooterRefreshTask, so both lead to the same footer refresh.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

/*
 *************************************************************************
 * Class name:
 * NavigatorFooterUpdateTask
 *
 *
 *************************************************************************
 */
class NavigatorFooterUpdateTask extends PurchaseHandler {
    /**
     * The reference of the outer class container
     */
    final NavigatorScreenFooterView footer;

    NavigatorFooterUpdateTask(NavigatorScreenFooterView footer) {
        this.footer = footer;
    }

    @Override
    public void execute() {
        footer.setTrafficDelayIcon();
    }
}
