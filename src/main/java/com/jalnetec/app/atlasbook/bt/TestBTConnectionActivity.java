/*
 * Runs a Bluetooth audio test: onCreate shows the test number, the connected headset name and a
 * non-cancelable notice, wires the Yes, No and Play Again listeners, then plays a test
 * announcement. testType and testCount are package-visible state shared with those listeners:
 * testType is set as the manager's Bluetooth type before each playback and is what Yes saves, and
 * No advances it up to testCount. onDestroy resets the manager's Bluetooth type to -1 so the type
 * under test does not outlast the screen.
 */
package com.jalnetec.app.atlasbook.bt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.pal.android.audio.BluetoothAudioManager;
import com.jalnetec.pal.android.audio.MediaPlayerImpl;
import com.alvedor.DROIDRAZR.R;

import java.io.FileOutputStream;

public class TestBTConnectionActivity extends Activity {
	private String TAG = "TestBTConnection";
	/**
	 * Starts at 1 and is raised by NoClickListener no higher than testCount; the title label shows
	 * it as the test number.
	 */
	int testType = 1;
	int testCount = 2;

	final void showMessage(int messageId) {
		UiUtilities.showAlertDialog(this, messageId, R.string.IDS_OK, 0);
	}

	/**
	 * Concatenates the engine helper's audio data for three prompt names into a private app file,
	 * replacing the previous contents. A prompt with null or empty data is logged and skipped; any
	 * exception is logged and swallowed, so playTestVoice continues regardless.
	 */
	public void writeAnnouncementAudio() {
		try {
			String voiceFileName = "annouces_bttemp.amr";
			FileOutputStream fos;
			fos = getApplicationContext().openFileOutput(voiceFileName, Context.MODE_PRIVATE);
			Logger.error(TAG, "createAudio");
			String[] testData = { "continue-on-road", "and", "prep-enter-hwy-right" };
			for (int i = 0; i < testData.length; i++) {
				Logger.debug(this, "TestData = " + testData[i]);
				String ttsName = testData[i];
				byte[] data;
				data = UiEngine.getInstance().getEpHelper().getAudioData(ttsName);
				if (data != null && data.length > 0) {
					fos.write(data);
					fos.flush();
				} else {
					Logger.error(TAG, "Read " + ttsName + " failed");
				}
			}
			fos.close();
		} catch (Exception e) {
			Logger.error(TAG, "createAudio Failed " + e.toString());
		}
	}

	/**
	 * Creates a new player on every call, rebuilds the announcement file, then sets the manager's
	 * Bluetooth type to testType before play so the type under test is in place when playback
	 * starts. The navigator volume from AppSettings is passed as the second play argument.
	 */
	public void playTestVoice() {
		// stop any previous playback
		MediaPlayerImpl mediaPlayer;
		// init
		mediaPlayer = new MediaPlayerImpl(getApplicationContext());
		if (mediaPlayer != null) {
			mediaPlayer.setCallback(new PlaybackCompletionListener(this));
		}
		if (mediaPlayer.isPlaying()) {
			Logger.error(TAG, "stop previous playing one.");
			mediaPlayer.stop();
		}
		writeAnnouncementAudio();
		String voiceFileName = "bttemp";
		String[] voiceFileNames = { voiceFileName };
		Logger.debug(this, " voiceFileName = " + voiceFileNames);
		int jbRate = AppSettings.getInstance(UiEngine.getInstance().getContext()).getNavigatorVolume();
		Logger.debug(this, " type = " + testType);
		BluetoothAudioManager.getInstance(getApplicationContext()).setBtType(testType);
		mediaPlayer.play(voiceFileNames, jbRate);
	}

	/**
	 * Needs the layout from setContentView. The title reads the test string followed by testType,
	 * for example "... 1 ".
	 */
	protected void setupViews() {
		String desc = getString(R.string.IDS_TEST_BLUETOOTH) + " " + testType + " ";

		TextView msg = (TextView) findViewById(R.id.title_test_bt);

		msg.setText(desc);

		BluetoothAudioManager bluetoothAudioManager = BluetoothAudioManager.getInstance(getApplicationContext());

		msg = (TextView) findViewById(R.id.text_connected_id);
		msg.setText(bluetoothAudioManager.getHeadsetName());

		msg = (TextView) findViewById(R.id.text_attempting);
		msg.setText("");

		// setCancelable(false) leaves OK as the only way to dismiss this notice, and
		// DialogCloseListener finishes the activity on OK.
		DialogFactory.createBuilder(this, true).setCancelable(false).setMessage(getString(R.string.IDS_USING_BT_FOR_NAV))
				.setPositiveButton(R.string.IDS_OK, new DialogCloseListener(this)).show();

		// Set click handler for the buttons
		findViewById(R.id.bt_yes).setOnClickListener(new YesClickListener(this));
		findViewById(R.id.bt_no).setOnClickListener(new NoClickListener(this));
		findViewById(R.id.play_again).setOnClickListener(new PlayAgainClickListener(this));
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.testbt);
		setupViews();
		// Runs after setupViews so the first test plays as soon as the screen opens.
		playTestVoice();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BluetoothAudioManager bluetoothAudioManager = BluetoothAudioManager.getInstance(getApplicationContext());
		bluetoothAudioManager.setBtType(-1);
	}

}
