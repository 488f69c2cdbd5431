/*
 * Autocomplete field that remembers the list position of the last committed completion and takes
 * its hint from a string resource. The hint is blanked in onMeasure and put back in onLayout, so
 * measurement always runs with an empty hint. truncateText shortens text with "..." to fit the
 * width left after padding, a fixed gap and an optional logo.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;

import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

public class SearchAutoCompleteTextView extends AutoCompleteTextView {
    /**
     * Pixels kept free on the right when truncating.
     */
    private final int gap = 10;

    /**
     * selectedPosition stays 0 until a completion is committed. hintResId 0 means no hint.
     */
    private int hintResId, selectedPosition = 0;

    public SearchAutoCompleteTextView(Context context, int maxCount) {
        super(context);
    }

    public SearchAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private CharSequence truncateText(String text) {
        TextPaint paint = getPaint();
        int promotionLogoWidth = 0;
        int count = 0;
        // When the feature is on, the logo width is read from the decoded bitmap, which is
        // recycled right away.
        if (Utilities.isFeatureEnabled(getContext())) {
            Bitmap image = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bing_find);
            promotionLogoWidth = image.getWidth();
            image.recycle();
        }
        int maxCount = getWidth() - getPaddingLeft() - getPaddingRight() - gap - promotionLogoWidth;
        // Only text wider than maxCount is cut, and nothing is cut when maxCount is zero or
        // negative, as before the view has width.
        if ((int) (paint.measureText(text)) > maxCount && maxCount>0) {
            StringBuffer buffer = new StringBuffer();
            // Each character is tested before it is added. For example, with 10 px characters, a
            // 15 px "..." and a maxCount of 100, the loop ends at 9 characters plus the dots.
            while (count < text.length() && paint.measureText(buffer.toString() + "...") < maxCount) {
                buffer.append(text.charAt(count));
                count++;
            }
            text = buffer.append("...").toString();
        }
        return text;
    }

    private void applyHint() {
        if (hintResId != 0) {
            String hint = (String) getContext().getResources().getText(hintResId);
            super.setHint(hint);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onCommitCompletion(CompletionInfo completion) {
        selectedPosition = completion.getPosition();
        super.onCommitCompletion(completion);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {        
        applyHint();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Clears the hint for the measure pass; onLayout sets it again from hintResId.
        super.setHint("");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHintRes(int id) {
        hintResId = id;
    }

    public void setKeyListener(Activity parent, View.OnKeyListener listener) {
        setOnKeyListener(new SearchKeyListener(this, parent, listener));
    }
}
