package com.jalnetec.app.atlasbook.preference;

import android.content.Context;

import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;

/**
 * The dialog of the carousel options: rows of the options (WeatherCityViewBinder binds them,
 * CheckableItemClickListener toggles them) whose positive button stays enabled while no more
 * than DEFAULT_SLOT_COUNT options are on.
 */
public class OptionListDialog extends CarouselOptions {

	final Context context;

	ThemedDialog dialog;

	public OptionListDialog(Context context, SimpleCallback callback) {
		super(context, callback);
		this.context = context;
	}

	boolean isOverSelectionLimit() {
		int count = 0;
		for (int i = 0; i < options.size(); i++) {
			if (((PrivacyOption) options.get(i)).isDefaultEnabled()) {
				count++;
			}
		}
		return count > DEFAULT_SLOT_COUNT;
	}
}
