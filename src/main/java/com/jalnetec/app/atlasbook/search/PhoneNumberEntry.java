/*
 * Pairs a phone number with its contact type and renders the pair for display. The output is the
 * localized type label, a newline, and then the number formatted by the North American numbering
 * rules.
 */
package com.jalnetec.app.atlasbook.search;

import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableStringBuilder;

import java.io.Serializable;

public class PhoneNumberEntry implements Serializable {

    private int type;

    private String number;

    final CategoryInfo owner;

    public PhoneNumberEntry(CategoryInfo owner) {
        this.owner = owner;
    }

    public PhoneNumberEntry(CategoryInfo owner, int t, String n) {
        this.owner = owner;
        type = t;
        number = n;
    }

    @Override
    public String toString() {
        // number must be set here, so use the three-argument constructor before calling toString;
        // formatNanpNumber rewrites the builder in place, and the label resource comes from the
        // owner's context.
        SpannableStringBuilder sb = new SpannableStringBuilder(number);
        PhoneNumberUtils.formatNanpNumber(sb);
        return owner.context.getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(type)) + "\n" + sb.toString(); //$NON-NLS-1$
    }

}
