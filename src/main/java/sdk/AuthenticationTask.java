package sdk;

import com.jalnetec.ab.auth.AuthenticationInformation;

/**
 * A queued job that sends the GVM request for the given authentication data through the manager of
 * the thread that created it.
 */
class AuthenticationTask extends ValueHolder
{
  final AuthenticationManager.RequestThread callback;
  final AuthenticationInformation authInformation;

  AuthenticationTask(AuthenticationManager.RequestThread callback, AuthenticationInformation authInformation)
  {
    this.callback = callback;
    this.authInformation = authInformation;
  }

  @Override
  public void clear3()
  {
    callback.manager.sendGVMRequest(authInformation, callback.parameters);
  }
}
