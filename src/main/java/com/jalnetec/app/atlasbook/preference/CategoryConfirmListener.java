/*
 * On a dialog button click, saves pendingFlags and passes pendingFlags then selectedFlags to
 * applySelection; CategoryReverseConfirmListener passes them in the opposite order.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class CategoryConfirmListener implements DialogInterface.OnClickListener {
    
    final CategoryChooseList list;
    
    CategoryConfirmListener(CategoryChooseList list) {
        this.list = list;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        list.saveSelection(list.pendingFlags);
        list.applySelection(list.pendingFlags, list.selectedFlags);
    }
}
