/*
 * Asks the server for the status of a list of message ids under the query name "message-status",
 * adding one "message-id" child per id. A reply is passed to requestHandler.handleResult as a
 * flag, set when the reply has a "pending" child, plus the ids read from its "message-id"
 * children. Success, failure and cancellation each notify the listener with the inherited callback
 * and then end the request.
 */
package sdk;

import com.jalnetec.ab.servermessage.ServerMessageListener;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.NetListener;

import java.util.Enumeration;
import java.util.Vector;

class MessageStatusRequest extends MessageRequest {
    
    String []messageIds;
    ServerMessageRequestHandler requestHandler;
    
    MessageStatusRequest(
            long transactionId, 
            String language, 
            String messageIds[], 
            ServerMessageListener listener,
            ServerMessageRequestHandler callback)
    {
        super(transactionId, language, listener, null);
        
        this.messageIds = messageIds;
        this.requestHandler = callback;
    }

    @Override
    protected String buildQuery()
    {
        return "message-status";
    }

    @Override
    public void onSuccess(NetListener netListener)
    {
        // Every terminal path except a reply ends the request on requestHandler.
        listener.onRequestCancelled(callback);
        requestHandler.endRequest();
    }

    @Override
    public void onFailure(NetListener netListener, NBException e)
    {
    	listener.onRequestError(e, callback);
    	requestHandler.endRequest();
    }

    @Override
    public void onReply(NetListener netListener, DataNode reply)
    {
        boolean pending = NodeUtils.hasChild(reply, "pending");
        Enumeration nodes = reply.getChildrenByName("message-id");
        // Stays null when the reply yields no enumeration, so handleResult gets null there but a
        // zero-length array when the enumeration is empty.
        String []pendingMessageIds = null;
        
        if (nodes != null) {
            Vector messageIds = new Vector();
            while (nodes.hasMoreElements()) {
                DataNode node = (DataNode)nodes.nextElement();
                messageIds.addElement(ResponseValues.getString(node, "id"));
            }
            
            pendingMessageIds = new String[messageIds.size()];
            messageIds.copyInto(pendingMessageIds);
        }
        
        requestHandler.handleResult(pending, pendingMessageIds);
    }

    @Override
    public void onCancel(NetListener netListener)
    {
        // A cancellation is reported to the listener as a timeout, not as a cancel.
        listener.onRequestTimedOut(callback);
        requestHandler.endRequest();
    }

    @Override
    protected void writeExtras(DataNode2 query)
    {
        // With null ids, no "message-id" children are written.
        if (messageIds != null) {
            for (int i = 0 ; i < messageIds.length ; ++i) {
                DataNode2 messageIdNode = new DataNode2("message-id", query);
                ResponseValues.putString(messageIdNode, "id", messageIds[i]);
            }
        }
    }
}
