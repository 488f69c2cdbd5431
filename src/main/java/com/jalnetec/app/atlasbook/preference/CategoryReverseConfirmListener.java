/*
 * On a button click, saves selectedFlags and calls applySelection with selectedFlags then
 * pendingFlags, the reverse of the argument order in CategoryConfirmListener.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class CategoryReverseConfirmListener implements DialogInterface.OnClickListener {
    
    final CategoryChooseList list;
    
    CategoryReverseConfirmListener(CategoryChooseList list) {
        this.list = list;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        list.saveSelection(list.selectedFlags);
        list.applySelection(list.selectedFlags, list.pendingFlags);
    }
}
