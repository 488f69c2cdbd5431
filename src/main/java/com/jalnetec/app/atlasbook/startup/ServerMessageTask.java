/*
 * A startup task that acts on the server message fetched by a ServerMessageDownloadTask. If the
 * download failed and showDialog is set, it posts the error. If a message arrived that is not
 * flagged exit-on-decline, a ServerMessageDialog parses it. In every other case the task is handed
 * straight back to the host.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;

public class ServerMessageTask extends BaseNetworkTask {

    private ServerMessageDownloadTask condition;
    private NBException errorCode;
    private ServerMessage serverMessage;
    private boolean showDialog;

    ServerMessageTask(TaskHost context, ServerMessageDownloadTask condition,
                      boolean showDialog) {
        super(new AllowAllCheck(), context);
        this.condition = condition;
        this.showDialog = showDialog;
    }

    @Override
    public void onStart() {
        DebugLog.debug(this, "[execute]");
        if (!isConditionMet()) {
            getContext().startTask(this);
        } else {
            DebugLog.debug(this, "[execute]" + "getCondition");
            errorCode = condition.getException();
            // getMessageType3 is the only message this task reads from the download.
            serverMessage = condition.getMessageType3();

            // When showDialog is false, an error is not posted and falls through to the message
            // check, where a null message lets startup continue.
            if (errorCode != null && showDialog) {
                postError(getContext().getActivity(), errorCode);
            } else {
                if (serverMessage != null && !serverMessage.isExitOnDecine()) {
                    ServerMessageDialog serverMessageDialog = new ServerMessageDialog(
                            getContext().getActivity(), this, serverMessage);
                    serverMessageDialog.parseServerMessage();
                } else {
                    getContext().startTask(this);
                }
            }
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(int statusCode, NBException error) {

    }
}
