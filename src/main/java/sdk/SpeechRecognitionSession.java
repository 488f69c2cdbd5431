/*
 * Runs one speech recognition request at a time and turns the server's reply into a result for a
 * SpeechRecognitionListener. startRequest stores the parameters and creates an AsrRequest;
 * handleReply later reads those same parameters, so it depends on a prior startRequest without a
 * reset in between. The reply is classified as recognized or ambiguous, filled with field data,
 * POI and location matches and voice ids, then handed to the listener. sendStatistics blocks its
 * thread on this object until wakeWaiter notifies it.
 */
package sdk;

import com.jalnetec.ab.asr.SpeechRecognitionData;
import com.jalnetec.ab.asr.SpeechRecognitionHandler;
import com.jalnetec.ab.asr.SpeechRecognitionListener;
import com.jalnetec.ab.asr.SpeechRecognitionParameters;
import com.jalnetec.ab.asr.SpeechRecognitionStat;
import com.jalnetec.ab.debug.ABQALogger;
import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.internal.data.LocationCodec;
import com.jalnetec.nb.internal.data.PoiParser;
import com.jalnetec.util.StringUtil;

import java.util.Enumeration;
import java.util.Vector;

public class SpeechRecognitionSession extends SpeechRecognitionHandler {
    private static IDebug LOG;
    private AsrRequest request;
    private SpeechRecognitionParameters parameters;
    private SpeechRecognitionListener listener;
    /**
     * Guards startRequest against overlapping requests; set there and cleared by handleReply,
     * cancelRequest, clearInProgress and reset.
     */
    private boolean inProgress;

    /**
     * Appends a non-empty string only if no element equals it ignoring case, so adding "MAIN ST"
     * to ["Main St"] leaves one entry; the check is a linear scan.
     */
    private void addUnique(Vector vector, String s) {
        if (!StringUtil.stringEmpty(s)) {
            int i = vector.size();
            for (int j = 0; j < i; j++) {
                if (((String) vector.elementAt(j)).equalsIgnoreCase(s)) {
                    return;
                }
            }

            vector.addElement(s);
        }
    }

    /**
     * Collects, across all location matches, the distinct values of each requested address field.
     * All four keys are always stored, so a field that was not requested or had no values gets an
     * empty vector; unknown field names are ignored.
     */
    private void addAmbiguityFields(
            AmbiguousRecognitionResult result,
            String fields[]) {
        Vector streets = new Vector();
        Vector cities = new Vector();
        Vector states = new Vector();
        Vector postalCodes = new Vector();
        int i = result.getLocationMatchCount();
        for (int j = 0; j < i; j++) {
            Location location = (result
                    .getLocationMatch(j)).getLocation();
            for (int k = 0; k < fields.length; k++) {
                if (fields[k].equalsIgnoreCase("address-street")) {
                    addUnique(streets, result
                            .getAmbiguousStreetName(location));
                } else if (fields[k].equalsIgnoreCase("address-city")) {
                    addUnique(cities, location.getCity());
                } else if (fields[k].equalsIgnoreCase("address-state")) {
                    addUnique(states, location.getState());
                } else if (fields[k].equalsIgnoreCase("address-postalcode")) {
                    addUnique(postalCodes, location.getPostalCode());
                }
            }
        }

        result.putFieldData("address-street", streets);
        result.putFieldData("address-city", cities);
        result.putFieldData("address-state", states);
        result.putFieldData("address-postalcode", postalCodes);
    }

    public SpeechRecognitionSession(SpeechRecognitionListener listener) {
        inProgress = false;
        this.listener = listener;
    }

    public void reset() {
        request = null;
        listener = null;
        inProgress = false;
        parameters = null;
    }

