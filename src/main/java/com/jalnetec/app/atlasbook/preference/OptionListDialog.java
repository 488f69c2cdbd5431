/*
 * Extends the carousel option set with a list dialog. show wraps each option in a one-entry row
 * map for a SimpleAdapter, and the custom binder draws the option object into the checkable text
 * view. The built dialog is kept in a field, and the same object serves as the owner of the row
 * click handler and as the OK button listener.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The dialog of the carousel options (the "carousel" display setting): rows of the options
 * (WeatherCityViewBinder binds them, CheckableItemClickListener toggles them) whose positive
 * button stays enabled while no more than DEFAULT_SLOT_COUNT options are on; OK saves them.
 */
public class OptionListDialog extends CarouselOptions implements DialogInterface.OnClickListener {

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
		// If DEFAULT_SLOT_COUNT were 2, three options on would give true and two would give false.
		return count > DEFAULT_SLOT_COUNT;
	}

	public void show() {
		List data = new ArrayList();
		for (int i = 0; i < options.size(); i++) {
			Map row = new HashMap();
			// Every row uses the one key "option", which is the adapter's only from-key.
			row.put("option", options.get(i));
			data.add(row);
		}
		SimpleAdapter adapter = new SimpleAdapter(context, data, R.layout.pref_item_content_carousel,
				new String[] { "option" }, new int[] { R.id.pref_checkable_text1 });
		adapter.setViewBinder(new WeatherCityViewBinder(context));
		ListView list = new ListView(context);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new CheckableItemClickListener(this));
		dialog = DialogFactory.createContextDialog(context, true).setMessage(context.getString(R.string.IDS_CAROUSEL))
				.setCustomView(list).setPositiveButton(context.getString(R.string.IDS_OK), this).build();
		dialog.show();
	}

	/**
	 * OK: saves the options that are on.
	 */
	public void onClick(DialogInterface d, int which) {
		// Any button routed here saves; only the positive button is wired to this listener.
		saveSelections();
	}
}
