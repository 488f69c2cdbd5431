/*
 * FrameLayout that, before each draw, lays out its text_layout child horizontally in landscape and
 * vertically otherwise, and draws nothing while its context is missing from
 * AppStateHolder.commonUiCache.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.alvedor.DROIDRAZR.R;

public class OverLayout extends FrameLayout
{
    private Context      context;
    LinearLayout         textLayout;

    public OverLayout(Context context)
    {
        super(context);
        this.context = context;
    }

    public OverLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public OverLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        if (AppStateHolder.commonUiCache.contains(this.context))
        {
            // Looked up once and cached; a child with the id text_layout must exist, or the
            // visibility check throws.
            if (textLayout == null)
                textLayout = (LinearLayout) findViewById(R.id.text_layout);

            // The orientation is only adjusted while the child is visible.
            if (textLayout.getVisibility() == VISIBLE)
            {
                if (Utilities.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE)
                    textLayout.setOrientation(LinearLayout.HORIZONTAL);
                else
                    textLayout.setOrientation(LinearLayout.VERTICAL);
            }
            super.dispatchDraw(canvas);
        }
        else
        {
            // On this path no children are drawn, so the view stays blank.
            DebugLog.error(this, "[dispatchDraw]Activity have been fiished");
        }

    }
}
