/*
 * Holds an authentication request until it is run. When the task's doWork runs, it passes the
 * stored information and parameters back to the owning manager's completeRequest, which finishes
 * the request.
 */
package sdk;

import com.jalnetec.ab.auth.AuthenticationInformation;
import com.jalnetec.ab.auth.AuthenticationParameters;

class AuthenticationTask2 extends ValueHolder {
   final MvsAuthenticationManager owner;
   final AuthenticationInformation information;
   final AuthenticationParameters parameters;

   AuthenticationTask2(MvsAuthenticationManager owner, AuthenticationInformation information, AuthenticationParameters parameters) {
      this.owner = owner;
      this.information = information;
      this.parameters = parameters;
   }

   @Override
   public void doWork() {
      this.owner.completeRequest(this.information, this.parameters);
   }
}
