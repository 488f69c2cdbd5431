/*
 * Holds the outcome of sending one share message to one recipient, deriving the success, failure
 * and informational flags from the error code at construction; the other values are returned as
 * given.
 */
package sdk;

import com.jalnetec.ab.share.ShareInformation;
import com.jalnetec.ab.share.ShareMessage;
import com.jalnetec.ab.share.ShareMessageRecipient;

class ShareResponse implements ShareInformation {
   protected boolean failure;
   protected boolean informational;

   public boolean isFailure() {
      return this.failure;
   }

   public boolean isInformational() {
      return this.informational;
   }

   protected boolean successful;
   protected String messageId = null;
   protected ShareMessageRecipient recipient;
   protected ShareMessage message;
   protected String errorCode;
   protected String errorMessage;

   ShareResponse(String messageId, ShareMessageRecipient recipient, ShareMessage message, String errorCode, String errorMessage) {
      this.messageId = messageId;
      this.recipient = recipient;
      this.message = message;
      this.errorCode = errorCode;
      this.errorMessage = errorMessage;
      // A null error code is the only sign of success, and in that case failure and informational
      // both stay false.
      this.successful = errorCode == null;
      if (!this.successful) {
         this.failure = errorCode.equalsIgnoreCase("F");
         this.informational = errorCode.equalsIgnoreCase("I");
      }

   }

   public String getErrorCode() {
      return this.errorCode;
   }

   public String getErrorMessage() {
      return this.errorMessage;
   }

   public ShareMessage getMessage() {
      return this.message;
   }

   public String getMessageID() {
      return this.messageId;
   }

   public ShareMessageRecipient getRecipient() {
      return this.recipient;
   }

   public boolean isSuccessfull() {
      return this.successful;
   }
}
