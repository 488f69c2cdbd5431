/*
 * Collects the data for one profile request: a list of Pair entries to read, a list of Pair
 * entries to write, the user, a version and a default flag. Callers fill it through the add and
 * set methods and read it back through the getters. The getters return the live Vectors, so
 * entries added to them afterwards also change this object. The string constants are key names and
 * values that callers can put in those Pairs.
 */
package com.jalnetec.ab.profile;

import com.jalnetec.nb.data.Pair;

import java.util.Vector;

public class ProfileParameters {
    public static final String                 KEY_MDN                      = "mdn";
    public static final String                 KEY_ACT_CODE                 = "fb:activation-code";
    public static final String                 KEY_ACT_CODE_URL             = "fb:activation-code-url";
    public static final String                 KEY_HIDE_POI_ON_MAP          = "hide-nav-map-pois";
    public static final String                 KEY_HIDE_POI_ON_MAP_TIMESTAMP= "hide-nav-map-pois-timestamp";

    public static final String KEY_PROBES_EULA = "probes_participation";
    public static final String PROBES_EULA_ACCEPTED = "accepted";
    public static final String PROBES_EULA_DECLINED = "declined";

    public static final String                 KEY_PRIVACY                  = "privacy";
    public static final String                 PRIVACY_ALLOW                = "allow";
    public static final String                 PRIVACY_ASK                  = "ask";
    public static final String                 PRIVACY_DENY                 = "deny";
    public static final int                    VALUE_VERSION_1              = 1;

    /**
     * Raw Vectors that keep entries in insertion order and accept duplicates and null.
     */
    private Vector                             setValues                    = new Vector();
    private Vector                             getValues                    = new Vector();
    private String                             user;
    /**
     * Starts at VALUE_VERSION_1; setVersion accepts any int without a range check.
     */
    private int                                version                      = VALUE_VERSION_1;
    /**
     * False until setDefaultValue is called.
     */
    private boolean                            defaultValue;

    public void addGetValue(Pair keyValue) {
        getValues.addElement(keyValue);
    }

    public void addSetValue(Pair keyValue) {
        setValues.addElement(keyValue);
    }

    public Vector getGetValues() {
        return getValues;
    }

    public Vector getSetValues() {
        return setValues;
    }

    public String getUser() {
        return user;
    }

    public int getVersion() {
        return version;
    }

    public boolean isDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
