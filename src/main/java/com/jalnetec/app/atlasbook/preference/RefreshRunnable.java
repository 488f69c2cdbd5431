/*
 * Runnable that asks the account listener's activity to redisplay its dialog.
 */
package com.jalnetec.app.atlasbook.preference;

class RefreshRunnable
  implements Runnable
{
  final MyAccountListener host;

  RefreshRunnable(MyAccountListener host)
  {
    this.host = host;
  }

  @Override
  public void run()
  {
    this.host.activity.redisplayDialog();
  }
}
