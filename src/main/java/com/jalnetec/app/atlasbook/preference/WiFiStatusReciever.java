/*
 * Reacts to connectivity broadcasts for a CityListActivity whose wifiConnected, citiesLoaded and
 * wifi-option state it reads and writes. On each connectivity change it asks the engine whether
 * wifi is enabled. When that differs from activity.wifiConnected, it stores the new state and, if
 * the cities are loaded, updates every city row. Other actions and broadcasts without extras are
 * ignored.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jalnetec.app.atlasbook.core.UiEngine;

/**
 * Watches connectivity broadcasts and rewrites the city row statuses only when the wifi connection
 * state actually changes.
 */
public class WiFiStatusReciever extends BroadcastReceiver
{
   
   final CityListActivity activity;
   
   public WiFiStatusReciever(CityListActivity activity)
   {
      super();
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent)
   {
      String action = intent.getAction();
      if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
      {
         // Only the presence of extras is checked; the wifi state itself comes from the engine,
         // not from the broadcast.
         Object object = intent.getExtras();
         if (object != null)
         {
         	// In cellular mode wifi changes are ignored, and activity.wifiConnected is left
         	// unchanged.
         	if (activity.isWifiOption()) {
        		 UiEngine uiEngine = UiEngine.initialize(activity);
                 boolean connected = uiEngine.getBnHelper().isWifiEnabled();
                 // Only a real change goes further; for example, two identical "enabled"
                 // broadcasts update the rows once at most.
                 if (connected != activity.wifiConnected)
                 {
                    activity.wifiConnected = connected;
              
                    // Rows exist only after the cities have loaded. The stored state is updated
                    // either way, so the next comparison stays correct.
                    if (activity.citiesLoaded)
                    {
            
                       // Both branches pass the new state, so this amounts to
                       // updateAllCityStatus(activity.wifiConnected).
                       if(activity.wifiConnected == true)
                       {
                    	   activity.updateAllCityStatus(true);
                       }
                       else
                       {
                    	   activity.updateAllCityStatus(false);
                       }
                    }
                    
                 }
        	}
         	
         }
      }
   }
}
