package com.jalnetec.app.atlasbook.asr;

import com.jalnetec.app.atlasbook.core.ResultCodes;

/**
 * Bridges engine callbacks onto the activity's handler; only the status code and the payload
 * are passed on.
 */
class ResultHandler
    implements ResultCodes
{

    @Override
    public void handleStatus(int requestCode, int status, Object data[])
    {
        // results arrive off the UI thread; hand them to the activity's handler
        activity.uiHandler.post(new MessageTask(this, status, data));
    }

    final ASRActivity activity;

    ResultHandler(ASRActivity parent)
    {
        super();
        activity = parent;
    }
}
