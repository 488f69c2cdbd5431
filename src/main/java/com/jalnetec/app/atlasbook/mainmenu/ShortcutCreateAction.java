/*
 * Purchase handler that, when executed, starts ShortcutCreateActivity from the owner's activity
 * with all extras of that activity's launching intent, then sets the owner's status to 1.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Intent;

import com.jalnetec.app.atlasbook.ShortcutCreateActivity;
import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class ShortcutCreateAction extends PurchaseHandler
{
    final DismissAndLaunchRunnable runnable;

    ShortcutCreateAction(DismissAndLaunchRunnable dismissandlaunchrunnable)
    {
        runnable = dismissandlaunchrunnable;
    }

    @Override
    public void execute()
    {
        Intent intent = new Intent(runnable.owner.owner.activity, ShortcutCreateActivity.class);
        // The new screen receives the same extra values that started the current activity.
        intent.putExtras(runnable.owner.owner.activity.getIntent());
        runnable.owner.owner.activity.startActivity(intent);
        runnable.owner.owner.setStatus(1);
    }
}
