/*
 * Runs one speech recognition session as a state machine over a platform recorder, a speech
 * detector and a streaming upload handler. initialize must come first: it builds the prompt table
 * and enters the starting state, which creates the recorder, detector, buffer queue, stream
 * handler and session ID. startSpeechRecognition then plays the ready prompt, and recording begins
 * only when that prompt finishes. Audio chunks collect in a queue and go to the server in numbered
 * batches, the last one flagged as end of speech. Detector and server callbacks drive the state
 * changes, and server callbacks are passed on to the caller's listener.
 */
package sdk;

import com.jalnetec.ab.asr.SpeechRecognitionAnnouncement;
import com.jalnetec.ab.asr.SpeechRecognitionManager;
import com.jalnetec.ab.asr.SpeechRecognitionManagerConfig;
import com.jalnetec.ab.asr.SpeechRecognitionManagerListener;
import com.jalnetec.ab.asr.SpeechStreamHandler;
import com.jalnetec.ab.asr.SpeechStreamInformation;
import com.jalnetec.ab.asr.SpeechStreamListener;
import com.jalnetec.ab.asr.SpeechStreamParameters;
import com.jalnetec.ab.debug.ABQALogger;
import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.IConfigData;
import com.jalnetec.pal.media.AudioBuffer;
import com.jalnetec.pal.media.AudioException;
import com.jalnetec.pal.media.AudioFormat;
import com.jalnetec.pal.media.AudioRecorder;
import com.jalnetec.pal.media.RecorderListener;
import com.jalnetec.util.UUID;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Controller for the speech recognition manager.
 */

