package sdk;

import com.jalnetec.ab.auth.AuthenticationInformation;

/**
 * A queued job that completes the request with the given authentication data through the manager of
 * the thread that created it.
 */
class AuthenticationTask extends ValueHolder
{
  final MvsAuthenticationManager.RequestThread callback;
  final AuthenticationInformation authInformation;

  AuthenticationTask(MvsAuthenticationManager.RequestThread callback, AuthenticationInformation authInformation)
  {
    this.callback = callback;
    this.authInformation = authInformation;
  }

  @Override
  public void doWork()
  {
    callback.manager.completeRequest(authInformation, callback.params);
  }
}
