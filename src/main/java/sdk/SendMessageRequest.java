/*
 * Network request that shares one message with one or more recipients under the "send-message"
 * query. attachQuery writes the sender, one msg-recipient node per recipient and a msg-content
 * node shaped by the message's type. onReply turns each send-msg-result node of the reply into a
 * ShareResponse and hands the whole list to the ShareRequestHandler. Network callbacks are
 * forwarded to the ShareListener, and failure and cancellation also mark the handler finished.
 */
package sdk;

import com.jalnetec.ab.share.ContentMessage;
import com.jalnetec.ab.share.PlaceMessage;
import com.jalnetec.ab.share.ShareListener;
import com.jalnetec.ab.share.ShareMessage;
import com.jalnetec.ab.share.ShareMessageRecipient;
import com.jalnetec.ab.share.ShareMessageSender;
import com.jalnetec.ab.share.ShareParameters;
import com.jalnetec.ab.share.TextMessage;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;

import java.util.Enumeration;
import java.util.Vector;

class SendMessageRequest extends NetRequest {
    ShareParameters parameters;

    ShareListener listener;

    ShareRequestHandler handler;

    SendMessageRequest(ShareParameters parameters, ShareListener listener, ShareRequestHandler handler) {
        this.parameters = parameters;
        this.listener = listener;
        this.handler = handler;
    }

    /**
     * Returns the first recipient in the parameters whose number equals recNumber, ignoring case,
     * or null if none does. It maps a reply's "to" value back to the recipient object the caller
     * supplied.
     */
    private ShareMessageRecipient findRecipient(String recNumber) {
        ShareMessageRecipient rec = null;
        int i = 0;
        for (int count = parameters.getRecipientSize(); i < count; i++) {
            if (parameters.getRecipient(i).getRecipient().equalsIgnoreCase(recNumber)) {
                rec = parameters.getRecipient(i);
                break;
            }
        }
        return rec;
    }

    /**
     * Writes a share-content node holding the place, only when one is set, followed by the
     * optional message text.
     */
    private void appendContent(DataNode2 mcc, ContentMessage message) {
        DataNode2 sc = new DataNode2("share-content", mcc);
        if (message.getPlace() != null) {
            sc.addChild(com.jalnetec.nb.internal.data.PlaceFactory.createPlace(message.getPlace()));
        }
        appendMessageText(sc, message);
    }

    /**
     * Writes a place-msg-content node with, in this order, the signature, the place, an optional
     * banner id, an optional want-id marker and the optional text.
     */
    private void appendPlace(DataNode2 mcc, PlaceMessage pm) {
        DataNode2 pc = new DataNode2("place-msg-content", mcc);
        ResponseValues.putString(pc, "signature", pm.getSignature());
        pc.addChild(com.jalnetec.nb.internal.data.PlaceFactory.createPlace(pm.getPlace()));
        if (pm.getBannerID() != null) {
            DataNode2 b = new DataNode2("place-msg-banner", pc);
            ResponseValues.putString(b, "id", pm.getBannerID());
        }
        if (parameters.wantMessageId()) {
            // The node is created with pc as its parent and is not kept. It carries no value and
            // serves only as a flag asking for a message id.
            new DataNode2("place-msg-want-id", pc);
        }
        appendMessageText(pc, pm);
    }

    /**
     * A message-text child is added only when the message has text, so a message with null text
     * gets no text node at all.
     */
    private void appendMessageText(DataNode2 parent, ShareMessage message) {
        if (message.getMessage() != null) {
            DataNode2 mt = new DataNode2("message-text", parent);
            ResponseValues.putString(mt, "text", message.getMessage());
        }
    }

    private void appendText(DataNode2 mcc, TextMessage message) {
        DataNode2 textNode = new DataNode2("text-msg-content", mcc);
        appendMessageText(textNode, message);
    }

    @Override
    protected String buildQuery() {
        return "send-message";
    }

    @Override
    public void onSuccess(NetListener listener) {
        super.onSuccess(listener);
        this.listener.onRequestCancelled(handler);
    }

