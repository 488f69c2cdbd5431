/*
 * Forwards clicks on the secondary header area to the header's state listener as onNext; the
 * listener is read on each click, so replacing or clearing it takes effect at once.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

/*
*************************************************************************
* Class name:
* TextualHeaderSecondaryClickListener
*
*
*************************************************************************
*/
class TextualHeaderSecondaryClickListener implements View.OnClickListener {
    /**
     * The reference of the outer class container
     */
    final TextualHeaderView header;

    TextualHeaderSecondaryClickListener(TextualHeaderView hdr) {
        header = hdr;
    }
    @Override
    public void onClick(View v) {

        if (header.stateListener != null) {
     	 header.stateListener.onNext();
        }
    }
}
