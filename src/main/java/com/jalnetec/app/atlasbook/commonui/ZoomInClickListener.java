/*
 * Zoom-in button click that asks the widget's zoom listener for one step in, doing nothing when no
 * listener is set.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;

class ZoomInClickListener implements View.OnClickListener {
    final ZoomButtonWidget widget;

    ZoomInClickListener(ZoomButtonWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        if (widget.zoomListener != null) {
            widget.zoomListener.setBubblesVisible(true);
        }
    }
}
