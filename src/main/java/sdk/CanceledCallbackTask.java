package sdk;

/**
 * A posted task that reports cancellation to the listener.
 */
class CanceledCallbackTask extends ValueHolder {
   final MvsAuthenticationManager owner;

   CanceledCallbackTask(MvsAuthenticationManager owner) {
      this.owner = owner;
   }

   @Override
   public void clear3() {
      this.owner.listener.onRequestCanceled();
   }
}
