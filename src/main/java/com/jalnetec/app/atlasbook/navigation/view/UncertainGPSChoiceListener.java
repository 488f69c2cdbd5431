/*
 * Records multi-choice dialog ticks in its checkedItems array. Each call flips the entry at the
 * tapped row and does not read isChecked. The array therefore tracks taps starting from the values
 * it was built with.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.DialogInterface;

class UncertainGPSChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final UncertainGPSMapScreen screen;
    final boolean[] checkedItems;

    UncertainGPSChoiceListener(UncertainGPSMapScreen uncertainGPSMapScreen, boolean[] checkedItems) {
        this.screen = uncertainGPSMapScreen;
        this.checkedItems = checkedItems;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        this.checkedItems[which] = !this.checkedItems[which];
    }
}
