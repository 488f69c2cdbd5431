package com.jalnetec.app.util;

import android.content.SharedPreferences;

/**
 * Edits a preferences file in one batch: values are appended to what is stored under a key and
 * written on commit.
 */
public class PreferencesWriter {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public PreferencesWriter(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void beginEdit() {
        this.editor = this.preferences.edit();
    }

    /**
     * The text is added after the value already stored under the key.
     */
    public void appendString(String key, String value) {
        this.editor.putString(key, this.preferences.getString(key, "") + value);
    }

    public void commit() {
        this.editor.commit();
    }
}
