/*
 * Feeds an auto-complete field with contact suggestions. With no typed text it shows the cursor of
 * Utilities.queryContacts. With text it runs two LIKE queries, one over phone rows and one over
 * e-mail rows, each sorted by name. It then merges them so that phone matches come before e-mail
 * matches. Every row is shown and inserted as the string convertToString builds.
 */
package com.jalnetec.app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * Suggests recipients from the contacts (the phone numbers and e-mail addresses of
 * Utilities.queryContacts) as "Name (number)", the form the message screen reads back; typing
 * narrows the list to the contacts whose name or number contains the text.
 */
public class ContactSuggestionAdapter extends CursorAdapter {
    private final Activity activity;

    public ContactSuggestionAdapter(Activity activity, Cursor cursor) {
        // The true flag asks CursorAdapter to requery the cursor when the contacts change.
        super(activity, cursor, true);
        this.activity = activity;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // A single-line drop-down item from the platform whose root is a TextView, which the cast
        // in bindView relies on.
        return LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view).setText(convertToString(cursor));
    }

    /** Columns 0 and 2 of both contact projections are the name and the number or address. */
    @Override
    public CharSequence convertToString(Cursor cursor) {
        return cursor.getString(0) + " (" + cursor.getString(2) + ")";
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        if (constraint == null || constraint.length() == 0) {
            return Utilities.queryContacts(this.activity);
        }
        ContentResolver resolver = this.activity.getContentResolver();
        // Each placeholder gets the text wrapped in %, so typing "ann" matches a name such as
        // "Joanne" or any number or address containing it.
        String[] args = new String[] { "%" + constraint + "%", "%" + constraint + "%" };
        Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, Utilities.phoneProjection,
                "display_name like ? or data1 like ?", args, "display_name ASC");
        // The mimetype test keeps only e-mail rows, and the same two arguments fill its two
        // placeholders.
        Cursor emails = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, Utilities.emailProjection,
                "mimetype='vnd.android.cursor.item/email_v2' and (display_name like ? or data1 like ?)", args,
                "display_name ASC");
        return new MergeCursor(new Cursor[] { phones, emails });
    }
}
