/*
 * Toggles a privacy option's checkbox when its row is clicked and stores the new state in the
 * matching PrivacyOption. The positive button stays disabled while the selection is over the
 * limit.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;

import com.alvedor.DROIDRAZR.R;

class CheckableItemClickListener implements AdapterView.OnItemClickListener {
    final OptionListDialog owner;
    
    CheckableItemClickListener(OptionListDialog owner) {
        this.owner = owner;
    }
    
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        CheckedTextView ctv = (CheckedTextView) v.findViewById(R.id.pref_checkable_text1);
        // A row whose trimmed text equals the trimmed local-weather string is never toggled.
        if(!owner.context.getString(R.string.IDS_LOCAL_WEATHER).trim().equals(ctv.getText().toString().trim())) {
            // Toggles first, then uses position to index owner.options, so the options must be in
            // the adapter's row order.
            ctv.setChecked(!ctv.isChecked());
            ((PrivacyOption) owner.options.get(position)).setDefaultEnabled(ctv.isChecked());
            
            Button button = owner.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if(owner.isOverSelectionLimit()) {
                button.setEnabled(false);
            }else {
                button.setEnabled(true);
            }
        }
    }
}
