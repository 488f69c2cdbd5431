/*
 * Task that holds a scanned set of Wi-Fi networks and passes it to the analytics manager only when
 * doWork runs, not when the task is created.
 */
package sdk;

import com.jalnetec.pal.wifi.WIFINetwork;

class WifiScanTask extends ValueHolder {
    final AnalyticsManager2 listener;
    final WIFINetwork[] networks;

    WifiScanTask(AnalyticsManager2 listener, WIFINetwork[] networks) {
        super();
        this.listener = listener;
        this.networks = networks;
    }

    @Override
    public void doWork() {
        this.listener.addWifiNetworks(this.networks);
    }
}
