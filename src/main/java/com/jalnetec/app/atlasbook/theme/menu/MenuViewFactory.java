package com.jalnetec.app.atlasbook.theme.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

class MenuViewFactory implements LayoutInflater.Factory {
    final RtaTheme theme;
    final Activity activity;

    MenuViewFactory(RtaTheme theme, Activity activity) {
        this.theme = theme;
        this.activity = activity;
    }

    /**
     * Only the two internal menu item classes are intercepted. Returning null lets the inflater
     * create every other view normally.
     */
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if (!name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")
                && !name.equalsIgnoreCase("com.android.internal.view.menu.ListMenuItemView")) {
            return null;
        } else {
            try {
                LayoutInflater layoutInflater = activity.getLayoutInflater();
                View[] views = new View[1];
                try {
                    views[0] = layoutInflater.createView(name, null, attrs);
                } catch (InflateException e) {
                    // 1. Create special view as an exception handler
                    RtaTheme.inflateSafely(name, attrs, layoutInflater, views);
                }
                // A view the fallback could not capture is left to the inflater, unstyled.
                if (views[0] == null) {
                    return null;
                }
                // 2. if it is initial time, initialize the font size for item menu
                if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")
                        && RtaTheme.sFontScale < 0) {
                    try {
                        RtaTheme.sFontScale = ((TextView)views[0]).getTextSize();
                    } catch (Exception ex) {
                        RtaTheme.sFontScale = ((TextView)views[0].findViewById(android.R.id.title)).getTextSize();
                    }
                }
                // 3. post to ui thread to style the menu item
                new Handler().post(new StyleMenuItemRunnable(this, name, views, context));
                return views[0];
            } catch (InflateException e) {
                // return null so we get normal view
                return null;
            } catch (ClassNotFoundException e) {
                // return null so we get normal view
                return null;
            }
        }
    }

}
