/*
 * List preference whose row can come from the theme's header view and whose title and summary are
 * bound by hand. The summary is hidden when it is empty. Clicking does not open the parent's
 * choice dialog: onClick only calls notifyChanged, and only while clickEnabled is true.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.alvedor.DROIDRAZR.R;

public class ChildListPreference extends ListPreference
{
    private boolean clickEnabled = true;
    Context context;
    
    public ChildListPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }
    
    public void setClickEnabled(boolean enb)
    {
        clickEnabled = enb;
    }
    
    public boolean isClickEnabled()
    {
        return clickEnabled;
    }
    
    @Override
    protected void onBindView(View view)
    {
        TextView title = (TextView)view.findViewById(R.id.title);
        
        if (title != null)
        {
            title.setText(getTitle());
        }
        
        TextView summary = (TextView)view.findViewById(R.id.summary);
        
        if (summary != null)
        {
            if (!TextUtils.isEmpty(getSummary()))
            {
                if (summary.getVisibility() != View.VISIBLE)
                {
                    summary.setVisibility(View.VISIBLE);
                }
                
                summary.setText(getSummary());
            }
            else
            {
                if (summary.getVisibility() != View.GONE)
                {
                    summary.setVisibility(View.GONE);
                }
            }
        }
        
        // The parent binding runs only when the layout lacks a title or a summary view, so themed
        // headers that have both keep the manual binding alone.
        if ((title == null) || (summary == null))
        {
            super.onBindView(view);
        }
    }
    
    @Override
    protected void onClick()
    {
        // super.onClick is not called, so no list dialog is opened from here; a click only
        // requests a rebind, and is ignored once setClickEnabled(false) has been called.
        if (clickEnabled)
        {
            notifyChanged();
        }
    }
    
    @Override
    protected View onCreateView(ViewGroup parent)
    {
        // Falls back to the standard ListPreference row when the theme provides no header view.
        View view = ThemeManager.getInstance().createHeaderView(context, parent);
        return view == null ? super.onCreateView(parent) : view;
    }
}
