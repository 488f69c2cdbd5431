/*
 * show() builds the dialog with this object as both the checkbox listener and the Send listener.
 * The checked array records each tick. Send copies the ticked issue types into the event, checks
 * it, adds the trimmed details text and logs it.
 */
package com.jalnetec.app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.jalnetec.app.atlasbook.ResourceIds2;
import com.jalnetec.nb.analytics.AnalyticsManager;
import com.jalnetec.nb.analytics.FeedbackEvent;

/**
 * The error report (report a correction): the user ticks what is wrong and may add details; Send
 * logs it as the feedback event the caller filled in. Nothing ticked sends nothing.
 */
class ReportErrorsDialog implements DialogInterface.OnClickListener, DialogInterface.OnMultiChoiceClickListener {
    /**
     * ISSUE_LABELS and ISSUE_TYPES are parallel: the label at index i is the checkbox for the
     * feedback type at index i, so both arrays must keep the same order and length.
     */
    private static final int[] ISSUE_LABELS = { ResourceIds2.IDS_BUSINESS_NAME_IS_INCORRECT,
            ResourceIds2.IDS_ADDRESS_IS_INCORRECT, ResourceIds2.IDS_PHONE_NUMBER_IS_INCORRECT,
            ResourceIds2.IDS_BUSINESSLOCATION_DOES_NOT_EXIST, ResourceIds2.IDS_IS_A_RESIDENCE,
            ResourceIds2.IDS_ONEWAY_OR_RESTRICTED_STREET, ResourceIds2.IDS_DIRECTIONS_NOT_CORRECT };
    private static final String[] ISSUE_TYPES = { FeedbackEvent.TYPE_NAME_INCORRECT,
            FeedbackEvent.TYPE_ADDRESS_INCORRECT, FeedbackEvent.TYPE_PHONE_INCORRECT,
            FeedbackEvent.TYPE_LOCATION_DNE, FeedbackEvent.TYPE_IS_RESIDENCE, FeedbackEvent.TYPE_ONEWAY_STREET,
            FeedbackEvent.TYPE_DIRECTION_INCORRECT };

    private final Activity activity;
    private final FeedbackEvent event;
    /**
     * Sized from ISSUE_TYPES and indexed by the dialog's item position, which follows
     * ISSUE_LABELS.
     */
    private final boolean[] checked = new boolean[ISSUE_TYPES.length];
    private EditText details;

    ReportErrorsDialog(Activity activity, FeedbackEvent event) {
        this.activity = activity;
        this.event = event;
    }

    void show() {
        CharSequence[] labels = new CharSequence[ISSUE_LABELS.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = this.activity.getString(ISSUE_LABELS[i]);
        }
        this.details = new EditText(this.activity);
        this.details.setHint(ResourceIds2.IDS_ENTER_DETAILS_OR_SUGGEST);
        DialogFactory.createContextDialog(this.activity, true)
            .setTitleRes(ResourceIds2.IDS_REPORT_ERRORS)
            .setMultiChoiceItemsArray(labels, this.checked, this)
            .setCustomView(this.details)
            .setPositiveButton(com.alvedor.DROIDRAZR.R.string.IDS_SEND, this)
            .setNeutralButton(com.alvedor.DROIDRAZR.R.string.IDS_CANCEL, new DismissClickListener())
            .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Called for each tick or untick; which is the item index, the same index used for
        // ISSUE_TYPES.
        this.checked[which] = isChecked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        for (int i = 0; i < ISSUE_TYPES.length; i++) {
            if (this.checked[i]) {
                this.event.addIssueType(ISSUE_TYPES[i]);
            }
        }
        // Validity is the event's own test, made after the ticked types are added. On failure only
        // a prompt toast shows, and the dialog is already gone.
        if (!this.event.hasValidEvent()) {
            Utilities.showToastResource(this.activity, ResourceIds2.IDS_PLEASE_SELECT_A_SPECIFIC_ISSUE);
            return;
        }
        // details exists only after show(), so Send cannot come before it; surrounding spaces are
        // trimmed.
        this.event.setText(this.details.getText().toString().trim());
        AnalyticsManager.logFeedback(this.event);
        Utilities.showToastResource(this.activity, ResourceIds2.IDS_REPORT_SENT_THANK_YOU);
    }
}
