/*
 * Activity listing airport search results, built on the same paging base as the other result
 * lists. Requests are posted as AirportRequestTask runnables on its handler, dialogs come from
 * AirportResultTask by fixed id, and the wizard's location type, selected position and place mode
 * are read from the intent in onCreate.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.commonui.SessionCache;
import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.DebugLog;
import com.alvedor.DROIDRAZR.R;

public class AirportResultList extends AbsResultListActivity
{
	/**
	 * Both fields start from the intent's selected position, which defaults to 1 when absent.
	 */
	int initialPosition;

	SessionCache airportCache;

	int airportPosition;

	private Handler handler = new Handler();

	/**
	 * The field defaults are replaced in onCreate. The extra lookup also defaults to true, but
	 * locationType becomes null if its extra is missing.
	 */
	boolean addressPlaceMode = true;

	String locationType = "";

	AirportResultTask dialogHelper = new AirportResultTask(this, handler);

	@Override
	public final void populateOptionsMenu(final Menu menu) {
        final MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.basic_option_menu, menu);
	}

	@Override
	public final void showResults(final SearchResultPager sr) {
		// Only stores whether more pages exist.
		pending = (sr).isPaged();
	}

	@Override
    public final void requestMoreResults() {
		// The request runs later from the handler queue, not inside the call.
		handler.post(new AirportRequestTask(this));
	}

	@Override
	public final Resources getResources(){
		LocaleUtils.verifyLocale(getBaseContext());
		return super.getResources();
	}

	/**
	 * Both list title images are hidden. The header view is not enabled here; the base onResume
	 * enables it once a cache exists.
	 */
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiUtilities.hideWindowTitle(this);
		setContentView(R.layout.res_list_with_header);
		final TextView tvtext = (TextView) findViewById(R.id.l_r_title_info);
		UiUtilities.applyTextStyle(this, tvtext, R.string.IDS_SEARCH_RESULTS);
		findViewById(R.id.img_list_title).setVisibility(View.GONE);
		findViewById(R.id.img_list).setVisibility(View.GONE);
		resultListView = (CustomListView) findViewById(R.id.res_wh_list);
		attachScrollListener(resultListView.getListView());
		resultListView.setOnItemClickListener(new AirportResultItemClickListener(this));
		resultListView.setOnItemSelectedListener(new AirportSpinnerListener(this));
		initialPosition = airportPosition = this.getIntent().getIntExtra("LOC_WIZARD_SELECTED_POSITION", 1);
		locationType = this.getIntent().getStringExtra("LOC_WIZARD_TYPE");
		addressPlaceMode = this.getIntent().getBooleanExtra("SEARCH_ADDRESS_PLACE_MODE", true);

		DebugLog.debug(this, "creat");
		resultAdapter = new AirportResultAdapter(this);
		resultListView.setAdapter(resultAdapter);
	}

	@Override
	public final Dialog onCreateDialog(final int id) {
		// Unknown dialog ids yield null.
		switch (id) {
			case 3927453:
				return dialogHelper.getErrorDialog();
			case 3927451:
				return dialogHelper.showProgressDialog();
			case 3927452:
				return dialogHelper.showOkDialog();
			case 3927450:
				return UiUtilities.createExitDialog(this);
		}
		return null;
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		// Returns false for items other than home and exit, so they fall through to other
		// handlers.
		boolean processed = true;
		switch (item.getItemId()) {
			case R.id.menu_home:
				AppNavigator.exitNavigation(this);
				break;
			case R.id.menu_exit:
				UiUtilities.runWhenReady(this, new AirportShowDialogTask(this));
				break;
			default:
				processed = false;
				break;
		}
		return processed;
	}

}
