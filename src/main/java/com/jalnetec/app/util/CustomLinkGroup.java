/*
 * Underlines a TextView and makes it its own click listener. Text and value can come from layout
 * attributes or later setters. onClick decides at click time where to go, from the current value,
 * text and link type.
 */
package com.jalnetec.app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.StyleableAttributes;

/**
 * A text shown as a link. A click dials it (link type 0, a phone number) or opens it in the browser
 * (link type 1, a web address, the default); the link goes to the value when one is set, else to
 * the text itself. In a layout, attributes textValue and value give the text and the value.
 */
public class CustomLinkGroup extends TextView implements View.OnClickListener {
    private static final int LINK_PHONE = 0;
    private static final int LINK_WEB = 1;

    private String value;
    private int linkType = LINK_WEB;

    public CustomLinkGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created in code without attributes, the view keeps whatever text it is given and has no
        // value until setValue.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttributes.CustomLinkGroup);
            String text = array.getString(StyleableAttributes.CustomLinkGroup_textValue);
            if (text != null) {
                setText(text);
            }
            this.value = array.getString(StyleableAttributes.CustomLinkGroup_value);
            // recycle hands the TypedArray back for reuse and must come after the last read from
            // it.
            array.recycle();
        }
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        setOnClickListener(this);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    @Override
    public void onClick(View view) {
        String target = this.value != null ? this.value : getText().toString();
        // Any link type other than 0 takes the browser branch; setLinkType(5), for example, opens
        // the target as a web address.
        if (this.linkType == LINK_PHONE) {
            UiUtilities.dialPhone(getContext(), target);
        } else {
            UiUtilities.openUrl(getContext(), target);
        }
    }
}
