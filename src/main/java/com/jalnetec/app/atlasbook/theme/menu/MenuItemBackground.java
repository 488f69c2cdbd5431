/*
 * State-based background for an options menu item that also recolors the item's text. It uses red
 * gradients when pressed, selected or focused, and gray otherwise. Each time the drawable switches
 * state, selectDrawable reads the item's MenuItem by reflection on the platform's internal icon
 * menu view and copies its enabled flag to the view. It then picks a dark text color for one state
 * index and a light one for the rest.
 */
package com.jalnetec.app.atlasbook.theme.menu;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.MenuItem;
import android.widget.TextView;

import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

import java.lang.reflect.Method;

class MenuItemBackground extends StateListDrawable {

    final TextView textView;
    final Context context;

    public MenuItemBackground(Context context, TextView textView) {
        this.textView = textView;
        this.context = context;

        addState(new int[] {
            android.R.attr.state_pressed
        },
                context.getResources().getDrawable(R.drawable.red_gradient));
        addState(new int[] {
            android.R.attr.state_selected
        },
                context.getResources().getDrawable(R.drawable.red_gradient_hover));
        addState(new int[] {
            android.R.attr.state_focused
        },
                context.getResources().getDrawable(R.drawable.red_gradient_hover));
        // StateListDrawable uses the first matching entry, so this all-negative set and the
        // wildcard after it only catch states that none of the entries above matched.
        addState(
                new int[] {
                        -android.R.attr.state_pressed, -android.R.attr.state_selected,
                        -android.R.attr.state_focused
                },
                context.getResources().getDrawable(R.drawable.gray_gradient_list));
        addState(StateSet.WILD_CARD,
                context.getResources().getDrawable(R.drawable.gray_gradient_list));
    }

    @Override
    public boolean selectDrawable(int index) {
        if (textView != null) {

            // need to enable the menu item before draw it (in this function,
            // textView is the layout of the menu view)
            try {
                // If the view is not an IconMenuItemView or the method is missing, the exception
                // is logged and the enabled flag keeps its current value.
                Class<?> c = Class.forName("com.android.internal.view.menu.IconMenuItemView");
                Method method = c.getMethod("getItemData");
                Object data = method.invoke(textView);
                if (data instanceof MenuItem) {
                    textView.setEnabled(((MenuItem)data).isEnabled());
                }
            } catch (Exception ex) {
                Logger.logException(ex);
            }

            // Disabled items keep whatever text color they already have.
            if (textView.isEnabled()) {
                // Index 3 is the fourth state added, the gray entry for not pressed, selected or
                // focused, and it gets the dark text. Indexes 0 to 2 and the wildcard at 4 get the
                // light text.
                if (index == 3) {
                    textView.setTextColor(context.getResources().getColor(R.color.eden_dark));
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.eden_light));
                }
            }

        }
        return super.selectDrawable(index);
    }

}
