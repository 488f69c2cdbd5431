/*
 * Records each checkbox change of the category dialog in selectedFlags, then enables the positive
 * button only while hasSelection reports a selection.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;
import android.widget.Button;

import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;

class CategoryMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final CategoryChooseList list;
    
    CategoryMultiChoiceListener(CategoryChooseList list) {
        this.list = list;
    }
    
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the item index, so selectedFlags must be at least as long as the item list.
        list.selectedFlags[which] = isChecked;
        
        // The dialog must be a ThemedDialog, or this cast throws.
        ThemedDialog themedDialog = (ThemedDialog)dialog;
        Button positive = themedDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if(list.hasSelection(list.selectedFlags)) {
            positive.setEnabled(true);
        }else {
            positive.setEnabled(false);
        }
    }
}
