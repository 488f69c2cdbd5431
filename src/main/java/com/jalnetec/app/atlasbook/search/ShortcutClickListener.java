/*
 * Saves the place shown in the detail activity as a shortcut destination and returns to
 * ShortcutCreateActivity. The key comes from the intent extra, or from DetailViewActivity's static
 * shortcutKey when the extra is missing. With a key, the session cache stores the place's address
 * text, the place and the value 1 under it, and then the history is popped up to
 * ShortcutCreateActivity.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.ShortcutCreateActivity;
import com.jalnetec.app.atlasbook.commonui.SessionCache;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Place;

class ShortcutClickListener
        implements View.OnClickListener
{
    ShortcutClickListener(DetailViewActivity activity, Place place)
    {
        this.activity = activity;
        this.place = place;
    }

    public void onClick(View view)
    {
        String key = this.activity.getIntent().getStringExtra("LOC_WIZARD_SHORTCUT_DESTINATION_KEY");
        if (key == null)
        {
            if (DetailViewActivity.shortcutKey != null)
            {
                key = DetailViewActivity.shortcutKey;
            }
        }
        // With no key from either source, only an error is logged: nothing is stored and no
        // navigation happens.
        if (key == null)
        {
            Logger.error(this.activity, "Key for shortcut destination is null");
        }
        else
        {
            SessionCache.getInstance(this.activity.getApplicationContext())
                    .setText(key, Utilities.getAddressText(this.place)).setPlace(key, this.place).setValue(key, 1);
            AppStateHolder.ActivityHistory.popUpTo(ShortcutCreateActivity.class);
        }
    }

    final Place place;

    final DetailViewActivity activity;
}
