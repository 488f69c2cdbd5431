/*
 * Runnable posted on the UI thread that removes dialog 17 from the screen and then shows dialog
 * 12.
 */
package com.jalnetec.app.atlasbook.preference;

class ReplaceDialogRunnable
  implements Runnable
{
  final ServiceStatusListener host;

  ReplaceDialogRunnable(ServiceStatusListener host)
  {
    this.host = host;
  }

  @Override
  public void run()
  {
    this.host.host.screen.removeDialog(17);
    this.host.host.screen.showDialog(12);
  }
}
