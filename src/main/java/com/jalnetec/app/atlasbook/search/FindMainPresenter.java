/*
 * Presenter for the find main screen. bindButtons collects eight menu buttons in a fixed order and
 * registers this object as their click and focus listener. Clicks are routed by each button's tag
 * to a start or open method on FindMainView. Focus changes record the focused button's index in
 * the view. On resume and refresh, the home and work labels switch according to whether a matching
 * favorite exists, and focus returns to the recorded button.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.TextView;

import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;

public class FindMainPresenter implements View.OnClickListener, View.OnFocusChangeListener, FindViewLifecycle {

	private FindMainView view;

	/**
	 * Order matters: an index here is the position passed to setSelectedPosition and read back
	 * through getSelectedPosition, so adding or reordering buttons shifts those indices.
	 */
	private ArrayList<View> buttons = new ArrayList<View>();

	/**
	 * onClick compares these constants with View.getTag().toString(), so each must equal its
	 * button's tag string exactly.
	 */
	private static final String enterAddressTag = "enter_an_address";
	private static final String findPlaceTag = "find_a_place";
	private static final String favoritesTag = "favorites";
	private static final String recentsTag = "recents";
	private static final String setupHomeTag = "setup_my_home";
	private static final String setupWorkTag = "setup_my_work";
	private static final String moviesEventsTag = "movies_events";
	private static final String contactsTag = "contacts";

	public FindMainPresenter(FindMainView view) {
		this.view = view;
	}

	/**
	 * bindButtons must have filled the list before this runs, because the saved selected position
	 * is used as an index into buttons.
	 */
	private void updateHomeWorkLabels() {
		// update the label
		if (Utilities.loadFavoriteByType(this.view.getApplicationContext()) == null) {
			((TextView) this.view.findViewById(R.id.hometextview))
					.setText(R.string.IDS_SET_UP_HOME);
		} else {
			((TextView) this.view.findViewById(R.id.hometextview))
					.setText(R.string.IDS_MY_HOME);
		}

		if (Utilities.loadFavoriteByType2(this.view.getApplicationContext()) == null) {
			((TextView) this.view.findViewById(R.id.worktextview))
					.setText(R.string.IDS_SET_UP_WORK);
		} else {
			((TextView) this.view.findViewById(R.id.worktextview))
					.setText(R.string.IDS_MY_WORK);
		}

		// reset focus to the last focused button
		if (this.view.getSelectedPosition() != -1) {
			this.buttons.get(this.view.getSelectedPosition())
					.requestFocus();
		}

	}

	@Override
	public void bindButtons() {
		// add buttons to held list
		buttons.add(this.view.findViewById(R.id.btn_enter_an_address));
		buttons.add(this.view.findViewById(R.id.btn_find_a_place));
		buttons.add(this.view.findViewById(R.id.btn_favorites));
		buttons.add(this.view.findViewById(R.id.btn_recents));
		buttons.add(this.view.findViewById(R.id.btn_setup_my_home));
		buttons.add(this.view.findViewById(R.id.btn_setup_my_work));
		buttons.add(this.view.findViewById(R.id.btn_movies_events));
		buttons.add(this.view.findViewById(R.id.btn_contacts));

		for (View button : buttons) {

			if (button != null) {
				button.setOnClickListener(this);
				button.setOnFocusChangeListener(this);
			}
		}
	}

	@Override
	public void onResume() {
		updateHomeWorkLabels();
	}

	@Override
	public void onRefresh() {
		updateHomeWorkLabels();
	}

	@Override
	public void onClick(View v) {
		// Views without a tag are ignored, and a tag matching none of the constants does nothing.
		if (v.getTag() != null) {
			String tag = v.getTag().toString();
			if (tag.equals(this.enterAddressTag)) {

				this.view.startAddressSearch();

			} else if (tag.equals(this.findPlaceTag)) {

				this.view.startFindBusiness();

			} else if (tag.equals(this.favoritesTag)) {

				this.view.startFavoritePicker();

			} else if (tag.equals(this.recentsTag)) {

				this.view.startLocationPicker();

			} else if (tag.equals(this.setupHomeTag)) {

				this.view.openWorkPlace();

			} else if (tag.equals(this.setupWorkTag)) {

				this.view.openHomePlace();

			} else if (tag.equals(this.moviesEventsTag)) {

				this.view.showChildView();

			} else if (tag.equals(this.contactsTag)) {

				this.view.startCountryPicker();

			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// indexOf returns -1 for a view not in the list, the same value that marks no focus.
			this.view.setSelectedPosition(buttons.indexOf(v));
		} else {
			// Losing focus stores -1, so the saved position only holds while a button has focus.
			this.view.setSelectedPosition(-1);
		}
	}

}