    void handleReply(DataNode reply) {
        // Completion codes 0 through 6 collapse to 0, so code 4 is logged and treated as 0, while
        // 7 or a negative code is kept and leads to an ambiguous result.
        int i = (int) LittleEndianLongs.readLong(reply, "completion-code");
        if (i >= 0 && i <= 6) {
            i = 0;
        }
        LOG.info((new StringBuilder()).append("Completion Code ").append(i).toString());
        String asrId = ResponseValues.getString(reply, "asr-id");
        String ambiguousInteraction = ResponseValues.getString(reply, "ambiguous-interaction")
                .trim();
        // A reply counts as recognized only when it names no ambiguous fields and its completion
        // code is 0 after the collapse above.
        boolean recognized = false;
        if (ambiguousInteraction.length() == 0
                && (i == 0 || parameters.isWantExtendedCodes() && i >= 0
                && i <= 6)) {
            recognized = true;
        }
        SpeechRecognitionInfoImpl result;
        if (recognized) {
            result = new SpeechRecognitionInfoImpl(asrId,
                    parameters.getLanguage());
        } else {
            result = new AmbiguousRecognitionResult(asrId,
                    parameters.getLanguage(), i);
        }
        String country = parameters.getCountry();
        if (country != null && country.length() != 0) {
            result.setCountry(country);
        }
        int fieldCount = parameters.getFieldDataCount();
        for (int k = 0; k < fieldCount; k++) {
            SpeechRecognitionData fieldData = parameters
                    .getFieldData(k);
            result.addFieldData(fieldData);
            // Only a field whose name equals the whole ambiguous-interaction string is noted, so
            // with "address-city,address-state" no single field matches.
            if (fieldData.getFieldName().equals(ambiguousInteraction)) {
                result.noteFieldData(fieldData);
            }
        }

        Enumeration enumeration = reply.getChildrenByName("proxmatch");
        // Counts proximity and location matches together; the total is used only for QA logging.
        int matchCount = 0;
        for (; enumeration.hasMoreElements(); matchCount++) {
            result.addPoi(PoiParser
                    .parsePoi((DataNode) enumeration.nextElement()));
        }

        enumeration = reply.getChildrenByName("locmatch");
        for (; enumeration.hasMoreElements(); matchCount++) {
            result.addLocationMatch(LocationCodec
                    .parseLocationMatch((DataNode) enumeration.nextElement()));
        }

        if (!recognized) {
            // The ambiguous-interaction value is a comma-separated list of field names, which
            // selects what addAmbiguityFields collects.
            String fields[] = StringUtil.split(ambiguousInteraction, ',', true);
            if (fields.length > 0) {
                ((AmbiguousRecognitionResult) result)
                        .setAmbiguousFields(fields);
                addAmbiguityFields(
                        (AmbiguousRecognitionResult) result,
                        fields);
            }
        }
        enumeration = reply.getChildrenByName("data-elem");
        // Each data-elem id is given to the next field, from nextField onward, that is a speech
        // field with non-empty voice data; an id with no such field left is dropped.
        int nextField = 0;
        for (; enumeration.hasMoreElements();) {
            DataNode element = (DataNode) enumeration.nextElement();
            String voiceId = ResponseValues.getString(element, "id");
            for (int index = nextField; index < fieldCount; index++) {
                byte voiceData[] = result.getFieldData(index)
                        .getVoiceData();
                if (result.getFieldData(index).getDataType() == "speech"
                        && voiceData != null && voiceData.length > 0) {
                    result.getFieldData(index).setVoiceID(voiceId);
                    nextField++;
                    break;
                }
            }

        }

        // Listener callbacks run before inProgress is cleared, so isRequestInProgress still
        // returns true inside them and a startRequest made from a callback throws
        // IllegalStateException.
        if (recognized) {
            if (BuildConfig.QA_LOGGING) {
                Location location = result.getLocation();
                POI poi = result.getPOI();
                String replyText = location != null ? location.toString() : poi != null ? poi
                        .getPlace().getName()
                        : " ";
                ABQALogger.logAsrRecognizedReply(replyText,
                        result.getId());
            }
            listener.onRecognizedResult(result, this);
            listener.onRequestComplete(this);
        } else {
            if (BuildConfig.QA_LOGGING) {
                ABQALogger.logAsrAmbiguousReply(ambiguousInteraction, i, matchCount,
                        result.getId());
            }
            listener.onAmbiguousResult(
                    (AmbiguousRecognitionResult) result,
                    this);
            listener.onRequestComplete(this);
        }
        inProgress = false;
    }

    void clearInProgress() {
        inProgress = false;
    }

    /**
     * Releases a thread blocked in sendStatistics; notify wakes a single waiter on this object.
     */
    void wakeWaiter() {
        synchronized (this) {
            notify();
        }
    }

    @Override
    public void cancelRequest() {
        // Only an active request with a live AsrRequest is acted on, and the reference is dropped
        // afterwards; the flag is cleared in every case.
        if (inProgress) {
            if (request != null) {
                request.start();
                request = null;
            }
        }
        inProgress = false;
    }

    @Override
    public boolean isRequestInProgress() {
        return inProgress;
    }

    @Override
    public void sendStatistics(SpeechRecognitionStat stat) {
        LOG.info((new StringBuilder()).append("Stat Timings ")
                .append(stat.getTimingStatistics()).toString());
        (new AsrStatsRequest(stat, this)).reset();
        // Blocks the caller on this object's monitor until wakeWaiter notifies; an interrupt also
        // ends the wait and is swallowed.
        synchronized (this) {
            try {
                wait();
            } catch (InterruptedException interruptedException) {
            }
        }
    }

    @Override
    public void startRequest(SpeechRecognitionParameters parameters)
            throws IllegalStateException {
        // A second call before the first finishes throws; the listener hears onRequestStart before
        // the request object's reset is invoked.
        if (inProgress) {
            throw new IllegalStateException("Another request is in progress");
        }
        inProgress = true;
        this.parameters = parameters;
        request = new AsrRequest(parameters, this, listener);
        listener.onRequestStart(this);
        request.reset();
    }

    static {
        // The debug channel is fixed once, at class load.
        LOG = Debug.getDebug(Debug.DEBUG_SOURCE_ASR);
    }
}
