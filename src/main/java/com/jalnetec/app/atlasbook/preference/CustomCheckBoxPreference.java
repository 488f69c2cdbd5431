/*
 * Check box preference whose row is the standard one, restyled by the current theme when it is
 * created.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;

public class CustomCheckBoxPreference extends CheckBoxPreference {
    public CustomCheckBoxPreference(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckBoxPreference(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View parentView = super.onCreateView(parent);
        // The theme styles the row once, when the view is created, not again on every bind.
        ThemeManager.getInstance().applyItemStyle(this.getContext(), parentView);
        
        return parentView;
    }
}
