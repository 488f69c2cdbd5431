/*
 * On dialog cancel, saves pendingFlags and calls applySelection with pendingFlags then
 * selectedFlags, the same steps CategoryConfirmListener takes on a button click.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class CategoryCancelListener2 implements DialogInterface.OnCancelListener {

    final CategoryChooseList list;
    
    CategoryCancelListener2(CategoryChooseList list) {
        this.list = list;
    }
    
    public void onCancel(DialogInterface dialog) {
        list.saveSelection(list.pendingFlags);
        list.applySelection(list.pendingFlags, list.selectedFlags);
    }
}
