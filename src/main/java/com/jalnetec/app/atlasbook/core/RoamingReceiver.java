/*
 * Connectivity-change receiver that copies the network's roaming flag into the engine through
 * setMockEnabled. It shows the roaming prompt only when the state changes from not roaming to
 * roaming. While navigation is active, the prompt is deferred by marking it pending on the
 * navigation state. Otherwise the prompt activity starts at once.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnetec.app.atlasbook.roaming.RoamingPromptionActivity;
import com.jalnetec.app.util.log.Logger;

class RoamingReceiver extends BroadcastReceiver {
    final DeviceMonitorEngine engine;

    RoamingReceiver(DeviceMonitorEngine engine) {
        super();
        this.engine = engine;
    }

    private void showRoamingPrompt() {
        if (UiEngine.getInstance().getNavigationState().isNavigationActive()) {
            // shown by NavigationState2 once no navigation mode is active
            UiEngine.getInstance().getNavigationState().setRoamingPromptPending(true);
        } else {
            Intent intent = new Intent(engine.context, RoamingPromptionActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            engine.context.startActivity(intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo nInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        Logger.info(engine, "Receving broadcast for connection changed, roaming is:" + nInfo.isRoaming());
        // The previous value is read before the update, so a prompt appears only on the edge:
        // false to true shows it, true to true does not repeat it.
        boolean wasRoaming = engine.mockEnabled;
        engine.setMockEnabled(nInfo.isRoaming());
        if (!wasRoaming && nInfo.isRoaming()) {
            showRoamingPrompt();
        }

    }
}
