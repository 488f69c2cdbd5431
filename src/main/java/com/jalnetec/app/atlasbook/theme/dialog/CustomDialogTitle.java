/*
 * Lets a dialog title that would be cut off on one line wrap onto a second line.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class CustomDialogTitle extends TextView {
    public CustomDialogTitle(Context context) {
		super(context);
	}

	public CustomDialogTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomDialogTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    	// getLayout is null before the first layout, so nothing changes then. If the last line was
    	// ellipsized, the view goes multi-line, keeps its current size in whole pixels, is capped
    	// at two lines and is measured again. It never switches back to a single line.
    	Layout layout = getLayout();
    	if (layout != null) {
    		int lines = layout.getLineCount();
        	if(lines > 0) {
        	    int ellipsisCount = layout.getEllipsisCount(lines-1);
        	    if(ellipsisCount > 0){
        	        setSingleLine(false);
        	        setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getTextSize());
        	        setMaxLines(2);            
        	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        	    }
        	}
    	}
    }
}
