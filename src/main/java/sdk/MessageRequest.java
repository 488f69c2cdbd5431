/*
 * Asks the server for messages. The query carries a timestamp and an optional language. The reply
 * becomes a ServerMessageInformationImpl, which is delivered through the ServerMessageRequest
 * callback. Progress, error and end-of-request events are passed on to the ServerMessageListener,
 * with the callback as the argument. Success, failure and cancel each call the base handler first
 * and then mark the callback idle, so the callback stays busy until one of the three arrives.
 */
package sdk;

import com.jalnetec.ab.servermessage.ServerMessageListener;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;

import java.util.Enumeration;

class MessageRequest extends NetRequest {
   long timestamp;
   String language;
   ServerMessageRequest callback;
   ServerMessageListener listener;

   MessageRequest(long timestamp, String language, ServerMessageListener listener, ServerMessageRequest callback) {
      this.listener = listener;
      this.timestamp = timestamp;
      this.language = language;
      this.callback = callback;
   }

   @Override
   protected String buildQuery() {
      return "message";
   }

   @Override
   public void onSuccess(NetListener listener) {
      super.onSuccess(listener);
      this.listener.onRequestCancelled(this.callback);
      this.callback.markIdle();
   }

   @Override
   public void onStatus(NetListener listener, int status) {
      super.onStatus(listener, status);
      this.listener.onRequestProgress(status, this.callback);
   }

   @Override
   public void onFailure(NetListener listener, NBException exception) {
      super.onFailure(listener, exception);
      this.listener.onRequestError(exception, this.callback);
      this.callback.markIdle();
   }

   @Override
   public void onReply(NetListener listener, DataNode reply) {
      // The reply's ts value becomes the timestamp of the message info. Each child named message
      // is parsed and added before the info is delivered.
      long serverTimestamp = LittleEndianLongs.readLong(reply, "ts");
      ServerMessageInformationImpl messageInfo = new ServerMessageInformationImpl(serverTimestamp);
      Enumeration messages = reply.getChildrenByName("message");

      while(messages.hasMoreElements()) {
         messageInfo.addMessage(MessageParser.parseNag((DataNode)messages.nextElement()));
      }

      this.callback.deliverMessage(messageInfo);
   }

   @Override
   public void attachQuery(DataNode2 query) {
      // The query always carries ts. Language is added only when it is not null, and writeExtras
      // runs after both.
      LongCodec.putLong(query, "ts", this.timestamp);
      if (this.language != null) {
         ResponseValues.putString(query, "language", this.language);
      }

      this.writeExtras(query);
   }

   /**
    * Subclasses can override this hook to add fields to the query after ts and language. Here it
    * adds nothing.
    */
   protected void writeExtras(DataNode2 node) {
   }

   @Override
   public void onCancel(NetListener listener) {
      super.onCancel(listener);
      this.listener.onRequestTimedOut(this.callback);
      this.callback.markIdle();
   }
}
