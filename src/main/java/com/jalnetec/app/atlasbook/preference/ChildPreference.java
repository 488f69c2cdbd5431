/*
 * Plain preference row that is always inflated from R.layout.preference and bound by hand. The
 * title and a summary that is hidden when empty are set, and clicks only trigger notifyChanged
 * while clickEnabled is true.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;

public class ChildPreference extends Preference
{
    private boolean clickEnabled = true;
    Context context;
    
    public ChildPreference(Context context, AttributeSet attrs)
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
        // Unlike ChildListPreference, the parent's onBindView is never called here, even when the
        // title or summary view is missing.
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
    }
    
    @Override
    protected void onClick()
    {
        // The parent's onClick is skipped, so a click only causes a rebind and is ignored when
        // clicks are disabled.
        if (clickEnabled)
        {
            notifyChanged();
        }
    }
    
    @Override
    protected View onCreateView(ViewGroup parent)
    {
        LayoutInflater inflater =
                (LayoutInflater)context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false; the preference framework adds the returned row to the list
        // itself.
        View view =
                inflater.inflate(R.layout.preference, parent, false);
        return view;
    }
}
