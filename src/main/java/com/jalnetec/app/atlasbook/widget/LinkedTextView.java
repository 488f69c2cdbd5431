/*
 * Text view whose link color is chosen from its autoLink attribute each time text is set.
 */
package com.jalnetec.app.atlasbook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;

public class LinkedTextView extends TextView {
	private int linkStyle;

	public LinkedTextView(Context context) {
		super(context);
	}	
	
	public LinkedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without an autoLink attribute the default joins the four flags 0x01 to 0x08 into 15,
		// which matches no case below and gets the default color.
		linkStyle = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.autoLink}).getInt(0, 0x01 | 0x02 | 0x04 | 0x08);
	}	
	
	public LinkedTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		linkStyle = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.autoLink}).getInt(0, 0x01 | 0x02 | 0x04 | 0x08);
	}
	
	public void setText(CharSequence text, BufferType type) {
		if ("vnav_android".equalsIgnoreCase("vnav_android")) {
			setLinksClickable(true);
		}
		// Only exactly 0x01 uses category_color; combinations such as 0x01 | 0x04 fall to the
		// default, as does the one-argument constructor's 0.
		switch (linkStyle) {
		case 0x01 /* WEB */:
			setLinkTextColor(this.getContext().getResources().getColor(R.color.category_color)) ;
			break;
		case 0x04 /* PHONE */:
			setLinkTextColor(this.getContext().getResources().getColor(R.color.eden_light)) ;
			break;
		default:
			setLinkTextColor(this.getContext().getResources().getColor(R.color.eden_light)) ;
			break;
		}

		super.setText(text, type);
	}
}
