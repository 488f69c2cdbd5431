package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.log.Logger;

/**
 * Raises brightness by 0.05 every 100 ms until it reaches the target. The value is clamped so the
 * last step lands exactly on the target.
 */
class BrightnessRampUp implements Runnable {
    final DeviceMonitorEngine engine;

    BrightnessRampUp(DeviceMonitorEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        Logger.info("DeviceMonitorEngine", "mTempBrightnessLevel =" + engine.brightness);
        if (engine.brightness < engine.targetBrightness) {
            // The current level is applied before the step, so the target itself is applied on the
            // following run, which then stops.
            DeviceMonitorEngine.applyBrightness(engine, engine.brightness);
            engine.brightness += 0.05F;
            if (engine.brightness > engine.targetBrightness) {
                engine.brightness = engine.targetBrightness;
            }
            engine.handler.postDelayed(engine.rampUpTask, 100L);
        }
    }
}
