/*
 * Checks the typed query, builds a Location from it, and starts the airport lookup.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.view.View;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.Location;
import com.alvedor.DROIDRAZR.R;

/**
 * The airport search button: the typed code or name is looked up as an airport location through
 * dispatch 8003; the result comes back to the activity's taskCallback as an airport result.
 */
class LocWizardSearchClickListener2 implements View.OnClickListener {
    final LocWizardChooseListActivity activity;

    LocWizardSearchClickListener2(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Trimming means that input made only of spaces counts as empty.
        String text = activity.searchText.getText().toString().trim();
        // With empty input, a prompt is shown and no request goes out.
        if (text.length() == 0) {
            Utilities.showToastResource((Context) activity, R.string.IDS_ENTER_CODE_NAME_OR_CITY);
            return;
        }
        Location location = new Location(text);
        // The activity's country code comes first; the app setting is used only when that code is
        // null.
        location.setCountry(activity.countryCode != null ? activity.countryCode
                : AppSettings.getInstance(activity).getCountry());
        // Set before dispatch so that SearchTaskCallback sends the reply to the airport handling
        // and not to the address result handling.
        activity.resultPending = true;
        UiEngine.initialize(activity).dispatch(8003, new Object[] { location }, activity.taskCallback);
    }
}
