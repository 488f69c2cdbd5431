/*
 * Loads the category names and codes from the engine and marks those whose code is among the saved
 * map categories. show opens a multi-choice dialog over selectedFlags, whose listeners get this
 * object. The helpers below write a flag array back as a code list, copy one array into another
 * and test whether any flag is set.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.config.Category2;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

/**
 * The choice of the categories shown on the map ("map_category" of the settings): a multiple
 * choice dialog over the categories of the category manager. selectedFlags follow the dialog;
 * pendingFlags hold the saved choice, so leaving without OK puts the dialog back.
 */
public class CategoryChooseList {

	final Context context;

	final String[] names;

	final String[] codes;

	boolean[] selectedFlags;

	boolean[] pendingFlags;

	public CategoryChooseList(Context context) {
		this.context = context;
		// names, codes and both flag arrays share this length and index.
		Category2[] categories = UiEngine.initialize(context).getEpHelper().getCategories(true);
		names = new String[categories.length];
		codes = new String[categories.length];
		pendingFlags = new boolean[categories.length];
		String[] saved = AppSettings.getInstance(context).getMapCategories(true);
		for (int i = 0; i < categories.length; i++) {
			names[i] = categories[i].getName().trim();
			codes[i] = categories[i].getCode().trim();
			// A null saved list leaves every flag false.
			for (int j = 0; saved != null && j < saved.length; j++) {
				// Both sides are trimmed, so a saved " A" matches code "A"; a code saved twice
				// just sets the same flag again.
				if (saved[j].trim().equals(codes[i])) {
					pendingFlags[i] = true;
				}
			}
		}
		// A copy, so changes made in the dialog never write through to pendingFlags.
		selectedFlags = pendingFlags.clone();
	}

	public void show() {
		DialogFactory.createContextDialog(context, true).setMessage(context.getString(R.string.IDS_CATEGORY))
				.setMultiChoiceItemsArray(names, selectedFlags, new CategoryMultiChoiceListener(this))
				.setPositiveButton(context.getString(R.string.IDS_OK), new CategoryReverseConfirmListener(this))
				.setNeutralButton(R.string.IDS_CANCEL, new CategoryConfirmListener(this))
				.setOnCancelListener(new CategoryCancelListener2(this)).show();
	}

	/**
	 * Stores the codes of the flags set, each followed by ";".
	 */
	void saveSelection(boolean[] flags) {
		StringBuilder value = new StringBuilder();
		for (int i = 0; i < flags.length; i++) {
			if (flags[i]) {
				// Example: flags {true, false, true} with codes {A, B, C} give "A;C;"; no flag set
				// gives an empty string.
				value.append(codes[i]).append(';');
			}
		}
		AppSettings.getInstance(context).setMapCategory(value.toString());
	}

	/**
	 * Copies the flags of from into to.
	 */
	void applySelection(boolean[] from, boolean[] to) {
		// to must be at least as long as from.
		System.arraycopy(from, 0, to, 0, from.length);
	}

	boolean hasSelection(boolean[] flags) {
		for (int i = 0; i < flags.length; i++) {
			if (flags[i]) {
				return true;
			}
		}
		return false;
	}
}
