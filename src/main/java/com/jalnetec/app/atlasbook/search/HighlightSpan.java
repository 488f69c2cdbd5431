/*
 * A clickable span for the detail view. Clicking a TextView replaces its text with the full text,
 * bolds the first boldText.length() characters, and runs pending action 21. Clicks on other view
 * types do nothing.
 */
package com.jalnetec.app.atlasbook.search;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.app.util.PoiActionHelper;

class HighlightSpan extends ClickableSpan {

    final DetailViewActivity activity;
    final String text;
    final String boldText;

    HighlightSpan(DetailViewActivity activity, String text, String boldText) {
        this.activity = activity;
        this.text = text;
        this.boldText = boldText;
    }

    @Override
    public void onClick(View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setText(text);
            // The cast needs the TextView's buffer to be spannable or editable; a plain buffer
            // would throw here.
            Spannable s = (Spannable) tv.getText();
            // boldText must be no longer than text; for example, "Open" in "Open 9-5" bolds
            // characters 0 to 4, and INCLUSIVE_INCLUSIVE lets text inserted at either edge take
            // the bold style.
            s.setSpan(new StyleSpan(Typeface.BOLD), 0, boldText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            PoiActionHelper.performPendingAction((byte) 21);
        }
    }
}
