/*
 * Steps screen brightness up toward the engine's day level. Each run applies the current level,
 * raises it by 0.05, clamps it at dayBrightness and re-posts the engine's brightRunnable after 100
 * ms. The chain stops once the level reaches the day value.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.log.Logger;

class BrightnessRampUp implements Runnable {
    final DeviceMonitorEngine engine;

    BrightnessRampUp(DeviceMonitorEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        Logger.info("DeviceMonitorEngine", "mTempBrightnessLevel =" + engine.currentBrightness);
        if (engine.currentBrightness < engine.dayBrightness) {
            DeviceMonitorEngine.applyBrightness(engine, engine.currentBrightness);
            // For example, going from 0.3 to a day level of 1.0 takes 14 runs, about 1.4 seconds.
            engine.currentBrightness += 0.05F;
            if (engine.currentBrightness > engine.dayBrightness) {
                engine.currentBrightness = engine.dayBrightness;
            }
            engine.mainHandler.postDelayed(engine.brightRunnable, 100L);
        }
    }
}
