/*
 * Forwards clicks on the primary header area to the header's state listener as onPrevious and
 * drops them while no listener is set; the secondary listener mirrors this with onNext.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

/*
*************************************************************************
* Class name:
* TextualHeaderPrimaryClickListener
*
*
*************************************************************************
*/
class TextualHeaderPrimaryClickListener implements View.OnClickListener {
    /**
     * The reference of the outer class container
     */
    final TextualHeaderView header;

    TextualHeaderPrimaryClickListener(TextualHeaderView hdr) {
        header = hdr;
    }
    @Override
    public void onClick(View v) {
       if (header.stateListener != null) {
    	   header.stateListener.onPrevious();
       }
    }
}
