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
    // Shows the request-failed dialog (2), as the timeout path does.
    this.host.owner.activity.showDialogSafely(2);
  }
}