public class AsrController extends SpeechRecognitionManager implements SpeechStreamListener,
        RecorderListener, AudioAnnouncement.AnnouncementListener2 {

    /**
     * Starts idle with nothing allocated; startSpeechRecognition throws until initialize has moved
     * the controller into the starting state.
     */
    public AsrController(SpeechRecognitionManagerListener managerListener, NBContext nbContext) {
        this.managerListener = managerListener;
        this.nbContext = nbContext;
        state = STATE_IDLE;
    }

    /**
     * Converts audio format to server audio type name.
     *
     * @param fmt Audio format
     * @return Server audio type name ot null if audio format is not supported
     */
    private static String formatToServerName(AudioFormat fmt) {
        // Null means unsupported, and initRecorder treats null as failure. For example a type 0
        // format at 16 bits and 16000 Hz gives "wav16", while the same type at 8 bits or at 22050
        // Hz falls through both checks and stays null.
        String result = null;
        switch (fmt.getType()) {
        case 0:
            if (fmt.getBitDepth() == 16) {
                switch (fmt.getSampleRate()) {
                case 8000:
                    result = "wav";
                    break;

                case 16000:
                    result = "wav16";
                    break;
                }
            }
            break;

        case 1:
            result = "amr";
            break;

        case 2:
            result = "qcp";
            break;

        case 4:
            // Unlike type 0, the bit depth is not checked here; only the sample rate picks the
            // name, and any rate other than 8000 or 16000 leaves null.
            switch (fmt.getSampleRate()) {
            case 8000:
                result = "spx";
                break;

            case 16000:
                result = "spx16";
                break;
            }
            break;
        }
        return result;
    }

    private static final int PLAY_NONE = 0;
    /**
     * Prompt codes travel as the announcement's audio type: 1 is the ready tone, while 2, 3 and 4
     * are used as literals elsewhere and match the end-tone, no-speech and low-conf-score
     * instruction names in PromptTable.promptName.
     */
    private static final int PLAY_READY = 1;

    /**
     * Plays requested prompt.
     *
     * @param what What to play.
     */
    private void playAnnouncement(byte what) {
        String prompt[];

        // The pair holds the sound ID first and the display text second. The screen comes from
        // params, so startSpeechRecognition must have stored them before any prompt plays; the
        // controller is passed in as the announcement's listener together with the code byte that
        // onAnnouncementDone later switches on.
        prompt = promptTable.getPrompts(what, params.getAsrScreen());
        AudioAnnouncement ann = new AudioAnnouncement(this, prompt[0], prompt[1], what);
        managerListener.onPlayAnnounce(ann);
    }

    /**
     * Table of information regarding various AudioAnnouncements.
     */
    private static class PromptTable {
        private static final String DEFAULT_SCREEN = "default";
        /**
         * Built-in sound ID and text pairs keyed by prompt code, used only when the table was
         * built without config data.
         */
        private static Hashtable DEFAULT_PROMPTS = new Hashtable(
                4
        );
        static {
            DEFAULT_PROMPTS.put(new Byte((byte) PLAY_READY), new String[]{"ready-tone", "Ready"});
            DEFAULT_PROMPTS.put(new Byte((byte) 2),
                    new String[]{"end-tone", "Stop listening"});
            DEFAULT_PROMPTS.put(new Byte((byte) 3),
                    new String[]{"default-say-an-address",
                    "Say an address, business name, or category... such as nearest coffee."});
            DEFAULT_PROMPTS.put(new Byte((byte) 4),
                    new String[]{"default-i-am-sorry", "I'm sorry, I didn't get that. Please say an address, business name, or category... such as nearest coffee"});
        }

        /**
         * Null when no config data was supplied; getPrompts then answers from DEFAULT_PROMPTS
         * instead of the screens.
         */
        private DataNode root;
        /**
         * asr-screen nodes keyed by their name attribute; a later screen with the same name
         * replaces an earlier one.
         */
        private Hashtable screens;

        public PromptTable(IConfigData cfg) {
            if (cfg != null) {
                root = (DataNode) cfg.getNative();
                screens = new Hashtable();
                for (Enumeration e = root.getChildrenByName("asr-screen"); e.hasMoreElements();) {
                    DataNode node = (DataNode) e.nextElement();
                    screens.put(ResponseValues.getString(node, "name"), node);
                }
            }
        }

        /**
         * Maps a prompt code to the instruction name searched for in a screen; an unknown code
         * gives null, which findInstruction never matches because equalsIgnoreCase(null) is false.
         */
        private String promptName(byte what) {
            String result;
            switch (what) {
                case PLAY_READY:
                    result = "ready-tone";
                    break;

                case 2:
                    result = "end-tone";
                    break;

                case 3:
                    result = "no-speech";
                    break;

                case 4:
                    result = "low-conf-score";
                    break;

                default:
                    result = null;
                    break;
            }
            return result;
        }

        /**
         * The code byte is not used; the sound ID is read from the id attribute of the
         * instruction's single sound child.
         */
        private String soundIdOf(DataNode node, byte what) {
            return ResponseValues.getStringOrEmpty(NodeUtils.getSingleChild(node, "sound"), "id");
        }

        private String textDataOf(DataNode node, byte what) {
            return ResponseValues.getStringOrEmpty(NodeUtils.getSingleChild(node, "text"), "data");
        }

        /**
         * Returns the first instruction whose name matches ignoring case, or null if none does.
         */
        private DataNode findInstruction(DataNode screenNode, byte what) {
            String name = promptName(what);
            DataNode node;
            for (Enumeration e = screenNode.getChildrenByName("instruction");
                    e.hasMoreElements();) {
                node = (DataNode) e.nextElement();
                if (ResponseValues.getStringOrEmpty(node, "name").equalsIgnoreCase(name)) {
                    return node;
                }
            }
            return null;
        }

        /**
         * Uses the named screen's instruction when that screen exists and has one, otherwise the
         * instruction from the screen named default. For example with a screen "map" that lacks a
         * ready-tone instruction, the result stays {null, null} and both entries are filled from
         * the default screen.
         */
        public String[] getPrompts(byte what, String screenId) {
            String[] result;
            DataNode node;
            DataNode screen;

            // The shared default array is returned directly, and a code outside 1 to 4 gives null.
            if (root == null) {
                result = (String[]) DEFAULT_PROMPTS.get(new Byte(what));
            } else {
                result = new String[2];
                boolean useDefaultScreen = true;
                if (screens.containsKey(screenId)) {
                    // use prompts from specified screen
                    screen = (DataNode) screens.get(screenId);
                    node = findInstruction(screen, what);
                    if (node != null) {
                        result[0] = soundIdOf(node, what);
                        result[1] = textDataOf(node, what);
                        useDefaultScreen = false;
                    }
                }

                if (useDefaultScreen) {
                    node = findInstruction((DataNode) screens.get(DEFAULT_SCREEN), what);
                    // Whenever this branch runs, the named screen was missing or had no matching
                    // instruction, so both entries are still null and both come from the default
                    // screen.
                    if (result[0] == null) {
                        result[0] = soundIdOf(node, what);
                    }
                    if (result[1] == null) {
                        result[1] = textDataOf(node, what);
                    }
                }
            }
            return result;
        }
    }

    /**
     * Audio buffers queue implementation
     */
    private static class AudioBufferQueue {
        /**
         * totalBytes holds the summed data length of the queued buffers, so size reports bytes,
         * not buffer count, without walking the vector.
         */
        private Vector buffers;
        private int totalBytes;

        public AudioBufferQueue() {
            buffers = new Vector(15);
        }

        public synchronized int size() {
            return totalBytes;
        }

        /**
         * Drops buffers from the head while their sequence number is below sn. For example with
         * buffers 3, 4, 5, 6 and sn 5, buffers 3 and 4 go and size falls by their lengths; since
         * it stops at the first buffer at or above sn, anything lower queued behind it is kept.
         */
        public synchronized void discardBefore(int sn) {
            for (int i = 0, cnt = buffers.size(); i < cnt; i++) {
                // Always reads index 0 because each removal shifts the next buffer to the head;
                // cnt, taken at the start, bounds the loop.
                AudioBuffer buffer = (AudioBuffer) buffers.elementAt(0);
                if (buffer.getSequenceNumber() < sn) {
                    buffers.removeElementAt(0);
                    totalBytes -= buffer.getData().length;
                } else {
                    break;
                }
            }
        }

        /**
         * Null buffers are ignored and do not change the byte count.
         */
        public synchronized void add(AudioBuffer buffer) {
            if (buffer != null) {
                buffers.addElement(buffer);
                totalBytes += buffer.getData().length;
            }
        }

        /**
         * Concatenates all queued data in arrival order and empties the queue, resetting the count
         * to 0; returns null when nothing is queued. The catch only satisfies the IOException
         * declared by OutputStream.write, since ByteArrayOutputStream writes to memory.
         */
        public synchronized byte[] toByteArray() {
            byte[] result;

            if (buffers.size() == 0) {
                result = null;
            } else {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                for (Enumeration e = buffers.elements(); e.hasMoreElements();) {
                    AudioBuffer buffer = (AudioBuffer) e.nextElement();
                    try {
                        os.write(buffer.getData());
                    } catch (IOException ioe) {
                    }
                }
                buffers.removeAllElements();
                totalBytes = 0;
                result = os.toByteArray();
            }
            return result;
        }

        public synchronized void clear() {
            buffers.removeAllElements();
        }
    }

    /**
     * Internal state of the controller.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_STARTING = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_SPEECH = 3;
    /**
     * Entering STOPPING stops the recorder and sends the final batch; onEndOfSpeech and
     * stopListening both request it, and setState turns away the second request because the state
     * is already STOPPING.
     */
    private static final int STATE_STOPPING = 4;
    private static final int STATE_NO_SPEECH = 5;
    private static final int STATE_CANCELLED = 6;
    private static final int STATE_ERROR = 7;

    private static IDebug LOG = Debug.getDebug(Debug.DEBUG_SOURCE_ASR);

    /**
     * Current STATE_* value; it is assigned only in setState, under the controller lock.
     */
    private int state;
    /**
     * Indicates if start sequence was started but not finished.
     */
    private boolean startPending;

    private NBContext nbContext;
    private SpeechRecognitionManagerConfig config;
    /**
     * Stored by startSpeechRecognition; playAnnouncement reads the screen from it and
     * uploadIfReady copies language, location and screen into each batch.
     */
    private SpeechStreamParameters params;
    private PromptTable promptTable;
    /**
     * Caller's listener from startSpeechRecognition; every SpeechStreamListener callback in this
     * class forwards to it.
     */
    private SpeechStreamListener streamListener;
    private SpeechRecognitionManagerListener managerListener;

    private AudioRecorder recorder;

    /**
     * recordFormat is what the recorder captures and what the detector is built for; encodeFormat
     * is null when the recorder does not encode, in which case recorded chunks are queued
     * directly.
     */
    private AudioFormat recordFormat, encodeFormat;
    /**
     * Name sent with each batch, derived from encodeFormat when present, otherwise from
     * recordFormat.
     */
    private String serverFormat;

    private SpeechDetector silenceDetector;
    /**
     * Obtained with this controller as its listener in startSession; resetSession cancels its
     * request if one is in progress.
     */
    SpeechStreamHandler streamHandler;

    /**
     * Created per session and set to null by resetSession; handleAudioBuffer touches it only in
     * the recording and speech states.
     */
    private AudioBufferQueue audioQueue;

    /**
     * Fresh UUID string per session, sent with every batch of that session.
     */
    private String sessionId;
    /**
     * Numbers batches from 0 within a session and is incremented after each batch task is queued.
     */
    private int sequenceNumber;
    /**
     * Time of the last batch in milliseconds; 0 means nothing has been sent this session, which
     * makes the first non-empty check send at once.
     */
    private long lastUploadTime;

    /**
     * Handles speech detector events.
     */
    private class RecorderEventHandler implements SpeechDetector.SpeechDetectorListener {
        public RecorderEventHandler() {
        }

        /**
         * No speech was detected after the start of recording. Stops recording and plays the
         * no-speech prompt.
         */
        @Override
        public void onNoSpeechTimeout() {
            // The state is not changed here; the no-speech prompt's completion reaches
            // finishSpeech, which either restarts or goes idle.
            LOG.info("No speech was detected, stop recording");
            logAsrEvent(5);
            // Stopping here releases the recorder and the detector before the prompt plays, so no
            // further chunks are analysed.
            stopRecording();
            playAnnouncement((byte) 3);
        }

        @Override
        public void onAmplitude(double energy, double[] spectrum) {
            managerListener.onLoudnessChanged(energy, spectrum);
        }

        @Override
        public void onEndOfSpeech(int lastSpeechBuffer) {
            LOG.info("Last Audible chunk detected: " + lastSpeechBuffer);
            // Only the first move into STOPPING plays the end tone; if stopListening already got
            // there, setState refuses and nothing plays.
            if (updateState(STATE_STOPPING)) {
                playAnnouncement((byte) 2);
            }
        }

        @Override
        public void onBeginOfSpeech(int firstSpeechBuffer) {
            LOG.info("First Audible chunk detected: " + firstSpeechBuffer);
            // Drops the chunks recorded before speech so the first batch starts at the first
            // audible chunk; the move from RECORDING to SPEECH then sends whatever is left in the
            // queue.
            audioQueue.discardBefore(firstSpeechBuffer);
            updateState(STATE_SPEECH);
        }
    }

    /**
     * Updates state and notifies the listener. Returns true if state was indeed updated and false
     * if not. See setState()
     *
     * @param newState
     * @return true if state was indeed updated and false if not. See setState()
     */
    private boolean updateState(int newState) {
        // The listener hears only real transitions; a refused or repeated state produces no
        // callback.
        boolean result = false;
        if (setState(newState)) {
            managerListener.onStateChanged(state);
            result = true;
        }
        return result;
    }

    /**
     * Initializes listening session: recorder, speech detector, upload queue, stream handler and
     * session ID.
     */
    private void startSession() {
        LOG.info("ASRController initializing...");
        // This runs inside setState for STARTING, so the exception escapes before the assignment
        // and the state stays as it was.
        if (!initRecorder()) {
            throw new IllegalArgumentException("Can't retrieve Audio Recorder instance");
        }
        // The detector is built for recordFormat, so it has to be created after initRecorder has
        // set that format.
        silenceDetector = new SpeechDetector(new RecorderEventHandler(), recordFormat, config
                .getSpeechDetectionPreferences());
        lastUploadTime = 0;
        sequenceNumber = 0;
        audioQueue = new AudioBufferQueue();
        // The handler reports back to this controller, which forwards each callback to
        // streamListener.
        streamHandler = SpeechStreamHandler.getHandler(this, nbContext);
        sessionId = generateSessionId();
        LOG.info("Generated sessionID: " + sessionId);
    }

    /**
     * Updates the internal state. Called from state chart methods, always within locked section.
     * Return whether the state was updated.
     *
     * @param newState
     * @return Whether the state was updated.
     */
    private synchronized boolean setState(int newState) {
        // Each case performs the side effects of entering the new state before the assignment and
        // may refuse by returning false, leaving the state unchanged.
        boolean result = false;
        if (newState != state) {
            switch (newState) {
                case STATE_IDLE :
                    resetSession();
                    break;

                case STATE_STARTING :
                    resetSession();
                    startSession();
                    break;

                case STATE_RECORDING :
                    // After stopRecording has cleared the recorder, RECORDING is refused until a
                    // new session is started.
                    if (recorder != null) {
                        recorder.startRecording();
                    } else {
                        return result;
                    }
                    break;

                case STATE_SPEECH :
                    // Speech is accepted only straight from RECORDING, and entering it sends a
                    // batch if one is due.
                    if (state == STATE_RECORDING) {
                        uploadIfReady(0);
                    } else {
                        return result;
                    }
                    break;

                case STATE_STOPPING :
                    // Recording stops even when the transition is then refused because no
                    // recording is under way.
                    stopRecording();
                    // From SPEECH or RECORDING the remaining audio goes up as the final batch with
                    // the end flag set; from any other state the request is refused.
                    if (state == STATE_SPEECH || state == STATE_RECORDING) {
                        uploadIfReady(1);
                    } else {
                        return result;
                    }
                    break;

                default :
                    // STATE_NO_SPEECH, STATE_CANCELLED and STATE_ERROR have no case here and
                    // throw.
                    throw new IllegalArgumentException("Can't update state, unknown argument");
            }
            LOG.info("State changed: " + state + "->" + newState);
            state = newState;
            // Only STARTING, RECORDING and SPEECH log a QA event here; the stop event is logged by
            // stopRecording, and stopListening and cancelSpeechRecognition log their own.
            switch (state) {
                case STATE_RECORDING :
                    logAsrEvent(1);
                    break;

                case STATE_SPEECH :
                    logAsrEvent(3);
                    break;

                case STATE_STARTING :
                    logAsrEvent(0);
                    break;
            }
            result = true;
        } else {
            LOG.info("State wasn't changed!");
        }
        return result;
    }

    /**
     * Throws exception if state is not as expected.
     *
     * @param expected
     */
    private synchronized void checkState(int expected) {
        if (state != expected) {
            throw new IllegalStateException("Wrong state: " + state);
        }
    }

    /**
     * Obtains instance of the recorder class, retrieves supported audio formats.
     *
     * @return true if the recorder is available and its format is supported by the server
     */
    private boolean initRecorder() {
        boolean result = false;

        // Returns false when there is no recorder, no recording format, or no server name for the
        // format to be uploaded; startSession turns false into IllegalArgumentException.
        recorder = NBInternal.getInstance().getPlatform().getAudioRecorder();
        if (recorder != null) {
            // The chunk period from the speech detection preferences is handed to the recorder, so
            // recorder and detector share the same period setting.
            recorder.initialize(this, config.getSpeechDetectionPreferences().getChunkPeriod());

            recordFormat = recorder.getRecordingAudioFormat();
            if (recordFormat != null) {
                LOG.info("recording audio format: " + recordFormat.toMIMEType());
                encodeFormat = recorder.getEncodingAudioFormat();
                // Without an encoder the recorded format itself is uploaded, so it must be one
                // formatToServerName can name.
                if (encodeFormat == null) {
                    LOG.info("AudioRecorder doesn't support encoding");
                    serverFormat = formatToServerName(recordFormat);
                } else {
                    LOG.info("Encoding audio format: " + encodeFormat.toMIMEType());
                    serverFormat = formatToServerName(encodeFormat);
                }
                if (serverFormat == null) {
                    LOG.error("Audio format is not supported by the server!");
                } else {
                    LOG.info("Server audio format: " + serverFormat);
                    result = true;
                }
            }
        }
        return result;
    }

    private void playReadyTone() {
        playAnnouncement((byte) PLAY_READY);
    }

    /**
     * Starts uploading if requested by the parameter.
     *
     * @param reason 0 while speech continues, 1 at the end of speech
     */
    private void uploadIfReady(int reason) {
        // With reason 0 a batch goes out when the queue holds more bytes than the maximum upload
        // size, when the upload interval has passed with data waiting, or when nothing has been
        // sent yet and data is waiting. For example with a 500 ms interval, a batch sent at t=1000
        // and few queued bytes, a chunk at t=1300 waits and one at t=1600 triggers the next batch.
        // Reason 1 always sends.
        boolean doUpload = false;
        long now = System.currentTimeMillis();
        // Read before toByteArray empties the queue; at end of speech a zero count still sends a
        // batch, only without audio.
        int audioCount = audioQueue.size();
        SpeechStreamParameters params;

        switch (reason) {
            case 0 :
                if (audioCount > config.getMaxUploadDataSize()) {
                    doUpload = true;
                } else if (((now - lastUploadTime) > config.getUploadInterval())
                        && (audioCount > 0)) {
                    doUpload = true;
                } else if ((lastUploadTime == 0) && (audioCount > 0)) {
                    doUpload = true;
                }
                break;

            case 1 :
                doUpload = true;
                break;
        }
        if (doUpload) {
            // A fresh parameter object per batch copies language, location and screen from the
            // caller's parameters in this.params and adds the session ID and sequence number.
            params = new SpeechStreamParameters();
            params.setLang(this.params.getLang());
            params.setSequenceID(sequenceNumber);
            params.setSessionID(sessionId);
            params.setLocation(this.params.getLocation());
            params.setAsrScreen(this.params.getAsrScreen());
            if (audioCount != 0) {
                params.setAudio(new SpeechStreamParameters.Audio(serverFormat, audioQueue
                        .toByteArray()));
            }
            if (reason == 1) {
                params.setEndSpeech(1);
            }
            // Sending runs as a separate task; the sequence number and upload time advance as soon
            // as it is queued, not when it completes.
            NBInternal.runTask(new SpeechStreamAction(this, params));
            sequenceNumber++;
            lastUploadTime = now;
        }
    }

    /**
     * Called after the no-speech prompt finished. Restarts listening once, otherwise goes idle.
     */
    private void finishSpeech() {
        if (startPending) {
            // first attempt gave no speech: reset pending start...
            startPending = false;
            // ...and issue start again
            updateState(STATE_STARTING);
            // Confirms that the restart entered STARTING, throwing IllegalStateException
            // otherwise, before the ready tone is played again.
            checkState(STATE_STARTING);
            playReadyTone();
        } else {
            updateState(STATE_IDLE);
        }
    }

    private void logAsrEvent(int event) {
        // QA events are logged only in builds with QA logging on, tagged with the current session
        // ID, which is null between sessions.
        if (BuildConfig.QA_LOGGING) {
            ABQALogger.logOneShotAsrEvent(sessionId, event);
        }
    }

    /**
     * Tears down what startSession creates; it runs on entering IDLE and before each new start, so
     * a new session begins with no recorder, no queue and sequence number 0, while config and
     * params are kept.
     */
    private void resetSession() {
        stopRecording();
        if (audioQueue != null) {
            audioQueue.clear();
            audioQueue = null;
        }

        // Only a request still in progress is cancelled; the handler reference itself is kept.
        if ((streamHandler != null) && (streamHandler.isRequestInProgress())) {
            streamHandler.cancelRequest();
        }
        recordFormat = null;
        encodeFormat = null;
        sessionId = null;
        sequenceNumber = 0;
    }

    /**
     * Stops recording.
     */
    private synchronized void stopRecording() {
        // A second call finds both references cleared and does nothing, and the QA stop event is
        // logged only when a recorder was actually stopped.
        if (recorder != null) {
            recorder.stopRecording();
            recorder = null;
            logAsrEvent(2);
        }
        if (silenceDetector != null) {
            silenceDetector.stop();
            silenceDetector = null;
        }
    }

    /**
     * Generates session ID string.
     */
    private String generateSessionId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Announcement playback started.
     */
    @Override
    public void onAnnouncementStarted(SpeechRecognitionAnnouncement announcement) {
        LOG.info("Announcement started:" + announcement);
    }

    /**
     * Announcement finished. Starts recording after the ready tone, handles the no-speech prompt.
     */
    @Override
    public void onAnnouncementDone(SpeechRecognitionAnnouncement announcement) {
        LOG.info("Announcement finished: " + announcement);
        // Only the ready tone and the no-speech prompt change the state; codes 2 and 4 finishing
        // do nothing.
        switch (announcement.getAudioType()) {
            case PLAY_READY :
                // Recording starts only once the ready tone has finished, so the tone itself is
                // not recorded.
                updateState(STATE_RECORDING);
                break;
            case 3 :
                finishSpeech();
                break;
        }
    }

    @Override
    public void cancelSpeechRecognition() {
        LOG.info("ASRController.cancelSpeechRecognition()");
        logAsrEvent(6);
        // Going idle stops the recorder, drops the queued audio and cancels any request still in
        // progress.
        updateState(STATE_IDLE);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jalnetec.ab.asr.SpeechRecognitionManager#initialize(com.jalnetec.ab.asr.SpeechRecognitionManagerConfig)
     */
    @Override
    public void initialize(SpeechRecognitionManagerConfig cfg) {
        // validate runs before the config is stored or used.
        cfg.validate();
        config = cfg;
        promptTable = new PromptTable(config.getConfigData());
        // Entering STARTING builds the session right away, so the recorder and session ID exist
        // before startSpeechRecognition is called.
        updateState(STATE_STARTING);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.jalnetec.pal.media.RecorderListener#onPeriodEncoded(com.jalnetec.pal.media.AudioBuffer
     * )
     */
    @Override
    public synchronized void onPeriodEncoded(AudioBuffer data) {
        // Encoded chunks go only to the upload queue; the detector sees raw chunks in
        // onPeriodRecorded.
        LOG.info("onPeriodEncoded: N=" + data.getSequenceNumber() + "; Size=" + data.getSize());
        handleAudioBuffer(data);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.jalnetec.pal.media.RecorderListener#onPeriodRecorded(com.jalnetec.pal.media.AudioBuffer
     * )
     */
    @Override
    public synchronized void onPeriodRecorded(AudioBuffer data) {
        LOG.info("onPeriodRecorded: N=" + data.getSequenceNumber() + "; Size=" + data.getSize());
        // Each raw chunk goes to the detector while one exists; once stopRecording clears it,
        // chunks are no longer analysed.
        if (silenceDetector != null) {
            silenceDetector.processChunk(data);
        }
        // With no encoder the raw chunk is also the upload chunk.
        if (encodeFormat == null) {
            onPeriodEncoded(data);
        }
    }

    /**
     * Audio buffer handler. Put data to uploading queue if neeed.
     *
     * @param audioData
     */
    private synchronized void handleAudioBuffer(AudioBuffer audioData) {
        // add data to the local queue if we're recording or listening
        if ((state == STATE_RECORDING) || (state == STATE_SPEECH)) {
            // Chunks before speech are queued too, and onBeginOfSpeech later trims them by
            // sequence number; only in SPEECH does each new chunk check whether a batch is due.
            audioQueue.add(audioData);
            if (state == STATE_SPEECH) {
                uploadIfReady(0);
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jalnetec.pal.media.RecorderListener#onRecordedError(com.jalnetec.pal.media.AudioException)
     */
    @Override
    public void onRecordedError(AudioException ex) {
        LOG.error("onRecordedError: " + ex.toString());
        // Going idle first means the listener hears of the error after the session has been torn
        // down.
        updateState(STATE_IDLE);
        managerListener.onError(10001, ex.toString());
    }

    /**
     * SpeechStreamListener interface implementation for the internal use. For most of the callbacks
     * we'll forward it to the real listener installed on start.
     */
    @Override
    public void onRequestCancelled(NBHandler handler) {
        // Cancellation is forwarded without a state change.
        LOG.info("SpeechStreamListener.onRequestCancelled");
        logAsrEvent(7);
        streamListener.onRequestCancelled(handler);
    }

    @Override
    public void onRequestComplete(NBHandler handler) {
        LOG.info("SpeechStreamListener.onRequestComplete");
        streamListener.onRequestComplete(handler);
    }

    @Override
    public void onRequestError(NBException exception, NBHandler handler) {
        LOG.info("SpeechStreamListener.onRequestError: " + exception.getMessage());
        // Errors, time-outs and results end the session before the caller is told.
        updateState(STATE_IDLE);
        streamListener.onRequestError(exception, handler);
    }

    @Override
    public void onRequestProgress(int bytesSoFar, NBHandler handler) {
        LOG.info("SpeechStreamListener.onRequestProgress: " + bytesSoFar);
        streamListener.onRequestProgress(bytesSoFar, handler);
    }

    @Override
    public void onRequestStart(NBHandler handler) {
        LOG.info("SpeechStreamListener.onRequestStart");
        streamListener.onRequestStart(handler);
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
        LOG.error("SpeechStreamListener.onRequestTimedOut");
        updateState(STATE_IDLE);
        streamListener.onRequestTimedOut(handler);
    }

    @Override
    public void onSpeechRecognitionResult(SpeechStreamInformation info) {
        LOG.info("SpeechStreamListener.onResult");
        LOG.info("Completion code: " + info.getCompletionCode());
        LOG.info("Result number: " + info.getResultNumber());
        // A result ends the session, so recording and the queue are gone by the time the caller
        // handles it.
        updateState(STATE_IDLE);
        streamListener.onSpeechRecognitionResult(info);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.jalnetec.ab.asr.SpeechRecognitionManager#startSpeechRecognition(com.jalnetec
     * .ab.asr.SpeechStreamParameters, com.jalnetec.ab.asr.SpeechStreamListener)
     */
    @Override
    public void startSpeechRecognition(SpeechStreamParameters theParams,
            SpeechStreamListener theListener) {
        LOG.info("ASRController.start()");
        // Only the listener is checked; theParams is stored as given and read later by prompts and
        // uploads.
        if (theListener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        // Requires initialize to have left the controller in STARTING; a second call while
        // recording throws IllegalStateException.
        checkState(STATE_STARTING);
        this.params = theParams;
        this.streamListener = theListener;
        // Lets finishSpeech restart once automatically if this attempt ends with the no-speech
        // prompt.
        startPending = true;
        playReadyTone();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jalnetec.ab.asr.SpeechRecognitionManager#stopListening()
     */
    @Override
    public synchronized void stopListening() {
        LOG.info("ASRController.stopListening()");
        // Refused when already stopping or when no recording is under way; then neither the QA
        // event nor the end tone follows.
        if (updateState(STATE_STOPPING)) {
            logAsrEvent(4);
            playAnnouncement((byte) 2);
        }
    }
}
