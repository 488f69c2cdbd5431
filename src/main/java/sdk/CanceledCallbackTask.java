/*
 * A deferred task whose doWork tells the owning manager's listener that the request was canceled.
 */
package sdk;

class CanceledCallbackTask extends ValueHolder {
   final MvsAuthenticationManager owner;

   CanceledCallbackTask(MvsAuthenticationManager owner) {
      this.owner = owner;
   }

   @Override
   public void doWork() {
      this.owner.listener.onRequestCanceled();
   }
}
