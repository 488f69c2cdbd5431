/*
 * Runnable that, when run, asks the given DeviceMonitorEngine to refresh its brightness settings.
 */
package com.jalnetec.app.atlasbook.core;

class BrightnessApplier implements Runnable {
    final DeviceMonitorEngine engine;

    BrightnessApplier(DeviceMonitorEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.refreshBrightnessSettings();
    }

}
