/*
 * Draws the recording level meter: an "off" image centred in the view, overlaid by the bottom part
 * of an "on" image whose height follows the latest amplitude. Both images are loaded once per view
 * and scaled to 80%. setAmplitude stores each new level with its range and triggers a redraw.
 */
package com.jalnetec.app.atlasbook.asr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.alvedor.DROIDRAZR.R;

public class RecordingEffectView extends View {

    /**
     * Minimum amplitude value that will trigger an visible change
     */
    public static double MIN_AMPLITUDE = -100.0;
    Bitmap feedbackOnBitmap, feedbackOffBitmap; 
    int bitmapHeight; 
    int bitmapWidth;
    
    /**
     * Starting at MIN_AMPLITUDE means only the off image is drawn until the first level arrives.
     */
    private double amplitude = MIN_AMPLITUDE, amplitudeMax = 0, amplitudeMin = 0;

    public RecordingEffectView(Context context) {
        super(context);
        loadBitmaps(context);
    }

    public RecordingEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps(context);
    }

    void loadBitmaps(Context context) {

        feedbackOnBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.feedback_on)).getBitmap();
        feedbackOffBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.feedback_off)).getBitmap();
        bitmapHeight = feedbackOnBitmap.getHeight();
        bitmapWidth = feedbackOnBitmap.getWidth();
        
        // Both images are sized from the on image's dimensions; for example, 100x50 becomes 80x40
        // after Math.round.
        float scaleCoeff = (float) .8;
        
        feedbackOnBitmap = Bitmap.createScaledBitmap(feedbackOnBitmap, Math.round(bitmapWidth * scaleCoeff), Math.round(bitmapHeight * scaleCoeff), true);
        feedbackOffBitmap = Bitmap.createScaledBitmap(feedbackOffBitmap, Math.round(bitmapWidth * scaleCoeff), Math.round(bitmapHeight * scaleCoeff), true);
        
        // Dimensions are re-read after scaling so onDraw centres and cuts using the scaled size.
        bitmapHeight = feedbackOnBitmap.getHeight();
        bitmapWidth = feedbackOnBitmap.getWidth();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        Paint paint = new Paint();
        
        canvas.drawBitmap(feedbackOffBitmap, viewWidth/2 - bitmapWidth /2 , viewHeight/2 - bitmapHeight/2, paint);
        
        // Levels at or below MIN_AMPLITUDE leave only the off image visible.
        if(amplitude > MIN_AMPLITUDE) {
            double absoluteHeight = bitmapHeight;

            // Maps the level into pixel rows cut from the top. With a height of 40, a range of -50
            // to 0 and an amplitude of -25: rangeHeight is 0.8 and the cut is 40 - 0.8*25 = 20.
            // Rows 20 to 40, the lower half, are then lit. A level at the maximum cuts 0 rows, and
            // a level at the minimum cuts all 40.
            double rangeHeight = absoluteHeight/(amplitudeMax - amplitudeMin);
            int cutCoefficent = (int) (absoluteHeight - rangeHeight * (amplitude - amplitudeMin));

            Rect src = new Rect(0, cutCoefficent, bitmapWidth, bitmapHeight);
            // Source and destination use the same cut offset, so the lit part sits exactly over
            // the bottom of the off image.
            float heightOffset = viewHeight/2 - bitmapHeight/2 + cutCoefficent;
            float widthOffset = viewWidth/2  - src.width()/2;
            RectF dest = new RectF(widthOffset, heightOffset, widthOffset  + src.width() , heightOffset + src.height());
            canvas.drawBitmap(feedbackOnBitmap, src, dest, paint);
        }
    }

    public void setAmplitude(double amplitude, double amplitudeMax, double amplitudeMin) {
        this.amplitude = amplitude;
        this.amplitudeMax = amplitudeMax;
        this.amplitudeMin = amplitudeMin;
        // invalidate schedules onDraw; ASRActivity.updateAmplitude calls this method for each
        // level update.
        invalidate();
    }
}
