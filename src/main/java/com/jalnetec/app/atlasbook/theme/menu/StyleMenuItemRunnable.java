/*
 * Styles a menu item view after MenuViewFactory inflates it, reading the view from the shared
 * one-element array. An icon-menu item whose title equals the More string gets the app's more icon
 * through reflection. Every item gets a MenuItemBackground. List-menu items also get the text size
 * stored earlier in RtaTheme.sFontScale.
 */
package com.jalnetec.app.atlasbook.theme.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

import java.lang.reflect.Method;

class StyleMenuItemRunnable implements Runnable {
    final MenuViewFactory factory;
    final String name;
    final View[] views;
    final Context context;

    StyleMenuItemRunnable(MenuViewFactory factory, String name, View[] views, Context context) {
        this.factory = factory;
        this.name = name;
        this.views = views;
        this.context = context;
    }

    public void run() {
        if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")
                && ((TextView)views[0].findViewById(android.R.id.title)).getText().equals(
                        factory.activity.getResources().getString(R.string.IDS_MORE))) {
            Drawable moreIcon = factory.activity.getResources().getDrawable(R.drawable.menu_more);
            // A failed reflective setIcon is logged, and styling continues with the default icon.
            try {
                Class<?> c = Class.forName("com.android.internal.view.menu.IconMenuItemView");
                Method method = c.getMethod("setIcon", Drawable.class);
                method.invoke(views[0], moreIcon);
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }
        MenuItemBackground cmd = null;
        try {
            cmd = new MenuItemBackground(context,
                    (TextView)views[0]);
        } catch (Exception ex) {
            cmd = new MenuItemBackground(context,
                    (TextView)views[0].findViewById(android.R.id.title));
        }
        views[0].setBackgroundDrawable(cmd);
        // Size unit 0 is pixels, matching getTextSize, which returns pixels.
        if (name.equalsIgnoreCase("com.android.internal.view.menu.ListMenuItemView")) {
            try {
                ((TextView)views[0]).setTextSize(0, RtaTheme.sFontScale);
            } catch (Exception ex) {
                ((TextView)views[0].findViewById(android.R.id.title)).setTextSize(0,
                        RtaTheme.sFontScale);
            }
        }
    }
}
