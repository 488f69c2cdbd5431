/*
 * Shows the message-of-the-day messages fetched by a server message download task in a
 * ServerMessageDialog, then hands control back to the task host. onStart reports a download error
 * only when showMessages is set; otherwise, if the list is non-empty, it shows the message at the
 * last position. messageIndex holds the one-based position of that message and is package-visible.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;

import java.util.List;

public class MotdTask extends BaseNetworkTask {

    // the response from the server message download task
    private ServerMessageDownloadTask response;

    private NBException error;

    private List messages;

    // callback for motd
    private TaskCallback3 callback;

    // internal index for the servermessages
    int messageIndex;

    private boolean showMessages;

    MotdTask(TaskHost host, ServerMessageDownloadTask response,
            boolean showMessages) {
        super(new AlwaysTrueCondition6(), host);
        this.response = response;
        this.showMessages = showMessages;
        callback = new CountdownCallback(this);
    }

    final void showMessage(int index) {
        // index is one-based: an index of 3 shows messages.get(2), so a messageIndex equal to the
        // list size shows the last message.
        ServerMessage message = (ServerMessage) messages.get(index - 1);
        new ServerMessageDialog(this.getContext().getActivity(), this, message,
                callback).parseServerMessage();
    }

    final void doNext() {
        DebugLog.log(this, "[doNext]");
        getContext().startTask(this);
    }

    @Override
    public void onStart() {

        if (this.isConditionMet() == true) {
            DebugLog.log(this, "[execute]");
            error = response.getException();
            messages = response.getMessageType2List();

            // When showMessages is false, an error is not reported and the message list is still
            // checked.
            if (error != null && showMessages) {
                postError(this.getContext().getActivity(), error);
            } else if (messages != null && messages.size() > 0) {
                DebugLog.log(this, "[execute]  motdMsgs.size() > 0");
                messageIndex = messages.size();
                showMessage(messageIndex);
            } else {
                doNext();
            }
        } else {
            doNext();
        }
    }

	@Override
	public void onComplete() {
		
	}

	@Override
	public void onError(int error, NBException ex) {
		
	}
}
