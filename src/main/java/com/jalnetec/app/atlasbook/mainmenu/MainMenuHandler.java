/*
 * Abstract per-screen controller driven by a BaseActivity. Subclasses receive the activity's
 * lifecycle, configuration, menu, dialog, key and back events through these callbacks, and supply
 * the privacy listener for the menu task. Only refresh has a body in the base class, so each
 * subclass must implement every other callback, even as an empty method.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuItem;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.mainmenu.privacy.AbstractPrivacyListener;

public abstract class MainMenuHandler {

    /**
     * The activity passed to the constructor. It is protected so that subclasses can build dialogs
     * and menus against it.
     */
    protected BaseActivity activity;

    public MainMenuHandler(BaseActivity context) {
        this.activity = context;
    }

    /**
     * A forced refresh resets the shared E2Helper caches. A normal refresh does nothing in the
     * base class, so subclasses that override it decide what it means.
     */
    public void refresh(boolean force) {
        if (force) {
            UiEngine.getInstance().getE2Helper().resetCaches();
        }
    }

    public abstract void onActivityResult(int requestCode, int resultCode,
            Intent data);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract Dialog createDialog(int id);

    public abstract void onPrepareMenu(Menu menu);

    public abstract void onCreateMenu(Menu menu);

    public abstract void onResume();

    public abstract void onPauseActivity();

    public abstract void onNotify(int WhichKey, String msgText);

    public abstract void onRestart();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onFocusChanged(boolean hasFocus);

    public abstract void onBackPressed();

    public abstract boolean onMenuItemSelected(MenuItem item);
    
    public abstract AbstractPrivacyListener createMenuTask();

}
