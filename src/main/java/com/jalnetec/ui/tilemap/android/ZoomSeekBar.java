/*
 * Zoom bar made of a background drawable and an indicator image that moves sideways. Every
 * constructor builds the indicator through initViews, and setProgress then moves it by changing
 * its left margin.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

public class ZoomSeekBar extends RelativeLayout {
    private ImageView indicator;

    private RelativeLayout.LayoutParams indicatorParams;

    /**
     * Margins and step size are in dp and are converted to pixels in setProgress.
     */
    private final int baseMargin = 14;

    private final int topMargin = 1;

    private final int stepWidth = 6;

    public ZoomSeekBar(Context context) {
        super(context);
        initViews(context);
    }

    public ZoomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ZoomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Each constructor calls this method, so the indicator and its layout parameters exist before
     * setProgress runs.
     */
    private void initViews(Context context) {
        setBackgroundResource(R.drawable.map_zoombar);
        indicator = new ImageView(context);
        indicator.setImageResource(R.drawable.zoom_indicator);
        indicatorParams = new RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        indicator.setLayoutParams(indicatorParams);
        addView(indicator);
    }

    public void setProgress(int maxWidth) {
        // The left margin is 14 + (maxWidth - 2) * 6 dp. maxWidth 5 gives 32 dp, maxWidth 2 gives
        // 14 dp, and values below 2 give less than 14 dp.
        indicatorParams.leftMargin = Utilities.dpToPx(getContext(),
                        baseMargin + (maxWidth - 2) * stepWidth);
        indicatorParams.topMargin = Utilities.dpToPx(getContext(), topMargin);
        indicator.setLayoutParams(indicatorParams);
        indicator.invalidate();
    }
}
