/*
 * Allows a step only when AppSettings holds a voice type; both null and "" make isAllowed return
 * false.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppSettings;

class LanguageSetCondition implements Condition {

    final TaskHost context;

    LanguageSetCondition(TaskHost context) {
        this.context = context;
    }

    @Override
    public boolean isAllowed() {
        // check if a voice type is set in AppSettings
        String tmp = AppSettings.getInstance(context.getActivity()).getVoiceType();
        if (tmp != null && !tmp.equals("")) {
            return true;
        }
        return false;
    }
}
