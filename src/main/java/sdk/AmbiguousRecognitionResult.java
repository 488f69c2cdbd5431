/*
 * Holds the outcome of a speech recognition query that matched more than one candidate. It keeps a
 * status code, the recognized field data passed in through noteFieldData, and the names of the
 * ambiguous fields. For each field name it also stores a string array of candidates, built from a
 * Vector by putFieldData. Readers check containsAmbiguousResults, then read the field list and the
 * per-field arrays. getAmbiguousStreetName turns a Location into a display label.
 */
package sdk;

import com.jalnetec.ab.asr.SpeechRecognitionAmbiguousInformation;
import com.jalnetec.ab.asr.SpeechRecognitionData;
import com.jalnetec.nb.data.Location;
import com.jalnetec.util.StringUtil;

import java.util.Hashtable;
import java.util.Vector;

public class AmbiguousRecognitionResult extends SpeechRecognitionInfoImpl implements
    SpeechRecognitionAmbiguousInformation {
    SpeechRecognitionData speechData;

    String[] ambiguousFields;

    int statusCode;

    Hashtable ambiguousFieldData;

    AmbiguousRecognitionResult(String streamID, String queryID, int statusCode) {
        super(streamID, queryID);
        this.statusCode = statusCode;
        this.ambiguousFieldData = new Hashtable();
    }

    /**
     * Copies the Vector into a new String array so that getAmbiguousFieldData hands back an array;
     * each element must be a String or the cast throws ClassCastException. Storing the same field
     * name twice replaces the earlier array, because Hashtable.put overwrites.
     */
    public void putFieldData(String fieldName, Vector fieldData) {
        int len = fieldData.size();
        String[] data = new String[len];

        for (int i = 0; i < len; i++) {
            data[i] = (String)fieldData.elementAt(i);
        }
        this.ambiguousFieldData.put(fieldName, data);
    }

    public void setAmbiguousFields(String[] ambiguousFields) {
        this.ambiguousFields = ambiguousFields;
    }

    @Override
    void noteFieldData(SpeechRecognitionData fieldData) {
        this.speechData = fieldData;
    }

    @Override
    public boolean containsAmbiguousResults() {
        // locationMatches and pois come from the superclass. A non-null pois counts as ambiguous
        // whatever the status, while location matches count only when statusCode is 0.
        return (statusCode == 0 && locationMatches != null) || pois != null;
    }

    @Override
    public SpeechRecognitionData getAmbigousField() {
        return speechData;
    }

    @Override
    public String[] getAmbiguousFieldData(String fieldName) {
        // Returns null for a field name that putFieldData never stored.
        return (String[])ambiguousFieldData.get(fieldName);
    }

    @Override
    public String[] getAmbiguousFields() {
        return ambiguousFields;
    }

    @Override
    public String getAmbiguousStreetName(Location location) {
        // When both are non-empty, joins the location's address and street with one space, so
        // address "Springfield" and street "Main St" give "Springfield Main St". If only one is
        // non-empty, that one is returned alone, and the result is null when both are empty.
        String name = null;
        String city = location.getAddress();
        String street = location.getStreet();
        boolean cityEmpty = StringUtil.stringEmpty(city);
        boolean streetEmpty = StringUtil.stringEmpty(street);

        if (cityEmpty && streetEmpty) {
            name = null;
        } else if (!cityEmpty && !streetEmpty) {
            name = city + " " + street;
        } else if (!cityEmpty) {
            name = city;
        } else {
            name = street;
        }
        return name;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }
}
