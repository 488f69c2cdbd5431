/*
 * Routes a list row click to DialogParams.itemClickListener with the row position, passing the
 * controller's dialog as the DialogInterface.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.view.View;
import android.widget.AdapterView;

class SingleChoiceClickListener implements AdapterView.OnItemClickListener {

    final DialogParams params;
    final DialogDelegate controller;

    SingleChoiceClickListener(DialogParams params, DialogDelegate controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        params.itemClickListener.onClick(controller.dialog, position);
        // Plain item lists dismiss after the click; single-choice lists stay open.
        if (!params.singleChoice) {
            controller.dialog.dismiss();
        }
    }
}
