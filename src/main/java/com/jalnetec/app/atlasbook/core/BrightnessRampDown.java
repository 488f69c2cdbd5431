package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.log.Logger;

/**
 * Lowers brightness by 0.05 every 100 ms down to the minimum, clamped so it never goes below it.
 */
class BrightnessRampDown implements Runnable {
    final DeviceMonitorEngine engine;

    BrightnessRampDown(DeviceMonitorEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        Logger.info("DeviceMonitorEngine", "mTempBrightnessLevel =" + engine.brightness);
        if (engine.brightness > engine.minBrightness) {
            DeviceMonitorEngine.applyBrightness(engine, engine.brightness);
            engine.brightness -= 0.05F;
            if (engine.brightness < engine.minBrightness) {
                engine.brightness = engine.minBrightness;
            }
            engine.handler.postDelayed(engine.rampDownTask, 100L);
        }
    }
}
