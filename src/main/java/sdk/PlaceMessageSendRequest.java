/*
 * Sends a place message to several recipients as one network request and reports the outcome to a
 * share listener. attachQuery writes the place, one recipient node per number, an optional banner,
 * an optional request for message IDs, sender details, signature and text into the query. onReply
 * turns each recipient result into a ShareResponse and passes the list to the request handler.
 * Progress, errors and time-outs reach the listener with the handler as its handle, and failure
 * and cancel also mark the handler finished.
 */
package sdk;

import com.jalnetec.ab.share.PlaceMessage;
import com.jalnetec.ab.share.ShareListener;
import com.jalnetec.ab.share.ShareMessageRecipient;
import com.jalnetec.ab.share.ShareMessageSender;
import com.jalnetec.ab.share.ShareParameters;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.data.PlaceFactory;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;

import java.util.Enumeration;
import java.util.Vector;

class PlaceMessageSendRequest extends NetRequest {

    ShareParameters params;
    ShareListener listener;
    ShareRequestHandler callback;

    PlaceMessageSendRequest(ShareParameters params, ShareListener listener,
            ShareRequestHandler callback) {
        this.params = params;
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * Compares numbers ignoring case and returns the first matching recipient from the parameters,
     * or null, so onReply can reuse the caller's recipient object.
     */
    private ShareMessageRecipient findRecipient(String recipientNumber) {
        ShareMessageRecipient result = null;
        int count = params.getRecipientSize();
        for (int i = 0; i < count; i++) {
            if (params.getRecipient(i).getRecipient().equalsIgnoreCase(recipientNumber)) {
                result = params.getRecipient(i);
                break;
            }
        }
        return result;
    }

    @Override
    protected String buildQuery() {
        // Query name sent to the server; the body is filled in by attachQuery.
        return "send-place-message";
    }

    @Override
    public void onSuccess(NetListener listener) {
        super.onSuccess(listener);
        // Reached only from a cancel (start() runs onCancelled); results come through onReply.
        this.listener.onRequestCancelled(callback);
    }

    @Override
    public void onStatus(NetListener listener, int status) {
        super.onStatus(listener, status);
        // The network status value is passed on as the listener's progress figure.
        this.listener.onRequestProgress(status, callback);
    }

    @Override
    public void onFailure(NetListener listener, NBException exception) {
        super.onFailure(listener, exception);
        this.listener.onRequestError(exception, callback);
        // The handler is marked finished only after the listener has been told of the error.
        callback.markFinished();
    }

    @Override
    public void onReply(NetListener listener, DataNode message) {
        // A result whose number matches no sent recipient still gets a response, with a new
        // recipient object built from the reply's number.
        Vector v = new Vector();
        Enumeration e = message.getChildrenByName("place-msg-recipient-result");
        if (e != null) {
            while (e.hasMoreElements()) {
                DataNode recipient = (DataNode) e.nextElement();
                String number = ResponseValues.getStringOrEmpty(recipient, "to");
                String error = null;
                String id = null;

                // error and id stay null when their child nodes are absent, so a response can
                // carry an ID, an error code, both or neither.
                if (NodeUtils.hasChild(recipient, "place-msg-error")) {
                    error = ResponseValues.getStringOrEmpty(NodeUtils.getSingleChild(recipient,
                            "place-msg-error"), "code");
                }
                if (NodeUtils.hasChild(recipient, "place-msg-id")) {
                    id = ResponseValues.getStringOrEmpty(NodeUtils.getSingleChild(recipient,
                            "place-msg-id"), "id");
                }

                ShareMessageRecipient r = findRecipient(number);
                if (r == null) {
                    r = new ShareMessageRecipient(number);
                }
                // Every response carries the same outgoing message from params.
                v.addElement(new ShareResponse(id, r, params.getMessage(), error, null));
            }
        }
        // Results are delivered even when the reply holds no recipient results, as an empty
        // vector.
        callback.deliverResults(v);
    }

    @Override
    public void attachQuery(DataNode2 query) {
        // The cast requires params to hold a PlaceMessage.
        PlaceMessage message = (PlaceMessage) params.getMessage();
        query.addChild(PlaceFactory.toQueryNode(message.getPlace()));

        DataNode2 recipient;
        // One recipient child per number, in parameter order.
        for (int i = 0, cnt = params.getRecipientSize(); i < cnt; i++) {
            recipient = new DataNode2("place-msg-recipient", query);
            ResponseValues.putString(recipient, "to", params.getRecipient(i).getRecipient());
        }

        if (message.getBannerID() != null) {
            ResponseValues.putString(new DataNode2("place-msg-banner", query), "id", message
                    .getBannerID());
        }

        if (params.wantMessageId()) {
            new DataNode2("place-msg-want-id", query);
        }

        ShareMessageSender sender = params.getSender();
        ResponseValues.putString(query, "from", sender.getSenderNumber());
        ResponseValues.putString(query, "from-name", sender.getSenderName());
        // from and from-name are always written; from-code only when the sender has one.
        if (sender.getSenderCode() != null) {
            ResponseValues.putString(query, "from-code", sender.getSenderCode());
        }
        ResponseValues.putString(query, "signature", message.getSignature());
        ResponseValues.putString(query, "message", message.getMessage());
    }

    @Override
    public void onCancel(NetListener listener) {
        super.onCancel(listener);
        // A cancel reaches the listener as a time-out, and the handler is then marked finished.
        this.listener.onRequestTimedOut(callback);
        callback.markFinished();
    }
}
