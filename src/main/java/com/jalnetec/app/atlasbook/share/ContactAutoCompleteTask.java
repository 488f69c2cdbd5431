/*
 * Gives the recipients field of the loader thread's activity contact suggestions taken from the
 * supplied cursor.
 */
package com.jalnetec.app.atlasbook.share;

import android.database.Cursor;
import android.widget.MultiAutoCompleteTextView;

import com.jalnetec.app.util.ContactSuggestionAdapter;

class ContactAutoCompleteTask
        implements Runnable {

    final ContactLoaderThread host;
    final Cursor cursor;

    ContactAutoCompleteTask(ContactLoaderThread host, Cursor cursor) {
        super();
        this.host = host;
        this.cursor = cursor;
    }

    public void run() {
        // The comma tokenizer makes each suggestion apply only to the text after the last comma,
        // so several recipients can be entered.
        MultiAutoCompleteTextView.Tokenizer tokenizer = new MultiAutoCompleteTextView.CommaTokenizer();
        ContactSuggestionAdapter adapter = new ContactSuggestionAdapter(host.activity, cursor);
        host.activity.recipientsEdit.setTokenizer(tokenizer);
        host.activity.recipientsEdit.setAdapter(adapter);
    }
}
