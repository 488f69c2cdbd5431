/*
 * Map screen activity that hands most lifecycle, menu, dialog, key and result events to a
 * MainMapController created in onCreate. It builds its own options menu and adds the location
 * prompt dialog 1006, whose No and cancel clear the pending action. It also supplies a progress
 * privacy listener for id 1. Most handlers call the controller without a null check, so they rely
 * on onCreate having run first.
 */
package com.jalnetec.app.atlasbook.map;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.searchdata.PrivacyListener;
import com.jalnetec.app.atlasbook.mainmenu.MainMapController;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.DebugLog;
import com.alvedor.DROIDRAZR.R;

public class TileMapFeatureActivity extends BaseActivity {
	private static final int LOCATION_DIALOG_ID = 1006;
	/**
	 * Only onRecognitionResult and onActivityResult check this for null before using it.
	 */
	MainMapController mapController;

	private PrivacyListener createProgressListener() {
		DebugLog.trace(this, "[getProgressUnBlockListener]");
		return new ProgressUnblockListener(this, this);
	}

	@Override
	protected void onRecognitionResult(int inputid, String msg) {
		super.onRecognitionResult(inputid, msg);
		if (this.mapController != null) {
			this.mapController.onNotify(inputid, msg);
		}
	}

	@Override
	 public void populateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.tilemap_menu, menu);
        // The inflated update-location item is hidden, and a feedback item with id 15 is added
        // between the map menu and the basic options.
        menu.findItem(R.id.map_update_location).setVisible(false);
        menu.add(0, 15, 0, R.string.IDS_GIVE_FEEDBACK).setIcon(R.drawable.report_error);
        inflater.inflate(R.menu.basic_option_menu, menu);
    }

    @Override
    public void prepareOptionsMenu(Menu menu) {
        if(menu != null) {
            menu.clear();
            this.populateOptionsMenu(menu);
        }

        // The controller adjusts the freshly built menu before the home item is considered.
        this.mapController.onPrepareMenu(menu);
        AppSettings setting = AppSettings.getInstance(this);
        // When the configured home is "map", the home item is hidden.
        if(setting.getHome().equals("map") && menu.findItem(R.id.menu_home) != null) {
            menu.findItem(R.id.menu_home).setVisible(false);
        }

    }

    @Override
	public void showLocationPrompt() {
		showDialog(1006);
	}

	@Override
	protected PrivacyListener createPrivacyListener(int listenerId) {
		DebugLog.trace(this, "[createListener]");
		// Only id 1 gets the map-specific progress listener; other ids use the base activity's.
		switch (listenerId) {
		case 1:
			return createProgressListener();
		default:
			return super.createPrivacyListener(listenerId);
		}
	}


	public void showMyLocation() {
		this.mapController.showMyLocation();
	}

	public double[] getMapCenter() {
		return this.mapController.getMapCenter();
	}

	public boolean isFollowMeOn() {
		return this.mapController.isFollowMeOn();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (this.mapController != null)
			this.mapController.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onBackPressed() {
		// The controller gets the first chance, and the default back action runs only when it
		// reports the key unhandled.
		if (!this.mapController.onBackPressedHandled())
			super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.mapController.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The controller is created with this activity and the map layout, and its onResume is
		// called here, at creation.
		this.mapController = new MainMapController(this, R.layout.tilemap_activity);
		this.mapController.onResume();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The controller may supply any dialog; only ids it returns null for fall back to the
		// location prompt or the base dialogs.
		Dialog dialog = this.mapController.createDialog(id);
		if (dialog == null) {
			switch (id) {
			case 1006:
				// Yes is a list item that opens location settings, No only clears the pending
				// action, and cancelling does the same as No.
				DialogBuilder2 builder = DialogFactory.createBuilder(this);
				builder.setItems(R.string.IDS_YES,
						new LocationSettingsListener(this));
				builder.setNeutralButton(R.string.IDS_NO, new NoButtonListener(
						this));
				builder.setOnCancelListener(new CancelClearListener(this));
				dialog = builder.build();
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
			}
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		this.mapController.onDestroy();
		DebugLog.info("tilemap", "tile map activity destory");
		super.onDestroy();
	}

	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	// A long press of key code 82 that was not canceled is consumed without action; every
	    	// other key goes to the base handler.
	    	return keyCode == 82 && event.isLongPress()
	    			&& !event.isCanceled() ? true : super.onKeyDown(keyCode,
	    			event);
	    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items the controller handles stop here; home and exit get extra handling but still reach
        // the base handler.
        if(this.mapController.onMenuItemSelected(item)) {
            return true;
        } else {
            switch(item.getItemId()) {
                case R.id.menu_home:
                    AppNavigator.goToMain(this);
                    break;
                 case R.id.menu_exit:
                    // Showing the dialog waits until the activity is ready instead of happening
                    // directly in the menu callback.
                    UiUtilities.runWhenReady(this, new ShowGpsDialogRunnable(this));
                     break;
            }

            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mapController.onFocusChanged(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mapController.onPauseActivity();
    }

    @Override
    protected void onStop() {
        this.mapController.onStop();
        super.onStop();
    }
}
