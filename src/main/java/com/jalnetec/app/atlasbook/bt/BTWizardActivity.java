/*
 * Bluetooth audio setup screen: onCreate inflates the layout and gives this activity to a checkbox
 * listener and two button listeners, which read the headset name from BluetoothAudioManager and
 * report back through showMessage. The test button starts TestBTConnectionActivity for a result,
 * and any RESULT_OK that comes back closes this wizard. The Back key is consumed here and shows
 * the phone-speakers notice instead of leaving.
 */
package com.jalnetec.app.atlasbook.bt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

public class BTWizardActivity extends Activity {
	String TAG = "BTWizard";

	private static final int REQUEST_TEST = 1;

	/**
	 * Package-visible so the listener classes can raise an alert for the given string resource
	 * with a single OK button.
	 */
	final void showMessage(int messageId) {
		UiUtilities.showAlertDialog(this, messageId, R.string.IDS_OK, 0);
	}

	/**
	 * Must run after setContentView, because every findViewById here needs the inflated layout.
	 */
	protected void setupListeners() {
		((CheckBox) findViewById(R.id.CheckBox01)).setOnCheckedChangeListener(new WizardCheckListener(this));

		// Set click handler for the buttons
		findViewById(R.id.test_compatibity).setOnClickListener(new TestConnectionClickListener(this));
		findViewById(R.id.use_speakers).setOnClickListener(new SpeakersClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult and resultCode = " + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any child that returns RESULT_OK ends the wizard;
		// the test screen's setResult only arrives here once that screen finishes.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.btwizard);
		setupListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for Back stops the default handling that would close the activity; other
		// keys go to super.
		boolean processed = false;
		   if (keyCode == KeyEvent.KEYCODE_BACK) {
		      showMessage(R.string.IDS_USING_PHONE_SPEAKERS);
		      processed = true;
		   } else {
		      processed = super.onKeyDown(keyCode, event);
		   }
		  
		   return processed;
		
	}
}
