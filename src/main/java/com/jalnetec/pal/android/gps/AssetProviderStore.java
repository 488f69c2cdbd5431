/*
 * Stores a list of provider names as one semicolon-terminated string in private shared preferences
 * and rebuilds the list from it. saveAssetProviders writes the whole list at once,
 * getAssetProvidersList splits it back, and hasAssetProviders tells whether anything was saved;
 * all three share the NAV_AVOID_KEY entry.
 */
package com.jalnetec.pal.android.gps;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnetec.pal.android.log.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;

public class AssetProviderStore
{
    private static AssetProviderStore instance = null;

    public static synchronized AssetProviderStore getInstance()
    {
        if (instance == null)
        {
            instance = new AssetProviderStore();
        }
        return instance;
    }
    
    private SharedPreferences getPreferences(Context context)
    {
        return context.getSharedPreferences(GpsPreferenceKeys.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }    
    
    /**
     * Return avoid gps providers list separated by ";".
     */
    public String getNavAvoid(Context context)
    {
        return getPreferences(context).getString(GpsPreferenceKeys.NAV_AVOID_KEY, "");
    }
    
    /**
     * Each element must be a String and gets a trailing ";": ["a","b"] is stored as "a;b;". A null
     * or empty list stores "", which clears the saved list.
     */
    void saveAssetProviders(ArrayList providersList, Context context)
    {
        StringBuffer filesBuffer = new StringBuffer();
        if (providersList != null)
        {
            Iterator it = providersList.iterator();
            while (it.hasNext())
            { 
                String provider = (String) it.next();
                filesBuffer.append(provider + ";");
            }
        }

        SharedPreferences.Editor editor = getPreferences(context).edit();
        AppLogger.info(this, "[saveAssetProviders]filesBuffer:" + filesBuffer.toString());
        editor.putString(GpsPreferenceKeys.NAV_AVOID_KEY, filesBuffer.toString());      
        // commit writes synchronously before returning.
        editor.commit();
    }
    
    public ArrayList getAssetProvidersList(Context context)
    {
        ArrayList tmpList = new ArrayList();        
        String gpsProviders = this.getNavAvoid(context);      
        AppLogger.info(this, "[getAssetProvidersList]gpsProviders:" + gpsProviders.toString());
        // split drops trailing empty strings, so "a;b;" yields ["a","b"]; a stored "" yields a
        // list holding one empty string.
        String[] providerArray = gpsProviders.split(";");
        for (String provider : providerArray)
        {
            tmpList.add(provider);
        }
        return tmpList;
    }

    boolean hasAssetProviders(Context context)
    {        
        return !getNavAvoid(context).equals("");
    }
}
