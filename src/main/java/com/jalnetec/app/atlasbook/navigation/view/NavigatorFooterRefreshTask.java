/*
 * Task whose execute only delegates to the footer's setTrafficDelayIcon; it keeps no state apart
 * from the footer it refreshes.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

/*
 *************************************************************************
 * Class name:
 * NavigatorFooterRefreshTask
 *
 *
 *************************************************************************
 */
class NavigatorFooterRefreshTask extends PurchaseHandler {
    final NavigatorScreenFooterView footer;

    NavigatorFooterRefreshTask(NavigatorScreenFooterView footer) {
        this.footer = footer;
    }

    @Override
    public void execute() {
        footer.setTrafficDelayIcon();
    }
}
