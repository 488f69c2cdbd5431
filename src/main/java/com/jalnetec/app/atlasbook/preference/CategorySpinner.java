/*
 * Presents a fixed set of categories in a spinner, optionally with icons, and preselects the one
 * whose code equals the given value. The constructor loads categories through loadCategories,
 * turns each usable one into a LabeledIcon in items2, and then builds the adapter with
 * setupAdapter; refresh repeats only the adapter step. Adapter rows are Hashtables, and
 * getSelectedItem maps the selected row back to its LabeledIcon by title. Observers are kept on a
 * separate Observable, a CategoryChangeNotifier, reached through addObserver, removeObserver and
 * clearObservers.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;

import com.jalnetec.app.atlasbook.config.Category2;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.search.LabelEntry;
import com.jalnetec.app.atlasbook.search.ResultViewBinder;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.atlasbook.widget.CustomSpinner;
import com.jalnetec.app.util.ArrayUtils;
import com.jalnetec.app.util.DataAdapter;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class CategorySpinner extends CustomSpinner implements Observer {

	/**
	 * LabeledIcon entries in display order; adapter rows, indexOfValue and getSelectedItem all
	 * rely on these positions.
	 */
	protected List items2 = new ArrayList();

	/**
	 * Category code to preselect; refresh looks it up again in items2.
	 */
	protected String value = "";

	private static final String KEY_ICON = "key_icon";

	private static final String KEY_TEXT = "key_text";

	protected Observable observable;

	Context context;

	private boolean showIcons = false;

	private int promptResId;

	public CategorySpinner(Context context, int promptResId, String value) {
		this(context, promptResId, value, false);
	}

	public CategorySpinner(Context context, int promptResId, String value, boolean showIcons) {
		// context is assigned below before loadItems runs, because loadItems needs it to read the
		// localized "All" label.
		super(context, promptResId);
		observable = new CategoryChangeNotifier(this);

		this.context = context;

		this.value = value;
		this.promptResId = promptResId;
		this.showIcons = showIcons;

		// Must run before setupAdapter, since indexOfValue searches items2 and would otherwise
		// fall back to index 0.
		loadItems();
		setupAdapter(indexOfValue(value));
	}

	private void loadItems() {
		Collection categories = loadCategories();

		Iterator itr = categories.iterator();
		while (itr.hasNext()) {
			Category2 next = (Category2) itr.next();
			// Skips null categories and those whose code is all whitespace; only these are left
			// out of the spinner.
			if (next != null
					&& (next.getCode() == null || (!next.getCode().trim().equals("")))) {
				// Change "all" to the parent category name, such as "Banks".
				if (next.getName().trim().equalsIgnoreCase(
						context.getString(R.string.IDS_ALL))
						&& next.getParent().getName().length() > 0) {
					// Renamed only when the parent has a non-empty name; otherwise the row keeps
					// the "All" text.
					next.setName(next.getParent().getName());
				}

				items2.add(new LabeledIcon(next.getName().trim(), next.getCode().trim(), next
						.getIcon()));
			}
		}
	}

	/**
	 * Builds one Hashtable per item in items2, so row i of the adapter is always items2.get(i).
	 */
	private void setupAdapter(int selection) {
		// update spinner
		setPrompt(context.getString(this.promptResId));
		DataAdapter adapter;

		if (showIcons) {
			List adapterData = new ArrayList();
			for (int i = 0; i < items2.size(); i++) {
				LabeledIcon entry = (LabeledIcon) items2.get(i);

				Hashtable data = new Hashtable();
				data.put(KEY_ICON, entry.getIcon());

				// Only the row at the selection index gets a LabelEntry flagged true, so that
				// ResultViewBinder can mark it; with selection 2, rows 0, 1 and 3 are flagged
				// false.
				if (i == selection) {
					data.put(KEY_TEXT, new LabelEntry(entry.getTitle(), true));
				} else {
					data.put(KEY_TEXT, new LabelEntry(entry.getTitle(), false));
				}

				adapterData.add(data);
			}

			adapter = new DataAdapter(context, adapterData, R.layout.category_list_item, new String[] {
					KEY_ICON, KEY_TEXT }, new int[] { R.id.cl_icon, R.id.cl_text });
			adapter.setBinder(new ResultViewBinder());
			adapter.setDropDownLayout(R.layout.category_list_dropdown_item);
		} else {
			List adapterData = new ArrayList();
			for (int i = 0; i < items2.size(); i++) {
				LabeledIcon entry = (LabeledIcon) items2.get(i);

				Hashtable data = new Hashtable();
				if (i == selection) {
					data.put(KEY_TEXT, new LabelEntry(entry.getTitle(), true));
				} else {
					data.put(KEY_TEXT, new LabelEntry(entry.getTitle(), false));
				}

				adapterData.add(data);
			}

			adapter = new DataAdapter(context, adapterData, R.layout.category_list_item,
					new String[] { KEY_TEXT }, new int[] { R.id.cl_text });
		
			adapter.setBinder(new ResultViewBinder());
			adapter.setDropDownLayout(R.layout.category_list_dropdown);
		}

		setAdapter(adapter);
		setSelection(selection);
		setOnItemSelectedListener(new CategorySelectionListener(this));
	}

	/**
	 * Returns the first index whose trimmed key equals value2. A null value gives 0 without
	 * logging, while a value with no match logs an error and also gives 0.
	 */
	protected int indexOfValue(String value2) {
		int index = 0;

		if (value2 != null) {
			for (int i = 0; i < items2.size(); i++) {

				if (((LabeledIcon) items2.get(i)).getKey().trim().equals(value2)) {
					return i;
				}
			}

		} else {
			return index;
		}

		Logger.error(this, "should not have been here!");
		return index;
	}

	public void update(Observable observable, Object data) {
	}

	public void addObserver(Observer observer) {
		observable.addObserver(observer);
	}

	protected abstract Collection getSourceCategories();

	public void removeObserver(Observer observer) {
		observable.deleteObserver(observer);
	}

	/**
	 * Splits the semicolon list into codes, removes any "PLACE_HOLDER" entry, and resolves each
	 * remaining code once through the engine's category lookup. The trailing ';' adds no empty
	 * code, because split drops trailing empty strings.
	 */
	protected Collection loadCategories() {
		List categories = new ArrayList();

		String meroCode = "AE;ACC;AAMC;ABE;AHC;ABMD;AID;vzw-store;";

		String[] codes = meroCode.trim().split(";");

		String[] removeElementCodes = (String[]) new ArrayUtils().removeElement(codes,
				"PLACE_HOLDER", new String[] {});

		for (int codeIndex = 0; codeIndex < removeElementCodes.length; codeIndex++) {
			String code = removeElementCodes[codeIndex];
			boolean exist = false;
			// Linear scan over the categories collected so far, so a code repeated in the list is
			// resolved only once.
			for (Iterator i = categories.iterator(); i.hasNext();) {
				Category2 element = (Category2) i.next();
				if (element.getCode().equals(code)) {
					exist = true;
					break;
				}
			}

			if (!exist) {
				Category2 category2 = UiEngine.initialize(context).getEpHelper().getCategoryByCode(code); // it will parse the config
				categories.add(category2);
			}
		}

		return categories;
	}

	public void clearObservers() {
		observable.deleteObservers();
	}

	public void refresh() {
		setupAdapter(indexOfValue(value));
	}

	/**
	 * Looks up the row's LabelEntry and returns the LabeledIcon whose title matches. If no title
	 * matches, or the label is null, the raw Hashtable row is returned instead.
	 */
	public Object getSelectedItem() {
		Object selectedItem = super.getSelectedItem();
		LabelEntry entry = (LabelEntry) (((Hashtable) selectedItem).get(KEY_TEXT));

		Object result = selectedItem;
		for (LabeledIcon icon : (List<LabeledIcon>) items2) {
			if (entry.label != null && icon.getTitle().equals(entry.label)) {
				result = icon;
				break;
			}
		}

		return result;
	}

	public void setEnabled(boolean enabled) {

		// Whatever the flag, the view becomes non-clickable and non-focusable; only false also
		// swaps in the theme's button background.
		setClickable(false);
		setFocusable(false);
		if (!enabled) {
			setBackgroundResource(ThemeManager.getInstance().getButtonRes());
		}
	}
}
