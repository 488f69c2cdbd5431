package com.jalnetec.app.atlasbook.asr;

import com.jalnetec.app.atlasbook.core.ResultCodes;

/**
 * Bridges engine callbacks onto the activity's handler; only the callback code j and the payload
 * are passed on.
 */
class ResultHandler
    implements ResultCodes
{

    @Override
    public void handleStatus(int i, int j, Object aobj[])
    {
        // results arrive off the UI thread; hand them to the activity's handler
        activity.handler3.post(new MessageTask(this, j, aobj));
    }

    final ASRActivity activity;

    ResultHandler(ASRActivity asractivity)
    {
        super();
        activity = asractivity;
    }
}
