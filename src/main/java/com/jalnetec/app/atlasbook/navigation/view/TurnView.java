/*
 * Custom view that draws guidance glyphs from a font file. It draws either one next-turn
 * character, or in mode 1 a row of lane characters, one capital-letter width apart. The content is
 * painted into a cached ARGB bitmap that each onDraw stretches over the view. Setters mark the
 * view dirty only when content changes. refresh then requests layout and a draw, onMeasure sizes
 * the bitmap, and onDraw repaints it while dirty and then clears the flag.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.jalnetec.app.atlasbook.StyleableAttributes;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.navigation.LaneGuidanceItem;
import com.jalnetec.nb.navigation.LaneInformation;

import java.io.File;

public class TurnView extends View {
    private static final int COLOR_GRAY = -7829368;
    private static final int COLOR_WHITE = -1;
    private static final String LOG_TAG = "VisualLG";
    private Bitmap bitmap;
    private int bitmapHeight = 0;
    private int bitmapWidth = 0;
    /**
     * Width of "A" truncated to whole pixels; it is the column width for each lane and, times the
     * lane count, the bitmap width in lane mode.
     */
    private float charWidth = 0.0f;
    /**
     * Starts true so the first onDraw paints; each clean-to-dirty change recycles the bitmap, so
     * onDraw allocates a new one at the latest measured size.
     */
    private boolean dirty = true;
    private LaneInformation laneInfo;
    private float lowerCharWidth = 0.0f;
    /**
     * 1 selects lane drawing; any other value, including this default of 2, draws the next turn.
     */
    private int mode = 2;
    private String nextTurn;
    private Paint paint = new Paint();

    public TurnView(Context context) {
        super(context);
        initPaint();
    }

    public TurnView(Context context, AttributeSet attributes) {
        super(context, attributes);
        // The size is applied before initPaint so glyph widths are measured at the styled size; 80
        // is used when the attribute is absent.
        applyTextSize(context.obtainStyledAttributes(attributes, StyleableAttributes.NextTurnView).getDimension(0, 80.0f));
        initPaint();
    }

    private void applyTextSize(float textSize) {
        if (textSize != this.paint.getTextSize()) {
            this.paint.setTextSize(textSize);
        }
    }

    private void drawNextTurn(Canvas canvas) {
        if (this.nextTurn != null) {
            DebugLog.debug(LOG_TAG, "drawNextTurn : " + this.nextTurn + ", textSize=" + this.paint.getTextSize());
            this.paint.setColor(-1);
            // The baseline sits descent pixels above getHeight(), so descenders end at the bottom
            // edge, and the glyph starts at x 0.
            canvas.drawText(this.nextTurn, 0.0f, ((float) getHeight()) - this.paint.descent(), this.paint);
        }
    }

    private void setDirty(boolean dirty) {
        if (!this.dirty && dirty) {
            recycleBitmap();
        }
        this.dirty = dirty;
    }

    private final void initPaint() {
        this.paint.setAntiAlias(true);
        // The font must be set before measuring so charWidth and lowerCharWidth match
        // guidancefont.ttf in the Fonts folder of the files directory.
        this.paint.setTypeface(Typeface.createFromFile(new File(getContext().getFilesDir() + "/Fonts", "guidancefont.ttf")));
        this.charWidth = (float) ((int) this.paint.measureText("A"));
        this.lowerCharWidth = (float) ((int) this.paint.measureText("a"));
    }

    private void drawLaneTurn(Canvas canvas) {
        if (this.laneInfo != null) {
            DebugLog.debug(LOG_TAG, "drawLaneTurn : LaneArrowCount=" + this.laneInfo.getLaneCount() + ", textSize=" + this.paint.getTextSize());
            int xOffset = 0;
            // Each lane is one column; example: charWidth 40 and 3 lanes draw at x 0, 40 and 80 in
            // a 120-pixel bitmap.
            for (int i = 0; i < this.laneInfo.getLaneCount(); i++) {
                int x;
                LaneGuidanceItem li = this.laneInfo.getElementAt(i);
                char[] nhl = li.getNonHighlighted();
                if (nhl != null) {
                    x = xOffset;
                    // Gray non-highlighted glyphs are drawn first and white highlighted ones after
                    // at the same x, so highlights paint over them; x never moves inside a lane.
                    for (char c : nhl) {
                        this.paint.setColor(-7829368);
                        String nhlStr = String.valueOf(c);
                        DebugLog.debug(LOG_TAG, "drawLaneTurn : (NHL) " + nhlStr + ", color=" + this.paint.getColor() + ", x=" + x + ", y=" + (((float) getHeight()) - this.paint.descent()));
                        canvas.drawText(nhlStr, (float) x, ((float) getHeight()) - this.paint.descent(), this.paint);
                    }
                } else {
                    x = xOffset;
                }
                char[] hl = li.getHighlighted();
                if (hl != null) {
                    for (char c2 : hl) {
                        this.paint.setColor(-1);
                        String hlStr = String.valueOf(c2);
                        DebugLog.debug(LOG_TAG, "drawLaneTurn : (HL) " + hlStr + ", color=" + this.paint.getColor() + ", x=" + x + ", y=" + (((float) getHeight()) - this.paint.descent()));
                        canvas.drawText(hlStr, (float) x, ((float) getHeight()) - this.paint.descent(), this.paint);
                    }
                }
                xOffset = (int) (((float) xOffset) + this.charWidth);
            }
        }
    }

    private void recycleBitmap() {
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    public void refresh() {
        if (isDirty()) {
            // requestLayout is needed because onMeasure recomputes the bitmap size from the mode
            // and lane count.
            requestLayout();
            invalidate();
        }
    }

    @Override
    public boolean isDirty() {
        return this.dirty;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.bitmap == null) {
            this.bitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
        }
        // The cached bitmap is only redrawn when the content changed
        if (isDirty()) {
            Canvas c = new Canvas(this.bitmap);
            if (this.mode == 1) {
                drawLaneTurn(c);
            } else {
                drawNextTurn(c);
            }
            setDirty(false);
        }
        // The whole bitmap is scaled into the full view bounds, so any difference between bitmap
        // and view size stretches the glyphs.
        canvas.drawBitmap(this.bitmap, new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight()), new Rect(0, 0, getWidth(), getHeight()), new Paint());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (this.mode != 1 || this.laneInfo == null) {
            this.bitmapWidth = (int) this.lowerCharWidth;
        } else {
            this.bitmapWidth = (int) (this.charWidth * ((float) this.laneInfo.getLaneCount()));
        }
        Paint.FontMetricsInt fm = this.paint.getFontMetricsInt();
        // ascent is negative, so this is the full glyph height; example: ascent -74 and descent 20
        // give 94.
        this.bitmapHeight = fm.descent - fm.ascent;
        // EXACTLY takes the given size, AT_MOST clamps bitmapWidth to it without padding, and
        // UNSPECIFIED adds horizontal padding; example: 3 lanes of 40 under AT_MOST 100 give 100.
        int width = widthSpecMode == 1073741824 ? widthSpecSize : widthSpecMode == Integer.MIN_VALUE ? Math.min(widthSpecSize, this.bitmapWidth) : this.bitmapWidth + (getPaddingLeft() + getPaddingRight());
        // Height honours only EXACTLY; otherwise it is the glyph height plus vertical padding.
        setMeasuredDimension(width, heightSpecMode == 1073741824 ? heightSpecSize : this.bitmapHeight + (getPaddingTop() + getPaddingBottom()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        setDirty(true);
    }

    public void setMode(int mode) {
        // Marks dirty only on a real change and does not call refresh, so the new mode appears at
        // the next refresh or draw.
        if (this.mode != mode) {
            this.mode = mode;
            setDirty(true);
        }
    }

    public void setNextLaneInformation(LaneInformation laneInfo) {
        // While no lane info is held, any call, even with null, marks the view dirty; an equal
        // value leaves it clean, and refresh runs in both cases.
        if (this.laneInfo == null || (this.laneInfo != null && !this.laneInfo.equals(laneInfo))) {
            this.laneInfo = laneInfo;
            setDirty(true);
        }
        refresh();
    }

    public void setNextTurn(String nextTurn) {
        // Only single-character turn glyphs are drawn
        if (nextTurn != null && nextTurn.length() > 1) {
            // Example: "AB" becomes null and nothing is drawn, while a one-character string is
            // kept.
            nextTurn = null;
        }
        if (this.nextTurn == null || (this.nextTurn != null && !this.nextTurn.equals(nextTurn))) {
            this.nextTurn = nextTurn;
            setDirty(true);
        }
        refresh();
    }
}
