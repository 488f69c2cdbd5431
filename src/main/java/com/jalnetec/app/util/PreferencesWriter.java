/*
 * Call beginEdit before appendString or commit, because it creates the editor they use; until then
 * that editor is null.
 */
package com.jalnetec.app.util;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits a preferences file in one batch: values are appended to what is stored under a key and
 * written on commit.
 */
public class PreferencesWriter {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private final Map<String, String> pending = new HashMap<String, String>();

    public PreferencesWriter(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void beginEdit() {
        this.editor = this.preferences.edit();
        this.pending.clear();
    }

    /**
     * The text is added after the value already stored under the key.
     */
    public void appendString(String key, String value) {
        // A key appended twice in one batch reads the pending map, not preferences, because the
        // editor's writes are not visible until commit. For example, stored "a" plus appends "b"
        // then "c" gives "abc". A missing key starts from "".
        String current = this.pending.containsKey(key) ? this.pending.get(key) : this.preferences.getString(key, "");
        String updated = current + value;
        this.pending.put(key, updated);
        this.editor.putString(key, updated);
    }

    public void commit() {
        this.editor.commit();
    }
}
