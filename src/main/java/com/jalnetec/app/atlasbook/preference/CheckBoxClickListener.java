/*
 * On each click, stores the checkbox's checked state as the setDontShowEcmDesc setting.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.View;
import android.widget.CheckBox;

import com.jalnetec.app.atlasbook.core.AppSettings;

class CheckBoxClickListener implements View.OnClickListener {
    final CityListActivity activity;
    
    CheckBoxClickListener(CityListActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        // The clicked view must be a CheckBox, and its state after the click is the value that
        // gets saved.
        CheckBox checkBox = (CheckBox)v;
        if(checkBox.isChecked()) {
            AppSettings.getInstance(activity).setDontShowEcmDesc(true);
        }else {
            AppSettings.getInstance(activity).setDontShowEcmDesc(false);
        }
    }
}
