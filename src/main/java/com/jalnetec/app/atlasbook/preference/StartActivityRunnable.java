/*
 * Runnable, posted on completion, that removes dialog 17 and then starts the click listener's
 * stored intent from the UI engine's context.
 */
package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.atlasbook.core.UiEngine;

class StartActivityRunnable
  implements Runnable
{
  final ServiceStatusListener host;

  StartActivityRunnable(ServiceStatusListener host)
  {
    this.host = host;
  }

  @Override
  public void run()
  {
    this.host.host.screen.removeDialog(17);
    UiEngine.getInstance().getContext().startActivity(this.host.host.intent);
  }
}
