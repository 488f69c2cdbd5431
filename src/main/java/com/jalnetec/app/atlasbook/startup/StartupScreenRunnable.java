/*
 * Runnable that clears the window background, switches to the startup screen layout and has the
 * activity bind its splash views. owner.activity must be a StartupScreen, or the cast fails.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.StartupScreen;
import com.alvedor.DROIDRAZR.R;

class StartupScreenRunnable
    implements Runnable
{

    StartupScreenRunnable(EulaMessageTask owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        owner.activity.getWindow().setBackgroundDrawable(null);
        owner.activity.setContentView(R.layout.startupscreen_layout);
        ((StartupScreen)owner.activity).bindSplashViews();
    }

    final EulaMessageTask owner;
}
