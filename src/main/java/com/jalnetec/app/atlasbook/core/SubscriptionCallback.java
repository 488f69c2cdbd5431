/*
 * Acts only on a status whose count is 1. It exits the application when there is no context or the
 * app task is not active; otherwise it clears the BnHelper user callback.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.app.util.UiUtilities;

class SubscriptionCallback implements StatusCallback
{
    @Override
    public void handleStatus(int action, int count, Object content[])
    {
        if (count != 1)
            return;
        Context context = UiEngine.getInstance().getContext();
        if (context != null) {
            if (!UiUtilities.isAppTaskActive(UiEngine.getInstance().getContext()))
                UiUtilities.exitApplication();
            else
                UiEngine.getInstance().getBnHelper().setUserCallback(null);
        } else
            UiUtilities.exitApplication();
    }
    
}
