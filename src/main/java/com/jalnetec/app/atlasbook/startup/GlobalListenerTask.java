/*
 * Task gated by OnboardingNeededCheck. When the condition holds, it registers a GuidListener as a
 * global listener on the NB context, and it passes itself to the controller's startTask either
 * way. getGlobalListener exposes that listener so StartCompleteTask can unregister it later.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.NBGlobalListener;

class GlobalListenerTask extends ConditionalTask {

    private NBGlobalListener globalListener;
    private TaskHost controller;

    GlobalListenerTask(TaskHost controller) {
        super(new OnboardingNeededCheck(controller));
        this.controller = controller;
        globalListener = new GuidListener(this);
    }

    @Override
    public void onStart() {
        if (isConditionMet()) {
            UiEngine.getInstance().getE2Helper().getNBContext().addNBGlobalListener(globalListener);
        }
        controller.startTask(this);
    }

    @Override
    public void onError() {
        if (controller != null) {
            controller.removeTask(this);
        }
    }

    NBGlobalListener getGlobalListener() {
        return globalListener;
    }
}
