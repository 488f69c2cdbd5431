/*
 * TextView whose text can be set from layout XML. The two constructors that take attributes read
 * up to four string attributes from the WeavableTextView styleable. The non-empty ones are joined
 * in order into the displayed text, and the plain constructor sets no text.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.StyleableAttributes;
import com.jalnetec.app.util.ArrayUtils;

public class WeavableTextView extends TextView {

    /**
     * Number of styleable indexes read, 0 to 3, which must match the attributes declared in the
     * styleable.
     */
    private static final int PART_COUNT = 4;

    public WeavableTextView(Context context) {
        super(context);
    }

    public WeavableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(joinAttributes(context, attrs));
    }

    public WeavableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setText(joinAttributes(context, attrs));
    }

    private String joinAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttributes.WeavableTextView);

        String res = "";
        String[] text = new String[PART_COUNT];
        for (int i = 0; i < PART_COUNT; i++) {
            // getString gives null for an attribute not set in XML, so nulls and empty strings are
            // dropped; for example, parts "A", unset, "", "B" join to "AB".
            text[i] = array.getString(i);
        }
        // remove nulls
        text = (String[]) (new ArrayUtils()).removeNulls(text, new String[0]);
        // remove empty strings
        text = (String[]) (new ArrayUtils()).removeElement(text, "", new String[0]);

        for (String s : text) {
            res += s;
        }
        return res;
    }
}
