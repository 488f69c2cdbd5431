/*
 * A startup step that runs under an AlwaysPassCheck condition. It tells the
 * ServerMessageDownloadTask to commit its result and then hands itself back to the host; errors
 * are ignored.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;

public class ExecuteConditionTask extends BaseNetworkTask {
    private ServerMessageDownloadTask condition;

    ExecuteConditionTask(TaskHost context, ServerMessageDownloadTask condition) {
        super(new AlwaysPassCheck(), context);
        this.condition = condition;
    }

    @Override
    public void onStart() {
        DebugLog.debug(this, "[execute]");
        if (isConditionMet()) {
            condition.commitResult();
        }

        getContext().startTask(this);
    }

    @Override
    public void onError(int statusCode, NBException error) {
    }
}
