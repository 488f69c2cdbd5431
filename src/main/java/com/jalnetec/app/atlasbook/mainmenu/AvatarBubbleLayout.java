/*
 * Map bubble that shows a "my location" label over a shortened address for a given location, and
 * hides itself 3000 ms after each showing. The bubble pieces' bitmap sizes are measured once and
 * cached in static AppStateHolder fields, where -1 means not yet measured. Those sizes set the
 * strip widths and the text limit, so the constructor must measure before it builds the image row
 * and the text view. BubbleClickListener handles taps using the location field, and HideBubbleTask
 * does the hiding.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.Location;
import com.alvedor.DROIDRAZR.R;

public class AvatarBubbleLayout extends FrameLayout
{

    /**
     * Top padding of the text, in dp.
     */
    private final int   pointOffset    = 4;

    /**
     * Margin in dp added to the point bitmap's height to give each strip's width.
     */
    private final int   marginDp       = 29;

    private final int   hideDelayMillis = 3000;


    private String      ellipsisText;

    private String      myLocationLabel;

    private Runnable    hideTask       = new HideBubbleTask(this);

    /**
     * The location last passed to showLocation, left unchanged by the postal clearing;
     * BubbleClickListener reads it and ignores taps while it is null.
     */
    Location            location;

    private TextView    bubbleText;

    /**
     * Two strip widths plus the point width: the pixel width an address may take before it is cut.
     */
    private int         maxTextWidth;

    private Rect        textBounds;

    private TextPaint   textPaint;

    public AvatarBubbleLayout(Context context)
    {
        super(context);
        myLocationLabel = context.getString(R.string.IDS_MY_LOCATION);
        ellipsisText = context.getString(R.string.IDS_ELLIPSIS);
        // Only the first bubble decodes the bitmaps and later ones reuse the cached sizes;
        // focusedIndex keeps the point's height and hoveredIndex its width.
        if (AppStateHolder.focusedIndex == -1 || AppStateHolder.hoveredIndex == -1)
        {
            Bitmap point = BitmapFactory.decodeResource(context.getResources(),
                                                        R.drawable.bubble_point);
            AppStateHolder.focusedIndex = point.getHeight();
            AppStateHolder.hoveredIndex = point.getWidth();
            // Only the dimensions are needed, so the bitmap is recycled right away.
            point.recycle();
        }
        if (AppStateHolder.selectedIndex == -1 || AppStateHolder.activeRequestId == -1)
        {
            Bitmap left = BitmapFactory.decodeResource(context.getResources(),
                                                       R.drawable.bubble_left);
            // The left cap's width, later used as the text's left padding; its height goes to
            // activeRequestId.
            AppStateHolder.selectedIndex = left.getWidth();
            AppStateHolder.activeRequestId = left.getHeight();
            left.recycle();
        }
        if (AppStateHolder.previousIndex == -1)
        {
            Bitmap right = BitmapFactory.decodeResource(context.getResources(),
                                                        R.drawable.bubble_right);
            AppStateHolder.previousIndex = right.getWidth();
            right.recycle();
        }
        if (AppStateHolder.arrowWidth == -1)
        {
            Bitmap arrow = BitmapFactory.decodeResource(context.getResources(),
                                                        R.drawable.map_bubble_arrow);
            AppStateHolder.arrowWidth = arrow.getWidth();
            arrow.recycle();
        }
        // The strip width, for example a point height of 30 px plus 29 dp in pixels; it is
        // recomputed on every construction, even when the sizes are cached.
        AppStateHolder.selectionIndex = AppStateHolder.focusedIndex
                                + Utilities.dpToPx(context, marginDp);
        // Example: strips 60 px wide and a point 20 px wide give 140 px.
        maxTextWidth = AppStateHolder.selectionIndex * 2 + AppStateHolder.hoveredIndex;
        // The images are added before the text view, so the FrameLayout draws the text on top of
        // them.
        initBubbleViews(context);
        initTextView(context);
        setOnClickListener(new BubbleClickListener(this));
        // Starts hidden until showLocation is called.
        setVisibility(View.GONE);
    }

    private void scheduleHide()
    {
        // Removing any pending hide first makes each showLocation restart the 3000 ms timer
        // instead of queuing several hides.
        removeCallbacks(hideTask);
        postDelayed(hideTask, hideDelayMillis);
    }

    private void initTextView(Context context)
    {
        bubbleText = new TextView(context);
        bubbleText.setTextAppearance(context, R.style.MapTextBubbleNormal);
        bubbleText.setTextColor(0xff000000);
        // The left padding equals the left cap's width, so the text starts past the cap.
        bubbleText.setPadding(AppStateHolder.selectedIndex, Utilities.dpToPx(context, pointOffset), 0, 0);
        bubbleText.setSingleLine(false);
        // Exactly two lines: the label, then the address line.
        bubbleText.setMinLines(2);
        bubbleText.setMaxLines(2);
        bubbleText.setEllipsize(TextUtils.TruncateAt.END);
        // -2 is wrap content for both dimensions.
        addView(bubbleText, new LayoutParams(-2, -2));
    }

    private void initBubbleViews(Context context)
    {
        LinearLayout viewGroup = new LinearLayout(context);
        // 0 is horizontal; the pieces run left cap, strip, point, strip, arrow over a strip
        // background, right cap.
        viewGroup.setOrientation(0);
        ImageView left = new ImageView(context);
        left.setImageResource(R.drawable.bubble_left);
        viewGroup.addView(left, new LayoutParams(-2, -2));
        ImageView leftStrip = new ImageView(context);
        leftStrip.setBackgroundResource(R.drawable.bubble_strip);
        viewGroup.addView(leftStrip, new LayoutParams(AppStateHolder.selectionIndex, -2));
        ImageView point = new ImageView(context);
        point.setImageResource(R.drawable.bubble_point);
        viewGroup.addView(point, new LayoutParams(-2, -2));
        ImageView rightStrip = new ImageView(context);
        rightStrip.setBackgroundResource(R.drawable.bubble_strip);
        viewGroup.addView(rightStrip, new LayoutParams(AppStateHolder.selectionIndex, -2));
        ImageView rightStrip2 = new ImageView(context);
        rightStrip2.setImageResource(R.drawable.map_bubble_arrow);
        rightStrip2.setBackgroundResource(R.drawable.bubble_strip);
        viewGroup.addView(rightStrip2, new LayoutParams(-2, -2));
        ImageView right = new ImageView(context);
        right.setImageResource(R.drawable.bubble_right);
        viewGroup.addView(right, new LayoutParams(-2, -2));
        addView(viewGroup, new LayoutParams(-2, -2));
    }

    public void showLocation(Location loc)
    {
        location = loc;
        // The copy has its postal value cleared so the shown text leaves it out, while the stored
        // location keeps it.
        Location copy = loc.copy();
        copy.setPostal("");
        setVisibility(View.VISIBLE);
        if (this.textPaint == null)
            this.textPaint = bubbleText.getPaint();
        if (this.textBounds == null)
            this.textBounds = new Rect();
        // The ellipsis is measured first so that the cut leaves room for it.
        this.textPaint.getTextBounds(ellipsisText, 0, ellipsisText.length(), this.textBounds);
        int ellipsisWidth = this.textBounds.width();
        String text = Utilities.formatLocationLines(copy, true);
        this.textPaint.getTextBounds(text, 0, text.length(), this.textBounds);
        // When the text is wider than maxTextWidth, the address is cut by hand; otherwise it is
        // shown whole.
        if (this.textBounds.width() > maxTextWidth)
        {
            // find the longest prefix that still leaves room for the ellipsis
            int indexEnd = 0;
            for (int i = 0; i < text.length(); ++i)
            {
                // Measures the prefix before index i, so the character at i is never included.
                this.textPaint.getTextBounds(text, 0, i, this.textBounds);
                // Example: with maxTextWidth 140 and an ellipsis 12 px wide, the loop stops at the
                // first prefix at least 128 px wide.
                if (this.textBounds.width() >= maxTextWidth - ellipsisWidth)
                {
                    indexEnd = i;
                    break;
                }
                // If no prefix reaches the limit, the cut drops only the last character.
                if (i == text.length() - 1)
                    indexEnd = text.length() - 1;
            }
            String addressLine = text.substring(0, indexEnd);
            String show = myLocationLabel + "\n" + addressLine + ellipsisText;
            this.bubbleText.setText(show);
            // Automatic ellipsizing is turned off because the ellipsis has already been appended.
            this.bubbleText.setEllipsize(null);
        }
        else
        {
            this.bubbleText.setEllipsize(null);
            this.bubbleText.setText(myLocationLabel + "\n" + text);
        }
        // postInvalidate schedules a redraw and may be called off the UI thread.
        this.bubbleText.postInvalidate();
        this.scheduleHide();
    }
}
