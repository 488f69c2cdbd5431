/*
 * Builds a home-screen shortcut that starts navigation to a chosen destination with chosen route
 * options. The destination comes from a drop-down wizard, which opens as soon as the screen is
 * created. The wizard and this screen share the picked Place through SessionCache under the
 * button's key. On resume the cached place fills in the name field and labels, and the cache entry
 * is removed in onDestroy. Saving is meant to call validateInput and then installShortcut, which
 * broadcasts a launcher install intent. That intent carries a BlankNavActivity intent whose
 * "context" extra is the app2app URL from buildShortcutUrl.
 */
package com.jalnetec.app.atlasbook;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.commonui.SessionCache;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.preference.AvoidRouteOptions;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

public class ShortcutCreateActivity extends BaseActivity {

	private EditText nameEditText;

	private LocWizardDropDownBtn destinationButton;
	private TextView optionButton;
	private AvoidRouteOptions routeOptions;

	/**
	 * Holds the value returned when loadRouteOption registers the loaded options with the store;
	 * it is -1 until then.
	 */
	int trafficOption = -1;

	private ImageView optionIcon;

	/**
	 * These ids are the values onCreateDialog switches on.
	 */
	private final int DIALOG_NO_NAME = 0;
	private final int DIALOG_NO_DESTINATION = 1;
	private final int DIALOG_SAVING = 2;
	private final int DIALOG_ERROR = 3;

	private final long pollIntervalMillis = 1000;

	/**
	 * Set when any activity result comes back, so that the next onResume does not overwrite the
	 * name field from the cached place.
	 */
	private boolean returnedFromActivity = false;

