/*
 * Task whose execute calls setDelayIcon on the textual header; unlike the traffic task, it carries
 * no trip or delay value of its own.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

/*
*************************************************************************
* Class name:
* TextualHeaderRefreshTask
*
*
*************************************************************************
*/
class TextualHeaderRefreshTask extends PurchaseHandler {
    /**
     * The reference of the outer class container
     */
    final TextualHeaderView header;

    TextualHeaderRefreshTask(TextualHeaderView hdr) {
        header = hdr;
    }
    @Override
    public void execute() {
        this.header.setDelayIcon();
    }
}
