/*
 * Image view that shows only when FeatureUtil reports the feature enabled for its context, and is
 * removed from layout otherwise.
 */
package com.jalnetec.app.atlasbook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalnetec.app.util.FeatureUtil;

public class BingableImageView extends ImageView {

	public BingableImageView(Context context) {
		super(context);
		refreshVisibility();
	}
	
	public BingableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshVisibility();
	}

	public BingableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		refreshVisibility();
	}

	/**
	 * Each constructor calls this once. GONE, unlike INVISIBLE, also frees the view's layout
	 * space. Call it again for the view to follow a later feature change.
	 */
	protected void refreshVisibility(){
        if (FeatureUtil.isFeatureEnabled(getContext())) {
        	setVisibility(ImageView.VISIBLE);
        }
        else {
        	setVisibility(ImageView.GONE);        	
        }
	}
}
