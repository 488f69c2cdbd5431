package com.jalnetec.app.atlasbook.preference;

class PrivacyRetryRunnable
  implements Runnable
{
  final RemoveDialogTask host;

  PrivacyRetryRunnable(RemoveDialogTask host)
  {
    this.host = host;
  }

  @Override
  public void run()
  {
    // Restarts the privacy request with the same request type used when saving.
    this.host.owner.privacyManager.startRequest(2);
  }
}
