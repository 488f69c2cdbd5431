/*
 * Sends profile requests through ProfileHandler on the UiEngine's NB context: one reads the two
 * hide-nav-map-pois values, and another writes the privacy level and probe participation. Each
 * call replaces profileHandler with a new handler whose listener receives the reply, so only the
 * latest request is referenced here. clearAnalytics clears the AnalyticsManager sessions.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.profile.ProfileHandler;
import com.jalnetec.ab.profile.ProfileParameters;
import com.jalnetec.nb.analytics.AnalyticsManager;
import com.jalnetec.nb.data.Pair;
import com.alvedor.DROIDRAZR.R;

class ProfileSettings 
{
	private ProfileHandler profileHandler;
    
    /**
     * UI Engine class
     */
    UiEngine app;
    
    
    
    /**
     * Constructor
     * 
     * @param app
     */
    ProfileSettings(UiEngine app)
    {
        this.app = app;
    }    
    
    /**
     * Fetch user's settings
     */
    void fetchPoiSettings() 
    {
    	// Asks for the POI-hiding flag and its timestamp in one request with an empty user name;
    	// ProfileSyncListener gets the reply.
    	ProfileParameters params = new ProfileParameters();
    	params.setUser("");
    	params.addGetValue(new Pair("hide-nav-map-pois", ""));
    	params.addGetValue(new Pair("hide-nav-map-pois-timestamp", ""));
    	profileHandler = ProfileHandler.getHandler(new ProfileSyncListener(this), 
    			 this.app.getNbContext());
    	profileHandler.startRequest(params);	
    } 

    /**
     * save user's privacy settings
     * 
     * @param cmd
     * @param params
     * @param callback
     */
    void savePrivacySettings(int cmd, Object[] params, StatusCallback callback) 
    {
    	ProfileParameters profileParams = new ProfileParameters();
    	profileParams.setUser("");
    	// params[0] must be a String array with at least two entries, or the cast or the index
    	// reads below throw.
    	final String[] privacyParams = (String[]) params[0];
    	// the first element in privacyParams is the value of privacy-level,
        // the second is the probes participation value
        String value = privacyParams[0];
        String valueCode = "";
    	String[]valueCodes = app.getContext().getResources().
    		getStringArray(R.array.privacy_option_code);
        // value is matched by substring against the first three privacy_option_code entries in
        // order, so the first code it contains wins; if it contains none, privacy is sent as an
        // empty string.
        if (value.indexOf(valueCodes[0]) != -1)
        {
            valueCode = "allow";
        } else if (value.indexOf(valueCodes[1]) != -1)
        {
            valueCode = "ask";
        } else if (value.indexOf(valueCodes[2]) != -1)
        {
            valueCode = "deny";
        }
        profileParams.addSetValue(new Pair("privacy", valueCode));
        String allowProbes = "";
        // probes_participation is sent only when non-empty, but allowProbes, empty or not, is
        // passed to ProfileRequestListener together with the callback and cmd.
        if (privacyParams[1] != null && privacyParams[1].length() > 0)
        {
            allowProbes = privacyParams[1];
            profileParams.addSetValue(new Pair("probes_participation", allowProbes));
        }
        profileHandler =
        	ProfileHandler.getHandler(new ProfileRequestListener(this, callback, cmd, allowProbes), 
        															app.getNbContext());
        profileHandler.startRequest(profileParams);
		
    }

    /**
     * Clear all analytics sessions.
     */
    void clearAnalytics()
    {
        AnalyticsManager.clear();
    }
    
    
}
