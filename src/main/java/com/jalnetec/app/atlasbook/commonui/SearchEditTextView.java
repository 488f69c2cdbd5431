/*
 * Text field whose hint comes from a string resource and is reapplied on every layout. When the
 * field has no ellipsize mode, the hint is shortened word by word to fit. setHintRes stores the
 * resource id, and the next onLayout puts it into effect.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

public class SearchEditTextView extends EditText {

    private int hintResId;
    /**
     * Pixels left free when fitting the hint.
     */
    private int widthMargin = 50;

    public SearchEditTextView(Context context, int maxCount) {
        super(context);
    }

    public SearchEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Drops the last word and appends the ellipsis string until the text fits the width minus
     * widthMargin. For example, "Find nearby coffee shops" becomes "Find nearby coffee" plus the
     * ellipsis, then "Find nearby" plus the ellipsis if still too wide. It stops when no space
     * remains, so a single word is never cut.
     */
    private CharSequence ellipsizeToWidth(String text) {
        TextPaint paint = getPaint();
        text = text.trim();

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        while (bounds.width() > getWidth() - widthMargin) {
            int lastSpace = text.lastIndexOf(" ");
            if (lastSpace < 0) {
                break;
            }
            text = text.substring(0, lastSpace)
                + getContext().getResources().getText(R.string.IDS_ELLIPSIS);
            paint.getTextBounds(text, 0, text.length(), bounds);
        }

        return text;
    }

    private void applyHint() {
        if (hintResId != 0) {
            String hint = (String) getContext().getResources().getText(hintResId);
            
            // With an ellipsize mode set, the full hint is used unchanged.
            if (getEllipsize() == null) {
                super.setHint(ellipsizeToWidth(hint));
            } else {
                super.setHint(hint);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        applyHint();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {     
        // Logs the IME action id and label on each measure pass.
        Logger.debug(this,"getImeActionId==="+getImeActionId()+ "getImeActionLabel"+getImeActionLabel());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHintRes(int id) {
        hintResId = id;
    }
}
