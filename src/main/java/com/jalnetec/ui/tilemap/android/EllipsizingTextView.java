/*
 * A TextView that checks its wrapping on the first pre-draw pass in which the laid-out text spans
 * more than one line. If text continues past the end of the second line, it switches to end
 * ellipsizing.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

class EllipsizingTextView  extends TextView {
    final TextBubbleLayout layout;
    /**
     * Set after the first multi-line check, so the check runs at most once per view.
     */
    private boolean ellipsized = false;

    EllipsizingTextView(TextBubbleLayout bubble, Context context) {
        super(context);
        this.layout = bubble;
    }

    @Override
    public boolean onPreDraw() {
        boolean result;
        if (getLayout().getLineCount() > 1 && !ellipsized) {
            // Determine if entire second line is visible.
            int secondLineStart = getLayout().getLineStart(1);
            int secondLineEnd = getLayout().getLineEnd(1);

            // If not, ellipsize the end
            String visible = getText().toString().substring(secondLineStart);
            String firstvisisble = getText().toString().substring(
                    secondLineStart, secondLineEnd);
            // Example: 50 chars with line two covering 20..40 leaves a 30-char tail against a
            // 20-char line, so the text is ellipsized.
            if (visible.length() > firstvisisble.length()) {
                setEllipsize(TextUtils.TruncateAt.END);
            }

            ellipsized = true;
            result = super.onPreDraw();
        } else {
            result = super.onPreDraw();
        }
        return result;
    }
}
