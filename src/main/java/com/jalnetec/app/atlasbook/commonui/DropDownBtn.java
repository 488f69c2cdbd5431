/*
 * A single-choice button: an inflated TextView shows either the selected element of a
 * caller-supplied Vector or a hint string, and clicking it leads to a list dialog labelled with
 * each element's toString. selectedIndex starts at -1, meaning nothing is chosen. updateText,
 * getSelectedItem and createDialog all read it, and createDialog also passes it as the checked
 * row. The open and item-click listener classes are each handed this instance.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

import java.util.Vector;

public class DropDownBtn extends LinearLayout {

    private TextView textView;

    private Vector items = null;

    /**
     * Index into items of the current choice, or -1 for none; package-visible, so code in this
     * package can change it.
     */
    int selectedIndex;

    /**
     * -1 means unset, so createDialog adds no title.
     */
    private int titleRes = -1;

    /**
     * -1 means unset, so updateText shows no hint.
     */
    private int hintRes = -1;

    private Context context;

    public DropDownBtn(Context context, Vector data) {
        super(context);
        if (data == null)
            throw new IllegalArgumentException("data cannot be null");
        this.items = data;
        this.context = context;
        selectedIndex = -1;
        textView = (TextView) View.inflate(context, R.layout.drop_down_btn, null);
        // On API levels above 8 the text colour is set to black.
        if ((Build.VERSION.SDK_INT > 8) && ("motorola".equalsIgnoreCase("motorola"))) {
            textView.setTextColor(getResources().getColor(R.color.black));
        }
        this.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setOnClickListener(new DropDownBtnOpenListener(this));
    }

    /**
     * Shows the selected element's text. If the index no longer fits the vector, the exception is
     * logged and the hint is shown instead. With neither a selection nor a hint, the existing text
     * is left as is.
     */
    final void updateText() {
        if (textView == null)
            return;
        if (selectedIndex != -1) {
            try {
                Object item = items.elementAt(selectedIndex);
                textView.setText(item.toString());
                return;
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }

        if (hintRes != -1) {
            textView.setText(context.getText(hintRes));
        }
    }

    /**
     * Builds a new dialog on each call. The title is added only when set, and the rows come from
     * getItemLabels with selectedIndex as the checked row.
     */
    final Dialog createDialog() {
        DialogBuilder2 builder = DialogFactory.createContextDialog(context, true);
        if (titleRes != -1) {
            builder.setTitleRes(titleRes);
        }
        builder.setItemsArray(getItemLabels(), selectedIndex, new DropDownBtnItemClickListener(
                this));
        return builder.build();
    }

    private CharSequence[] getItemLabels() {
        int size = items.size();
        CharSequence[] labels = new CharSequence[size];
        for (int i = 0; i < size; i++) {
            labels[i] = items.elementAt(i).toString();
        }
        return labels;
    }

    /**
     * Returns null when nothing is selected or when the index is out of range for the vector.
     */
    public Object getSelectedItem() {
        Object ret = null;
        if (selectedIndex != -1) {
            try {
                ret = items.elementAt(selectedIndex);
            } catch (Exception ex) {
                // ignore
            }
        }
        return ret;
    }

    /**
     * Applies the hint at once; it only appears while there is no valid selection.
     */
    public void setHint(int hintRes) {
        this.hintRes = hintRes;
        updateText();
    }

    /**
     * Only read when the next dialog is built.
     */
    public void setTitle(int titleRes) {
        this.titleRes = titleRes;
    }

}
