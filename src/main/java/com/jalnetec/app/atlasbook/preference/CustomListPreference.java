/*
 * List preference that shows its choices in a theme-built dialog instead of the platform one. It
 * keeps its own copies of entries and entryValues, synchronized through the overridden setters.
 * onClick records the current value's index in selectedIndex and shows the items, and onDismiss
 * stores entryValues[selectedIndex] if the change listener accepts it.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.alvedor.DROIDRAZR.R;

public class CustomListPreference extends ListPreference {

	/**
	 * Field initializers run after the parent constructor, so these capture any entries and values
	 * read from XML attributes.
	 */
	private CharSequence entries[] = getEntries();

	protected CharSequence entryValues[] = getEntryValues();

	protected int selectedIndex;

	private Context context;

	public CustomListPreference(Context context) {
		// Delegates with null attributes, then re-reads both arrays as they stand after
		// construction.
		this(context, null);
		entries = this.getEntries();
		entryValues = this.getEntryValues();
		this.context = context;
	}

	public CustomListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Hook for subclasses to present the items differently; the default shows them as a
	 * single-choice list with the given index checked.
	 */
	protected void showChoiceDialog(DialogBuilder2 builder, CharSequence[] items, int selectedIdx,
			DialogInterface.OnClickListener listener) {
		builder.setItemsArray(items, selectedIdx, listener);
	}

	@Override
	protected void onBindView(View view) {
		TextView title = (TextView) view.findViewById(R.id.title);
		if (title != null) {
			title.setText(getTitle());
		}

		TextView summary = (TextView) view.findViewById(R.id.summary);
		if (summary != null) {
			if (!TextUtils.isEmpty(getSummary())) {
				if (summary.getVisibility() != View.VISIBLE) {
					summary.setVisibility(View.VISIBLE);
				}
				summary.setText(getSummary());
			} else {
				if (summary.getVisibility() != View.GONE) {
					summary.setVisibility(View.GONE);
				}
			}
		}

		// over write super only if title/summary were null.
		if (title == null || summary == null) {
			super.onBindView(view);
		}
	}

	protected void onClick() {
		DialogBuilder2 builder = ThemeManager.getInstance().createDialogBuilder(this.getContext());
		builder.setTitleText(getDialogTitle()).setNeutralButton(R.string.IDS_CANCEL,
				new DismissOnClickListener2(this));

		// Checked before the dialog is built, so a preference missing either array fails on click
		// instead of showing an empty list.
		if ((entries == null) || (entryValues == null)) {
			throw new IllegalStateException(
					"It is required to have an entries array and an entryValues array.");
		}

		// Equals -1 when the stored value is not among entryValues, and then onDismiss stores
		// nothing unless a listener changes it.
		selectedIndex = findIndexOfValue(getValue());

		showChoiceDialog(builder, entries, selectedIndex, new SelectItemClickListener(this));

		Dialog dialog = builder.build();
		dialog.setOnDismissListener(this);
		dialog.show();
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		View view = ThemeManager.getInstance().createHeaderView(context, parent);
		if (view != null) {
			// A themed header follows the preference's enabled state, and a disabled row is also
			// made unselectable.
			view.setEnabled(this.isEnabled());
			this.setSelectable(this.isEnabled());
		} else {
			view = super.onCreateView(parent);
		}

		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Passes false so the parent does not apply its own clicked index; the value is stored below.
		super.onDialogClosed(false);
		// Runs on every dismissal, including Cancel. Unless a listener has changed selectedIndex,
		// the value stored is the one already set, and the change listener is still consulted.
		if (selectedIndex >= 0 && entryValues != null) {
			String value = entryValues[selectedIndex].toString();
			if (callChangeListener(value)) {
				setValue(value);
			}
		}
	}

	@Override
	public void setEntries(CharSequence[] entries) {
		super.setEntries(entries);
		// Keeps the local copy used by onClick and onDismiss in step with the parent.
		this.entries = entries;
	}

	@Override
	public void setEntryValues(CharSequence[] entryValues) {
		super.setEntryValues(entryValues);
		this.entryValues = entryValues;
	}
}