    @Override
    public void onStatus(NetListener listener, int status) {
        super.onStatus(listener, status);
        this.listener.onRequestProgress(status, handler);
    }

    /**
     * The listener hears the error first, and only then is the handler marked finished. onCancel
     * follows the same order.
     */
    @Override
    public void onFailure(NetListener listener, NBException exception) {
        super.onFailure(listener, exception);
        this.listener.onRequestError(exception, handler);
        this.handler.markFinished();
    }

    /**
     * A reply with no send-msg-result children still calls deliverResults, with an empty Vector.
     * For each result, status and errorText stay null unless an error-msg child is present, and
     * messageId stays null without a message-id child. A "to" value that matches no original
     * recipient gets a new ShareMessageRecipient, so every result adds exactly one response.
     */
    @Override
    public void onReply(NetListener listener, DataNode dataNode) {
        Vector responses = new Vector();
        Enumeration enumeration = dataNode.getChildrenByName("send-msg-result");
        if (enumeration != null) {
            while (enumeration.hasMoreElements()) {
                DataNode result = (DataNode) enumeration.nextElement();
                String recipient = ResponseValues.getStringOrEmpty(result, "to");
                String errorText = null;
                String status = null;
                if (NodeUtils.hasChild(result, "error-msg")) {
                    DataNode error = NodeUtils.getSingleChild(result, "error-msg");
                    status = ResponseValues.getStringOrEmpty(error, "code");
                    errorText = ResponseValues.getStringOrEmpty(error, "description");
                }
        String messageId = null;
        if (NodeUtils.hasChild(result, "message-id")) {
            messageId = ResponseValues.getStringOrEmpty(NodeUtils.getSingleChild(result, "message-id"), "id");
        }
                ShareMessageRecipient rec = findRecipient(recipient);
                if (rec == null) {
                    rec = new ShareMessageRecipient(recipient);
                }
                responses.addElement(new ShareResponse(messageId, rec, parameters.getMessage(), status,
                        errorText));
            }
        }
        handler.deliverResults(responses);
    }

    /**
     * Sender fields are written first, and from-code only when it is set. An access-token pair is
     * attached to a recipient only when its token is non-null and non-empty. A message that is
     * neither a TextMessage, a PlaceMessage nor a ContentMessage leaves msg-content empty.
     */
    @Override
    public void attachQuery(DataNode2 query) {
        ShareMessageSender sender = parameters.getSender();
        ResponseValues.putString(query, "from", sender.getSenderNumber());
        ResponseValues.putString(query, "from-name", sender.getSenderName());
        if (sender.getSenderCode() != null) {
            ResponseValues.putString(query, "from-code", sender.getSenderCode());
        }
        int i = 0;
        for (int count = parameters.getRecipientSize(); i < count; i++) {
            DataNode2 msgRecipient = new DataNode2("msg-recipient", query);
            ShareMessageRecipient recipient = parameters.getRecipient(i);
            ResponseValues.putString(msgRecipient, "to", recipient.getRecipient());
            if (recipient.getAccessToken() != null && !"".equals(recipient.getAccessToken())) {
                DataNode2 pair = new DataNode2("pair", msgRecipient);
                ResponseValues.putString(pair, "key", "access-token");
                ResponseValues.putString(pair, "value", recipient.getAccessToken());
            }
        }
        DataNode2 messageContent = new DataNode2("msg-content", query);
        ShareMessage message = parameters.getMessage();
        if (message instanceof TextMessage) {
            appendText(messageContent, (TextMessage) message);
        } else if (message instanceof PlaceMessage) {
            appendPlace(messageContent, (PlaceMessage) message);
        } else if (message instanceof ContentMessage) {
            appendContent(messageContent, (ContentMessage) message);
        }
    }

    @Override
    public void onCancel(NetListener listener) {
        super.onCancel(listener);
        this.listener.onRequestTimedOut(handler);
        this.handler.markFinished();
    }
}
