/*
 * Sends the user's traffic-probe answer when the probe asks for confirmation. Choice 0 confirms
 * with "accept" and choice 1 with "decline", and both then remove dialog 3.
 */
package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.util.log.Logger;

class TrafficProbeConfirmRunnable implements Runnable {

    final ShareTrafficCallback owner;
    
    TrafficProbeConfirmRunnable(ShareTrafficCallback owner) {
        this.owner = owner;
    }
    
    public void run() {
        // If there is no probe, or no confirmation is required, nothing happens and dialog 3
        // stays.
        if(owner.settings.trafficProbe != null
                && owner.settings.trafficProbe.isConfirmationRequired()) {
            // Any choice other than 0 or 1 is only logged, and the dialog is left open.
            if(owner.settings.choice == 0) {
                Logger.error(this, "traffic probes accept");
                owner.settings.trafficProbe.confirm("accept");
                owner.settings.removeDialog(3);   
            }else if(owner.settings.choice == 1) {
                Logger.error(this, "traffic probes deny");
                owner.settings.trafficProbe.confirm("decline");
                owner.settings.removeDialog(3);
            }else {
                //should not happen
                Logger.error(this, "traffic probes wrong status");
            }
        }
    }
}
