/*
 * Runs one speech-recognition session as a sequence of dialogs and returns the recognized text to
 * the caller. onCreate starts recognition through UiEngine and passes resultCallback. Engine
 * status comes back through ResultHandler and MessageTask on uiHandler and drives the methods
 * here. Those methods move state from recording to working, and then to error or ambiguous,
 * rebuilding the matching dialog each time. A single result, or a pick from the ambiguous list, is
 * dispatched to the engine and returned as the RESULT_OK extra, while cancel paths return
 * RESULT_CANCELED. The music stream is muted during recording, and a lazily created player plays
 * the announcement beep or an apology clip.
 */
package com.jalnetec.app.atlasbook.asr;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetec.ab.asr.SpeechRecognitionAnnouncement;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.ResultCodes;
import com.jalnetec.app.atlasbook.core.SpeechRecognitionController;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.nb.NBException;
import com.jalnetec.pal.android.audio.MediaPlayerImpl;
import com.alvedor.DROIDRAZR.R;

public class ASRActivity
    extends BaseActivity {
        /**
         * Error codes as they arrive in STATUS_ERROR payloads. showError sorts these and the 1100x
         * codes below into three message groups and hands any other code to ErrorMessages.
         */
        private static final int ERROR_SERVER_ABORT = 11006;
        private static final int ERROR_SPEECH_TIMEOUT = 11007;
        private static final int ERROR_INTERNAL_A = 10001;
        private static final int ERROR_INTERNAL_B = 10002;
        /**
         * State values; onResume rebuilds the dialog for every state except STATE_IDLE.
         */
        private static final int STATE_IDLE = 0;
        private static final int STATE_RECORDING = 1;
        private static final int STATE_ERROR = 2;
        private static final int STATE_WORKING = 3;
        private static final int STATE_AMBIGUOUS = 4;
        /**
         * Written by onRecordingStart, showWorkingDialog, handleResults and showError. Read by
         * onResume, and by showError to decide whether to play the apology clip.
         */
        private int state;
        private static final int ERROR_RECOGNIZER_FAILED = 11001;
        private static final int ERROR_RECOGNIZER_BUSY = 11002;
        private static final int ERROR_RECOGNIZER_TIMEOUT = 11003;
        private static final int ERROR_NO_MATCH = 11004;
        private static final int ERROR_NO_SPEECH = 11005;
        /**
         * The last result set, kept so onResume can rebuild the ambiguous list.
         */
        private String[] lastResults;
        /**
         * Code of the last error shown, kept so onResume can rebuild the error dialog.
         */
        int errorCode;
        AnimationDrawable animation;
        /**
         * The array the ambiguous list adapter is built from; AmbiguousItemClickListener indexes
         * it by the clicked position.
         */
        String[] ambiguousResults;
        private RecordingEffectView effectView;
        /**
         * True while the beep for a held announcement is playing. onBeepFinished acts only while
         * it is set, and showError clears it so that the apology clip finishing does not run
         * EnableButtonsTask.
         */
        private boolean beepPending;
        /**
         * Set by finish so that the onPause which follows skips cancelRecognition.
         */
        private boolean finishing;
        /**
         * Created on the first playSound and reused; stopSound releases it and sets it back to
         * null.
         */
        private MediaPlayerImpl player;
        /**
         * Records whether this activity muted the music stream, so muteAudio and unmuteAudio each
         * change the stream only once per cycle.
         */
        private boolean audioMuted;
        /**
         * Every show builds a new dialog; these references let other phases and the listeners
         * dismiss whichever one is up.
         */
        ThemedDialog recordingDialog;
        private ThemedDialog workingDialog;
        ThemedDialog errorDialog;
        ThemedDialog ambiguousDialog;

        /**
         * Field initializers run before this body, so the null defaults on uiHandler and
         * resultCallback are replaced here. The no-argument Handler binds to the looper of the
         * constructing thread, and ResultHandler posts every engine status to it.
         */
        public ASRActivity()
        {
            state = STATE_IDLE;
            beepPending = false;
            finishing = false;
            player = null;
            audioMuted = false;
            uiHandler = new Handler();
            resultCallback = new ResultHandler(this);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Recognition begins as soon as the activity is created; TryAgainClickListener
            // restarts it through the same method.
            startRecognition();
        }

        Handler uiHandler = null;
        ResultCodes resultCallback = null;
@Override
protected void onPause()
{
	// A pause that is not part of finishing cancels the session, which in turn finishes the
	// activity. When finish runs first, the flag stops cancellation from being dispatched a second
	// time.
	if(!finishing)
		cancelRecognition();
	super.onPause();
}

@Override
public void onResume() {
	super.onResume();
	switch (state) {
	case STATE_RECORDING:
		showRecordingDialog();
		break;
	case STATE_ERROR:
		// state is already STATE_ERROR here, so showError rebuilds the dialog without replaying
		// the apology clip.
		showError(errorCode);
		break;
	case STATE_WORKING:
		showWorkingDialog();
		break;
	case STATE_AMBIGUOUS:
		showAmbiguousResults(lastResults);
		break;
	}
}


/**
 * Forwards levels to the wave view of the most recent recording dialog; only showRecordingDialog
 * sets effectView.
 */
void updateAmplitude(double _amplitude,double _amplitudeMax, double _amplitudeMin)
{
      effectView.setAmplitude(_amplitude, _amplitudeMax, _amplitudeMin);
}


        /**
         * For audio type 1 the announcement is held and a beep is played first. When playback
         * ends, onBeepFinished passes EnableButtonsTask to performDefaultAction, and that task
         * calls onAudioPlayed. Any other type is acknowledged at once.
         */
        void handleAnnouncement(SpeechRecognitionAnnouncement announcement)
        {
            if(announcement.getAudioType() == 1)
            {
                // Buttons -1 and -2 stay disabled while the beep plays, so Done and Cancel cannot
                // interrupt it; EnableButtonsTask turns them back on.
                recordingDialog.getButton(-1).setEnabled(false);
                recordingDialog.getButton(-2).setEnabled(false);
                pendingAnnouncement = announcement;
                beepPending = true;
                playSound(R.raw.asr_beep);
            } else
            {
                announcement.onAudioPlayed();
            }
        }
        /**
         * Holds the announcement from the start of the beep until EnableButtonsTask calls
         * onAudioPlayed on it.
         */
        SpeechRecognitionAnnouncement pendingAnnouncement;
        /**
         * Sends the chosen text to the engine as request 50012, together with the controller's
         * screen, session id, provider session id and a fixed "en-US" tag.
         */
        void sendRecognizedText(String text)
        {
            SpeechRecognitionController controller = UiEngine.initialize(this).getSpeechRecognitionController();
            UiEngine.initialize(this).dispatch(50012, new Object[] {
                controller.getAsrScreen(), controller.getSessionId(), text, controller.getProviderSessionId(), "en-US"
            }, null);
        }

        /**
         * Picks the outcome by result count. More than one result shows a choice list, and the
         * user's pick is finished by AmbiguousItemClickListener. Exactly one result is dispatched
         * and returned at once.
         */
        void handleResults(String results[])
        {
            lastResults = results;
            if(workingDialog != null && workingDialog.isShowing())
                workingDialog.dismiss();
            // With zero results neither branch runs: the working dialog is gone, no other dialog
            // is shown, and the activity stays open.
            int count = results.length;
            if(count > 1)
            {
                state = STATE_AMBIGUOUS;
                showAmbiguousResults(results);
            } else
            if(count == 1)
            {
                sendRecognizedText(results[0]);
                Intent intent = new Intent();
                intent.putExtra("RecognizedText", results[0]);
                // The caller reads the text from the "RecognizedText" extra.
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        /**
         * Dismisses the working dialog first so that only the error dialog is on screen.
         */
        void handleError(int code)
        {
            if(workingDialog != null && workingDialog.isShowing())
                workingDialog.dismiss();
            showError(code);
        }

        /**
         * Builds the choice list from results and stores the array so item clicks can index it.
         * Cancel and Back both end the session through cancelRecognition.
         */
        private void showAmbiguousResults(String results[])
        {
            ambiguousResults = results;
            CancelClickListener cancelListener = new CancelClickListener(this);
            CancelKeyListener keyListener = new CancelKeyListener(this);
            AmbiguousItemClickListener itemClickListener = new AmbiguousItemClickListener(this);
            DialogBuilder2 builder = DialogFactory.createContextDialog(this, false);
            LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(R.layout.asr_ambiguous_result, null);
            builder.setCustomView(layout);
            builder.setCanceledOnTouchOutside(true);
            builder.setNeutralButton(R.string.IDS_CANCEL, cancelListener);
            builder.setOnKeyListener(keyListener);
            ambiguousDialog = builder.build();
            ListView listView = (ListView)layout.findViewById(R.id.asr_ambiguous_list);
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.custom_list_item, results);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
            ambiguousDialog.show();
        }

        /**
         * Shows the recording dialog before dispatching request 40000 with the RequestType extra
         * (0 when absent). resultCallback receives the status updates that follow.
         */
        final void startRecognition()
        {
            showRecordingDialog();
            UiEngine.initialize(this).dispatch(40000, new Object[] {
                Integer.valueOf(getIntent().getIntExtra("RequestType", 0))
            }, resultCallback);
        }

        /**
         * Called when the engine reports recording has started; it marks the phase and dispatches
         * 40001.
         */
        final void onRecordingStart()
        {
            state = STATE_RECORDING;
            UiEngine.initialize(this).dispatch(40001, new Object[0], null);
        }

        /**
         * A single player serves every clip, and its PlaybackListener reports each completion to
         * onBeepFinished whichever clip was played.
         */
        private void playSound(int resId)
        {
            if(player == null)
            {
                player = new MediaPlayerImpl(this);
                player.setCallback(new PlaybackListener(this));
            }
            player.playResource(resId);
        }

        /**
         * Mutes the music stream while recording; onRecordingEnd,
         * cancelRecognition and finish unmute it.
         */
        final void onRecordingReady()
        {
            muteAudio();
            recordingDialog.getButton(-1).setEnabled(true);
            recordingDialog.getButton(-2).setEnabled(true);
        }

        /**
         * Replaces the recording dialog with an error dialog offering Try again and Cancel. The
         * message text is chosen from the code, and errorCode is saved for onResume.
         */
        private void showError(int code)
        {
            errorCode = code;
            if(recordingDialog != null && recordingDialog.isShowing())
                recordingDialog.dismiss();
            StopClickListener stopListener = new StopClickListener(this);
            TryAgainClickListener tryAgainListener = new TryAgainClickListener(this);
            ErrorKeyListener keyListener = new ErrorKeyListener(this);
            DialogBuilder2 builder = DialogFactory.createContextDialog(this, false);
            LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(R.layout.asr_error_layout, null);
            builder.setCustomView(layout);
            builder.setCanceledOnTouchOutside(true);
            builder.setItems(R.string.IDS_TRY_AGAIN, tryAgainListener);
            builder.setNeutralButton(R.string.IDS_CANCEL, stopListener);
            errorDialog = builder.build();
            TextView textView = (TextView)layout.findViewById(R.id.asr_error_text);
            String message;
            // For example, ERROR_NO_MATCH (11004) shows the "didn't get" text and plays the
            // apology clip. ERROR_INTERNAL_A (10001) shows the internal-error text. An unlisted
            // code is wrapped in an NBException for ErrorMessages.
            if(code == ERROR_NO_MATCH || code == ERROR_NO_SPEECH || code == ERROR_SPEECH_TIMEOUT)
            {
                message = getString(R.string.IDS_SORRY_I_DIDNT_GET);
                // The clip plays only on entering the error phase, not when onResume rebuilds the
                // dialog.
                if(state != STATE_ERROR)
                {
                    beepPending = false;
                    // The Spanish clip is used only for the exact locale "es-MX"; every other
                    // locale gets the English clip.
                    if(UiEngine.getInstance().getE2Helper().getCurrentLocale().equals("es-MX"))
                        playSound(R.raw.sorry_es);
                    else
                        playSound(R.raw.sorry_en);
                }
            } else
            if(code == ERROR_RECOGNIZER_FAILED || code == ERROR_RECOGNIZER_BUSY || code == ERROR_RECOGNIZER_TIMEOUT || code == ERROR_SERVER_ABORT)
                message = getString(R.string.IDS_ASR_ERROR);
            else
            if(code == ERROR_INTERNAL_B || code == ERROR_INTERNAL_A)
                message = getString(R.string.IDS_ASR_INTERNAL_ERROR);
            else
                message = ErrorMessages.getErrorMessage(new NBException(code));
            textView.setText(message);
            errorDialog.setOnKeyListener(keyListener);
            state = STATE_ERROR;
            errorDialog.show();
        }

        /**
         * The working dialog may already be up, because DoneClickListener shows it when Done is
         * pressed; the check prevents a second copy.
         */
        final void onRecordingEnd()
        {
            unmuteAudio();
            if(workingDialog == null || workingDialog != null && !workingDialog.isShowing())
                showWorkingDialog();
        }

        /**
         * Releases the player only while a clip is playing; an idle player is kept for the next
         * playSound.
         */
        final void stopSound()
        {
            if(player != null && player.isPlaying())
            {
                player.releaseMainPlayer();
                player = null;
            }
        }

        /**
         * Each call builds a new dialog and points effectView at its wave view, so amplitude
         * updates always reach the visible meter.
         */
        private void showRecordingDialog()
        {
            RecordCancelClickListener cancelListener = new RecordCancelClickListener(this);
            DoneClickListener doneListener = new DoneClickListener(this);
            RecordingKeyListener keyListener = new RecordingKeyListener(this);
            DialogBuilder2 builder = DialogFactory.createContextDialog(this, false);
            LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(R.layout.asr_dialog_layout, null);
            builder.setView(layout);
            builder.setCanceledOnTouchOutside(true);
            effectView = (RecordingEffectView)layout.findViewById(R.id.wave);
            builder.setItems(R.string.IDS_DONE, doneListener);
            builder.setNeutralButton(R.string.IDS_CANCEL, cancelListener);
            builder.setOnKeyListener(keyListener);
            recordingDialog = builder.build();
            recordingDialog.show();
        }

        /**
         * Entered from Done or from onRecordingEnd; it closes the recording dialog and waits for
         * results or an error.
         */
        final void showWorkingDialog()
        {
            state = STATE_WORKING;
            if(recordingDialog != null && recordingDialog.isShowing())
                recordingDialog.dismiss();
            WorkingCancelClickListener cancelListener = new WorkingCancelClickListener(this);
            WorkingKeyListener keyListener = new WorkingKeyListener(this);
            DialogBuilder2 builder = DialogFactory.createContextDialog(this, false);
            LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(R.layout.asr_working_layout, null);
            builder.setView(layout);
            builder.setCanceledOnTouchOutside(true);
            builder.setNeutralButton(R.string.IDS_CANCEL, cancelListener);
            builder.setOnKeyListener(keyListener);
            workingDialog = builder.build();
            workingDialog.show();
        }

        /**
         * Dispatches 40003 to the engine, restores audio, closes whichever dialogs are showing and
         * finishes with RESULT_CANCELED. Each dialog is checked for null because a session can end
         * before some phases were ever reached.
         */
        final void cancelRecognition()
        {
            UiEngine.initialize(this).dispatch(40003, new Object[0], null);
            unmuteAudio();
            if(recordingDialog != null && recordingDialog.isShowing())
                recordingDialog.dismiss();
            if(workingDialog != null && workingDialog.isShowing())
                workingDialog.dismiss();
            if(errorDialog != null && errorDialog.isShowing())
                errorDialog.dismiss();
            if(ambiguousDialog != null && ambiguousDialog.isShowing())
                ambiguousDialog.dismiss();
            setResult(RESULT_CANCELED, null);
            finish();
        }

        /**
         * The flag makes repeated calls harmless; only the first call after an unmute touches the
         * stream.
         */
        private void muteAudio()
        {
            if(!audioMuted)
            {
                AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                audioMuted = true;
            }
        }

        private void unmuteAudio()
        {
            if(audioMuted)
            {
                AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                audioMuted = false;
            }
        }

        /**
         * Reached after any clip finishes; only a pending announcement beep leads to
         * EnableButtonsTask.
         */
        public void onBeepFinished()
        {
            if(beepPending)
                performDefaultAction(false, new EnableButtonsTask(this));
        }

        @Override
        public void finish()
        {
            // Set first so that the onPause caused by finishing does not call cancelRecognition.
            finishing = true;
            unmuteAudio();
            // Every exit, whether with a result or a cancel, dispatches 40004 through this
            // override.
            UiEngine.initialize(this).dispatch(40004, new Object[0], null);
            super.finish();
        }

}
