/*
 * Checked-change listener that writes the checkbox state into the SSL setting of AppSettings. It
 * reaches the activity through owner.owner.logoutTask and logs each change under the "Debug" tag.
 */
package com.jalnetec.app.atlasbook.startup;

import android.util.Log;
import android.widget.CompoundButton;

import com.jalnetec.app.atlasbook.core.AppSettings;

class DebugCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    DebugCheckListener(ServerSettingsClickListener owner)
    {
        this.owner = owner;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(isChecked)
        {
            // The log text has no separator, so a check logs "ischeckedtrue".
            Log.d("Debug", (new StringBuilder()).append("ischecked").append(isChecked).toString());
            AppSettings.getInstance(owner.owner.logoutTask.activity).setSsl(Boolean.valueOf(true));
        } else
        {
            Log.d("Debug", (new StringBuilder()).append("ischecked").append(isChecked).toString());
            AppSettings.getInstance(owner.owner.logoutTask.activity).setSsl(Boolean.valueOf(false));
        }
    }

    final ServerSettingsClickListener owner;
}
