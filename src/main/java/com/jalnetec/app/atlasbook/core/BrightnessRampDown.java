/*
 * Steps screen brightness down toward the engine's dim level. Each run applies the current level,
 * lowers it by 0.05, clamps it at the dim level and re-posts the engine's dimRunnable after 100
 * ms. The chain stops once the level is no longer above dim.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.log.Logger;

class BrightnessRampDown implements Runnable {
    final DeviceMonitorEngine engine;

    BrightnessRampDown(DeviceMonitorEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        Logger.info("DeviceMonitorEngine", "mTempBrightnessLevel =" + engine.currentBrightness);
        if (engine.currentBrightness > engine.getDimBrightness()) {
            DeviceMonitorEngine.applyBrightness(engine, engine.currentBrightness);
            // For example, going from 1.0 to a dim level of 0.3 takes 14 runs, about 1.4 seconds.
            engine.currentBrightness -= 0.05F;
            if (engine.currentBrightness < engine.getDimBrightness()) {
                engine.currentBrightness = engine.getDimBrightness();
            }
            engine.mainHandler.postDelayed(engine.dimRunnable, 100L);
        }
    }
}
