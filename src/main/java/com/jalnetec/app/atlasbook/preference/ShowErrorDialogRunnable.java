/*
 * Runnable, posted when a request starts, that shows dialog 17 on the preference screen.
 */
package com.jalnetec.app.atlasbook.preference;

class ShowErrorDialogRunnable
  implements Runnable
{
  final ServiceStatusListener host;

  ShowErrorDialogRunnable(ServiceStatusListener host)
  {
    this.host = host;
  }

  @Override
  public void run()
  {
    this.host.host.screen.showDialog(17);
  }
}
