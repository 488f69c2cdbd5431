/*
 * Builds the carousel choices as a list of PrivacyOption entries and saves the enabled ones to
 * settings. The constructor calls initialize, which loads entries from two parallel resource
 * arrays and then appends database categories. Only after that does it mark saved codes and the
 * local-weather and roadside-assistance entries as enabled, since marking needs the list filled.
 * saveSelections persists codes by defaultEnabled, not by selected.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.config.Category2;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CarouselOptions {
	public static final String ALL_EVENTS_NAME = "All Events";
	public static final int DEFAULT_SLOT_COUNT = 7;
	List options;
	private Context context;

	public CarouselOptions(final Context _context, final SimpleCallback simpleCallback) {
		super();
		options = new ArrayList();
		context = _context;
		initialize();
	}

	private void loadFromDatabase() {
		for (final Category2 category : UiEngine.initialize(context).getEpHelper()
				.getCategories(true)) {
			options.add(new PrivacyOption(category.getName().trim(), category.getCode().trim(),
					false));
		}
	}

	private void loadFromResources() {
		final String[] stringArray = context.getResources().getStringArray(
				R.array.carousel_option_text);
		final String[] stringArray2 = context.getResources().getStringArray(
				R.array.carousel_option_code);
		// Each text index is also read from the code array, so both resource arrays need the same
		// length.
		for (int i = 0; i < stringArray.length; ++i) {
			if (stringArray2[i].trim().equals("CAROUSEL_VALUE_FUEL")) {
			}
			options.add(new PrivacyOption(stringArray[i].trim(), stringArray2[i].trim(), false));
		}
	}

	private void initialize() {
		loadFromResources();
		loadFromDatabase();
		markSavedSelections();
		markLocalWeather();
		markRoadsideAssistance();
	}

	/**
	 * Matches by trimmed localized name and stops at the first hit, so at most one entry is
	 * enabled here.
	 */
	private void markLocalWeather() {
		final String trim = context.getString(R.string.IDS_LOCAL_WEATHER).trim();
		final Iterator<PrivacyOption> iterator = options.iterator();
		while (iterator.hasNext()) {
			final PrivacyOption privacyOption = iterator.next();
			if (trim.equals(privacyOption.getName().trim())) {
				privacyOption.setDefaultEnabled(true);
				break;
			}
		}
	}

	/**
	 * Same first-match rule as the weather step, using the roadside label instead.
	 */
	private void markRoadsideAssistance() {
		final String trim = context.getString(R.string.IDS_ROADSIDE_ASSISTANCE).trim();
		final Iterator<PrivacyOption> iterator = options.iterator();
		while (iterator.hasNext()) {
			final PrivacyOption privacyOption = iterator.next();
			if (trim.equals(privacyOption.getName().trim())) {
				privacyOption.setDefaultEnabled(true);
				break;
			}
		}
	}

	/**
	 * A saved code marks its entry both default-enabled and selected; with saved [A] and entries A
	 * and B, only A is marked.
	 */
	private void markSavedSelections() {
		final String[] carouselItems = AppSettings
				.getInstance(UiEngine.getInstance().getContext()).getCarouselItems(new Boolean[0]);
		final Iterator<PrivacyOption> iterator = options.iterator();
		while (iterator.hasNext()) {
			final PrivacyOption privacyOption = iterator.next();
			for (int i = 0; i < carouselItems.length; ++i) {
				if (carouselItems[i].trim().equals(privacyOption.getCode().trim())) {
					privacyOption.setDefaultEnabled(true);
					privacyOption.setSelected(true);
					break;
				}
			}
		}
	}

	/**
	 * Codes are collected in list order; with no enabled entry an empty array is passed to
	 * saveCarousel.
	 */
	protected void saveSelections() {
		final ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < options.size(); ++i) {
			if (((PrivacyOption) options.get(i)).isDefaultEnabled()) {
				list.add(((PrivacyOption) options.get(i)).getCode());
			}
		}
		AppSettings.getInstance(UiEngine.getInstance().getContext())
				.saveCarousel(list.toArray(new String[0]));
	}
}
