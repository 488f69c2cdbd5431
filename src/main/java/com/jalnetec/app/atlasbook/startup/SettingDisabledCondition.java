package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppSettings;

/**
 * The condition depends on an option in the app preferences.
 */
class SettingDisabledCondition implements Condition {
    
    /* constructor with the parameters */    
    SettingDisabledCondition (final TaskHost host) {
    	this.host = host;
    }
    
    final TaskHost host;
    
    @Override
    public boolean isAllowed () {
        // Condition is dependent on the /not/ of the setting
        return !AppSettings.getInstance(host.getActivity()).isFreshInstall();
    }
}
