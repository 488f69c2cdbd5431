/*
 * Handles a choice from a message box's call-options dialog. It dismisses the dialog, then picks
 * the number to dial from the selected message according to boxType and the number of options
 * shown. For boxType 0 the sender is the contact; for boxType 1 it is the recipient. The last
 * option dials an empty string. Any other box type, list size or index does nothing.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.util.UiUtilities;

class MsgBoxPhoneOptionListener implements DialogInterface.OnClickListener {
    final MsgBoxActivity activity;
    /**
     * Only the length of this array is read, to tell which index maps to which number.
     */
    final CharSequence[] items;

    MsgBoxPhoneOptionListener(MsgBoxActivity activity, CharSequence[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        if (activity.boxType == 0) {
            // With three inbox options the order is sender number, place phone number 0, then an
            // empty dial.
            if (items.length == 3) {
                if (which == 0) {
                    UiUtilities.dialPhone(activity.context, activity.selectedMessage.getSender().getSenderNumber());
                    return;
                } else if (which == 1) {
                    UiUtilities.dialPhone(activity.context,
                            activity.selectedMessage.getPlaceMessage().getPlace().getPhoneNumber(0).toString());
                    return;
                } else if (which == 2) {
                    UiUtilities.dialPhone(activity.context, "");
                    return;
                } else {
                    return;
                }
            } else if (items.length == 2) {
                // With two inbox options, index 0 dials a sender like "5551234", which has no '@'.
                // An address such as "a@b" sends index 0 to the place phone instead.
                if ((which == 0) && (!activity.selectedMessage.getSender().getSenderNumber().contains("@"))) {
                    UiUtilities.dialPhone(activity.context, activity.selectedMessage.getSender().getSenderNumber());
                    return;
                } else if (which == 0) {
                    UiUtilities.dialPhone(activity.context,
                            activity.selectedMessage.getPlaceMessage().getPlace().getPhoneNumber(0).toString());
                    return;
                } else if (which == 1) {
                    UiUtilities.dialPhone(activity.context, "");
                    return;
                } else {
                    return;
                }
            } else {
                return;
            }
        } else if (activity.boxType == 1) {
            // With three options in box type 1, the place phone comes first, then the recipient,
            // then the empty dial.
            if (items.length == 3) {
                if (which == 0) {
                    UiUtilities.dialPhone(activity.context,
                            activity.selectedMessage.getPlaceMessage().getPlace().getPhoneNumber(0).toString());
                    return;
                } else if (which == 1) {
                    UiUtilities.dialPhone(activity.context, activity.selectedMessage.getRecipient().getRecipient());
                    return;
                } else if (which == 2) {
                    UiUtilities.dialPhone(activity.context, "");
                    return;
                } else {
                    return;
                }
            } else if (items.length == 2) {
                // The two-option rule mirrors the inbox, with the recipient in place of the
                // sender: a recipient containing '@' makes index 0 dial the place phone.
                if ((which == 0) && (!activity.selectedMessage.getRecipient().getRecipient().contains("@"))) {
                    UiUtilities.dialPhone(activity.context, activity.selectedMessage.getRecipient().getRecipient());
                    return;
                } else if (which == 0) {
                    UiUtilities.dialPhone(activity.context,
                            activity.selectedMessage.getPlaceMessage().getPlace().getPhoneNumber(0).toString());
                    return;
                } else if (which == 1) {
                    UiUtilities.dialPhone(activity.context, "");
                    return;
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            return;
        }
    }
}
