/*
 * Reacts to every broadcast it receives without checking the action: when the EH helper reports no
 * connection it fetches the BN helper through UiEngine.initialize, and otherwise does nothing.
 */
package com.jalnetec.app.atlasbook.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;

public class NetworkStatusReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	Logger.c("NetworkStatusReceiver", "onReceive()");
    	//just for ECM data connection state
    	
        { //ECM download
        	if (!UiEngine.initialize(context).getEhHelper().isConnected()) {
        		UiEngine.initialize(context).getBnHelper();
        	}
        }
    }
}
