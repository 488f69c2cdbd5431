/*
 * Collects a start and a destination in two location wizards, each preset from the intent, and
 * hands them with the route option to the session manager when the preview listener calls
 * startPlanTrip. Only the start wizard reports content changes to this activity.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.core.SessionManager;
import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

/**
 * The plan-trip form: a start and a destination (location wizards, preset by the extras
 * nav_locwizard_start_key / nav_locwizard_dest_key), the route options of nav_route_option_key,
 * and the preview button that starts a plan-trip session (DownloadDialogActivity, then
 * ViewRouteActivity).
 */
public class PlanTripActivity extends BaseActivity {

	Context context;
	/**
	 * -1 when the intent carries no route option; the value is passed on unchanged to the session.
	 */
	int routeOptionKey = -1;
	LocWizardDropDownBtn locationWizard;
	LocWizardDropDownBtn destinationWizard;
	Button previewButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		UiUtilities.hideWindowTitle(this);
		setContentView(R.layout.navigation_main_activity);

		this.routeOptionKey = getIntent().getIntExtra("nav_route_option_key", -1);

		this.locationWizard = new LocWizardDropDownBtn(this);
		this.locationWizard.setType(getIntent().getStringExtra("nav_locwizard_start_key"), 1);
		this.locationWizard.setOnContentChangedListener(new PlanTripLocationListener(this));
		((LinearLayout) findViewById(R.id.navigation_main_start_parent)).addView(this.locationWizard);

		// Unlike the start wizard, the destination wizard has no content listener.
		this.destinationWizard = new LocWizardDropDownBtn(this);
		this.destinationWizard.setType(getIntent().getStringExtra("nav_locwizard_dest_key"), 2);
		((LinearLayout) findViewById(R.id.navigation_main_destination_parent)).addView(this.destinationWizard);

		findViewById(R.id.navigation_main_option_btn).setOnClickListener(new PlanTripOptionsClickListener(this));
		this.previewButton = (Button) findViewById(R.id.btn_preview);
		this.previewButton.setOnClickListener(new PlanTripClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The button is re-enabled and both wizards are refreshed on every resume, so returning to
		// this form shows the current places and a usable button.
		this.previewButton.setEnabled(true);
		this.locationWizard.refresh();
		this.destinationWizard.refresh();
	}

	/**
	 * Starts a plan-trip session between the two places with the chosen route options; without
	 * a destination the preview button is enabled again and nothing starts.
	 */
	void startPlanTrip(String action) {
		if (!this.destinationWizard.hasLocation()) {
			// The button is enabled again and the destination wizard opens, so the user can pick a
			// destination and try again.
			this.previewButton.setEnabled(true);
			this.destinationWizard.openWizard();
			return;
		}
		// Both places are read from the wizards at this moment, so any change made before the
		// click is included.
		SessionManager.getInstance().startDirectionsSession(this, this.locationWizard.getPlaceAndRecord(),
				this.destinationWizard.getPlaceAndRecord(), action, this.routeOptionKey, (byte) 4, true);
	}
}
