/*
 * Base activity that splits options-menu handling into two subclass hooks: populateOptionsMenu
 * when the menu is created and prepareOptionsMenu before it is shown. A flag lets
 * prepareOptionsMenu run only once until the menu is created or closed again. Context menus get no
 * items, because onCreateContextMenu is final and empty.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.jalnetec.app.util.UiUtilities;

public abstract class BaseUIActivity extends Activity {

    /**
     * Cleared in onCreateOptionsMenu and onOptionsMenuClosed, and set after the first prepare.
     */
    private boolean optionsMenuPrepared = false;

    @SuppressWarnings("unused")
    private Handler handler = new Handler();

    protected abstract void populateOptionsMenu(Menu menu);

    protected abstract void prepareOptionsMenu(Menu menu);

    public final void onCreateContextMenu(ContextMenu menu, View v,
                                          ContextMenu.ContextMenuInfo menuInfo) {
    }

    public final boolean onCreateOptionsMenu(Menu menu) {

        populateOptionsMenu(menu);

        UiUtilities.getForegroundOtherPackage(this);

        optionsMenuPrepared = false;

        return super.onCreateOptionsMenu(menu);
    }

    public final void onOptionsMenuClosed(Menu menu) {

        Window window = BaseUIActivity.this.getWindow();
        // Below API level 11, closing the menu saves the window's view hierarchy state and
        // restores it at once.
        if (Build.VERSION.SDK_INT < 11) {
            window.restoreHierarchyState(window.saveHierarchyState());
        }

        optionsMenuPrepared = false;
    }

    public final boolean onPrepareOptionsMenu(Menu menu) {

        // Later prepare calls before the menu closes skip the hook but still reach the superclass.
        if (!optionsMenuPrepared) {
            prepareOptionsMenu(menu);
        }

        optionsMenuPrepared = true;

        return super.onPrepareOptionsMenu(menu);
    }

}
