/*
 * Sends a message-confirm request for a server notice and records the outcome on that notice.
 * attachQuery writes the notice's id and the chosen confirm action under a message-confirm node.
 * onReply marks the notice confirmed. Failure and cancel mark it unconfirmed after the base-class
 * handling.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;

public class MessageConfirmHandler extends NetRequest {

    ServerNotice messageHandler;

    /**
     * Sent unchanged as the confirm-action field of the request.
     */
    String action;

    MessageConfirmHandler(ServerNotice messageHandler, String action) {
        this.messageHandler = messageHandler;
        this.action = action;
    }

    @Override
    protected String buildQuery() {
        return "message-confirm";
    }

    @Override
    public void onSuccess(NetListener transaction) {
        super.onSuccess(transaction);
        messageHandler.setConfirmed(false);
    }

    @Override
    public void onStatus(NetListener transaction, int i) {
        super.onStatus(transaction, i);
    }

    @Override
    public void onFailure(NetListener transaction, NBException e) {
        super.onFailure(transaction, e);
        messageHandler.setConfirmed(false);
    }

    @Override
    public void onReply(NetListener transaction, DataNode reply) {
        // Only a parsed reply sets the notice confirmed, and the base class is not called here.
        messageHandler.setConfirmed(true);
    }

    @Override
    public void attachQuery(DataNode2 root) {
        DataNode2 messageConfirm = new DataNode2("message-confirm");
        root.addChild(messageConfirm);
        ResponseValues.putString(messageConfirm, "id",messageHandler.getID());
        ResponseValues.putString(messageConfirm, "confirm-action",action);
    }

    @Override
    public void onCancel(NetListener transaction) {
        super.onCancel(transaction);
        messageHandler.setConfirmed(false);
    }

}