	/**
	 * True only between onResume and onPause; onBackPressed uses it to decide whether to call the
	 * default back handling.
	 */
	private boolean resumed = false;


	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 5000) {
			// For request code 5000 the privacy dialog is dismissed before the result is passed
			// on.
			dismissPrivacyDialog();
		}
		super.onActivityResult(requestCode, resultCode, data);
		returnedFromActivity = true;
    }

	@Override
	public void onBackPressed() {
		// The optional jump to the home screen always runs, but the default back handling runs
		// only while resumed.
		returnToHome();

		if (resumed)
			super.onBackPressed();
	}

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The engine is initialized before anything below uses UiEngine.
        UiEngine.initialize(this.getApplicationContext());

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.navigation_shortcut_create);


        UiUtilities.applyTextStyle(this, (TextView) findViewById(R.id.navigation_main_title),
                        R.string.IDS_CREATE_SHORTCUT);

        nameEditText = (EditText)findViewById(R.id.text);

        destinationButton = new LocWizardDropDownBtn(ShortcutCreateActivity.this);
        destinationButton.setHasPrefix(false);

		String locWizardKey = getIntent().getStringExtra("LOC_WIZARD_TYPE");
		destinationButton.setType(locWizardKey, 6);

        ((LinearLayout)findViewById(R.id.navigation_main_destination_parent))
        		.addView(destinationButton, new LinearLayout.LayoutParams(
        				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        optionButton = (TextView) findViewById(R.id.navigation_main_option_button);
		optionButton.setOnClickListener(new RouteOptionClickListener(this));

		optionIcon = (ImageView) findViewById(R.id.navigation_main_option_btn);


		Button saveButton = (Button)findViewById(R.id.save);


		saveButton.setOnClickListener(new ShowProgressClickListener(this));

	    // The route options are loaded before describe and getVehicleIcon are called, because
	    // routeOptions is null until loadRouteOption runs. A missing extra passes key -1.
	    loadRouteOption(getIntent().getIntExtra("nav_route_option_key", -1));
	    optionButton.setText(routeOptions.describe(this));
        optionIcon.setImageResource(routeOptions.getVehicleIcon());

		// The destination wizard opens right away, so the user picks a place before anything else.
		destinationButton.openWizard();
    }


    @Override
    protected void onDestroy()
    {
        // The static pending message is cleared so that it does not carry over to another
        // BaseActivity.
        BaseActivity.pendingMessage = null;
        // Removes the place shared with the wizard, so a later shortcut screen does not start with
        // this destination.
        SessionCache.getInstance(this.getApplicationContext()).remove(this.destinationButton.getKey());
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
	protected void onResume() {
	    super.onResume();


	    Place p = SessionCache.getInstance(this.getApplicationContext()).getPlace(this.destinationButton.getKey());
	    if (p != null){
	        // The place name is used first and the airport code is the fallback; neither is
	        // written when returning from another activity, so a name the user typed is kept.
	        if (p.getName() != null && p.getName().length()>0 && !returnedFromActivity){
	        	this.nameEditText.setText(p.getName());
	        }else if( p.getLocation().getAirport().length()>0 && !returnedFromActivity){
	        	this.nameEditText.setText(p.getLocation().getAirport());
	        }
	        // The cached request and the button label both show the default address lines of the
	        // chosen location.
	        SessionCache.getInstance(this.getApplicationContext()).getRequest(this.destinationButton.getKey())
				.setLabel(Utilities.getAddressLinesDefault(p.getLocation()));
		    this.destinationButton.getLabel().setText(Utilities.getAddressLinesDefault(p.getLocation()));
		}
	    // The flag is reset here, so it only affects the first resume after an activity result.
	    returnedFromActivity = false;
	    resumed = true;
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The option text and icon are refreshed each time the window gains focus, so changes
            // made while focus was elsewhere are shown.
            showRouteOptions();
        }
    }

    // Display settings are not applied on this screen
    @Override
	protected void applyDisplaySettings() {}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id){
			case DIALOG_NO_NAME:
				dialog = ThemeManager.getInstance().createNoticeDialog(this, new DismissDialogListener(this), "No Shortcut Name");
				break;
			case DIALOG_NO_DESTINATION:
				dialog = ThemeManager.getInstance().createNoticeDialog(this, new CancelDialogListener(this), "No Destination");
				break;
			case DIALOG_SAVING:
				ProgressDialog3 pd = DialogFactory.createKeyableProgressDialog(this, null);
				pd.setMessage(getString(R.string.IDS_SAVE) + "...");
				pd.setCancelable(false);
				dialog = pd.asAlertDialog();
				break;
			case DIALOG_ERROR:
				dialog = ThemeManager.getInstance().createNoticeDialog(this, new FinishClickListener(this), "Error");
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}

		return dialog;
	}

	/**
	 * The name is checked before the destination, and only the first failure is shown as a toast.
	 * A name of only spaces counts as empty because it is trimmed first.
	 */
	final boolean validateInput(){
		if ( this.nameEditText.getEditableText().toString().trim().length()== 0){
			Utilities.showToastText((Context) this, getString(R.string.IDS_PLEASE_ENTER_A_SHORTCUT_NAME));
			return false;
		}
		else if (!this.destinationButton.hasLocation()){
			Utilities.showToastText((Context) this, getString(R.string.IDS_PLEASE_ENTER_A_DESTINATION));
			return false;
		}else{
			return true;
		}
	}

	void showRouteOptions(){
	if (this.routeOptions != null) {
			this.optionButton.setText(this.routeOptions.describe(this));
			this.optionIcon.setImageResource(this.routeOptions.getVehicleIcon());
		}
	}

	private void loadRouteOption(int key) {
		// The options are fetched for the key, and then addOptions registers them and returns the
		// value kept in trafficOption.
		this.routeOptions = UiEngine.initialize(this).getRouteOptionsStore().getOptions(key);
		this.trafficOption = UiEngine.initialize(this).getRouteOptionsStore().addOptions(this.routeOptions, false);

	}

	final void installShortcut() {
			// Intent i is the one the shortcut fires later: it opens BlankNavActivity with
			// one_touch set and the app2app URL. The outer intent asks the launcher to install it.
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setClass(getApplicationContext(), BlankNavActivity.class);

			Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

			i.putExtra("one_touch", true);
			// The place is read from SessionCache under the destination key, and buildShortcutUrl
			// dereferences it without a null check.
			i.putExtra("context", buildShortcutUrl(
					SessionCache.getInstance(this.getApplicationContext()).getPlace(this.destinationButton.getKey())));
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, i);
			// The name is trimmed here as well, matching the check in validateInput.
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.nameEditText.getText().toString().trim());
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(this, R.drawable.shortcut_icon));
			sendBroadcast(intent);
	}

	final void returnToHome(){
		boolean returnToMainScreen = getIntent().getBooleanExtra("main_exit", false);
		// The "main_exit" extra defaults to false, so nothing happens unless the caller asked to
		// exit to the home screen.
		if (returnToMainScreen) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			this.startActivity(i);
			// Event 4003 is dispatched with false after the home screen is started.
			UiEngine.getInstance().dispatch(4003, new Object[] { false }, null);
		}
	}


	/////////////////////////////////////////////////////////////////////////////////////
	// ------------- routing option -------------
	private String buildShortcutUrl(Place p) {
	    // Builds the app2app navigate URL as "key=value&" pairs, ending with lat and lon and no
	    // trailing "&". For example, vehicle 0, route 1, no avoid or show flags, extra 1 and city
	    // "A&B" give
	    // "...&navvehicletype=car&navroutetype=shortest&navtraffic=N&city=A%26B&lat=..&lon=..".
	    boolean[] navShow = AvoidRouteOptions.extractNavShow(this.routeOptions,
	            AvoidRouteOptions.NAV_SHOW_FLAGS);
	    boolean[] avoidShow = AvoidRouteOptions.extractAvoidFlags(this.routeOptions, AvoidRouteOptions.AVOID_FLAGS);

	    //Setting Vehicletype
	    int vehicleType = this.routeOptions.getVehicleType();
	    int routeType = this.routeOptions.getRouteType();
	    int extraOption = this.routeOptions.getExtraFlags();

	    Location location = p.getLocation();

	    StringBuilder stringBuilder = new StringBuilder(
		"alvedor:app2app?version=1.0&credential=123&commands=N&immediate=T&");

	    // Vehicle types other than 0 to 3 fall back to car.
	    switch (vehicleType) {
		case 0:
		    stringBuilder.append("navvehicletype=car&");
		    break;
		case 1:
		    stringBuilder.append("navvehicletype=truck&");
		    break;
		case 2:
		    stringBuilder.append("navvehicletype=bicycle&");
		    break;
		case 3:
		    stringBuilder.append("navvehicletype=pedestrian&");
		    break;
		default:
		    stringBuilder.append("navvehicletype=car&");
		    break;
	    }

	    // Route types other than 0 to 2 fall back to fastest.
	    switch (routeType) {
		case 0:
		    stringBuilder.append("navroutetype=fastest&");
		    break;
		case 1:
			stringBuilder.append("navroutetype=shortest&");
		    break;
			case 2:
			stringBuilder.append("navroutetype=easiest&");
			break;
		default:
		    stringBuilder.append("navroutetype=fastest&");
		    break;
	    }

	    StringBuilder avoidString = new StringBuilder("");


	    // avoidShow is indexed in parallel with AVOID_FLAGS. Letters are appended in array order,
	    // one per set entry (1 C, 2 T, 16 F, 4 H), and any other flag value adds nothing.
	    for (int i = 0; i < avoidShow.length; i++) {
			switch (AvoidRouteOptions.AVOID_FLAGS[i]) {
				case 1:
					if (avoidShow[i])
						avoidString.append("C");
					break;
				case 2:
					if (avoidShow[i])
						avoidString.append("T");
					break;
				case 16:
					if (avoidShow[i])
						avoidString.append("F");
					break;
				case 4:
					if (avoidShow[i])
						avoidString.append("H");
					break;
				default:
					break;
			}
	    }
	    // The navavoid parameter is left out entirely when no avoid letter was added.
	    if (avoidString.length() > 0) {
	    	stringBuilder.append("navavoid=" + avoidString.toString()).append('&');
	    }

	    StringBuilder showString = new StringBuilder("");
	    // navShow is indexed in parallel with NAV_SHOW_FLAGS, with 1 S, 4 C, 2 J and 8 P, in array
	    // order.
	    for (int i = 0; i < navShow.length; i++) {
		switch (AvoidRouteOptions.NAV_SHOW_FLAGS[i]) {
		case 1:
		    if (navShow[i])
		        showString.append("S");
		    break;
		case 4:
		    if (navShow[i])
		        showString.append("C");
		    break;
		case 2:
		    if (navShow[i])
		        showString.append("J");
		    break;
		case 8:
		    if (navShow[i])
		        showString.append("P");
		    break;
		default:
		    break;
		}
	    }
	    if (showString.length() > 0) {
	        stringBuilder.append("navshow=" + showString.toString()).append('&');
	    }

	    // Only extra flags 0, 1 and 2 add navtraffic (A, N and D); any other value leaves the
	    // parameter out.
	    switch (extraOption) {
			case 0:
				stringBuilder.append("navtraffic=A").append('&');
			    break;
			case 1:
				stringBuilder.append("navtraffic=N").append('&');
			    break;
			case 2:
				stringBuilder.append("navtraffic=D").append('&');
			    break;
	    }

	    if (p.getName() != null && p.getName().length() > 0){
		// Only "&" is escaped, as "%26", so that text fields cannot start new parameters; other
		// characters go in unchanged.
		stringBuilder.append("name=" + p.getName().replace("&", "%26")).append('&');
	    }

	    if (location.getAreaName().length() > 0){
		stringBuilder.append("locname=" + location.getAreaName().replace("&", "%26")).append('&');
	    }

	    if (location.getStreet().length() > 0){
		stringBuilder.append("street=" + location.getStreet().replace("&", "%26")).append('&');
	    }

	    if (location.getAddress().length() > 0){
		stringBuilder.append("address=" + location.getAddress().replace("&", "%26")).append('&');
	    }

	    if (location.getCrossStreet().length() > 0){
		stringBuilder.append("xstreet=" + location.getCrossStreet().replace("&", "%26")).append('&');
	    }

	    if (location.getCity().length() > 0){
		stringBuilder.append("city=" + location.getCity().replace("&", "%26")).append('&');
	    }

	    if (location.getCounty().length() > 0){
		stringBuilder.append("county=" + location.getCounty().replace("&", "%26")).append('&');
	    }

	    if (location.getState().length() > 0){
		stringBuilder.append("state=" + location.getState().replace("&", "%26")).append('&');
	    }

	    if (location.getPostalCode().length() > 0){
		stringBuilder.append("postal=" + location.getPostalCode().replace("&", "%26")).append('&');
	    }

	    if (location.getCountry().length() > 0){
		stringBuilder.append("country=" + location.getCountry().replace("&", "%26")).append('&');
	    }

	    if (location.getAirport().length() > 0){
		stringBuilder.append("airportcode=" + location.getAirport().replace("&", "%26")).append('&');
	    }

	    // Latitude and longitude are always appended, even when every text field is empty.
	    stringBuilder.append("lat=" + location.getLatitude()).append('&');
	    stringBuilder.append("lon=" + location.getLongitude());

	    return stringBuilder.toString();

	}
}
