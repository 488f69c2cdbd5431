/*
 * Click handler whose only effect is to clear the activity's QA log and notify, whichever button
 * was pressed.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener {

    final MainViewActivity owner;
    
    ReloadClickListener(MainViewActivity p) {
        owner = p;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        owner.clearQALogAndNotify();
    }
}
