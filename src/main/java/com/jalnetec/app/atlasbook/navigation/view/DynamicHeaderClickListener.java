/*
 * Forwards a header click to the state listener's onNext and drops the click when no listener is
 * set.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

class DynamicHeaderClickListener implements View.OnClickListener {
	final DynamicHeaderView header;
	
	DynamicHeaderClickListener(DynamicHeaderView header) {
		this.header = header;
	}
	
    @Override
    public void onClick(View v) {
        if (header.stateListener != null) {
     	   header.stateListener.onNext();
        }
    }
}
