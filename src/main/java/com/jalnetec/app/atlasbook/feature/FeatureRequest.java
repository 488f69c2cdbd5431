/*
 * Holds one requested feature: a name, an optional alias used as its display label, an enabled
 * flag, a kind, a priority, a mode string, a pending key and an optional list of allowed feature
 * names. The string constants are feature codes and the byte constants are kind values.
 * containsCancel scans a code array for the cancel token. isAllowed checks a name against the
 * allowed list, and treats a missing or empty list as allowing everything. Setters store values as
 * given, without checks.
 */
package com.jalnetec.app.atlasbook.feature;

public class FeatureRequest
{

    /**
     * Feature codes are compared as strings, so constants with equal values are interchangeable;
     * several pairs below share a value.
     */
    public static final String                            TRAFFIC_ALERT                  = "TRFALT";

    public static final String                            DYNAMIC_TRAFFIC                = "DTRF";

    public static final String                            SHARE                          = "SHR";

    public static final String                            ASR_KEY                        = "ASR";

    public static final String                            SCCP_SERVICE                   = "SCCP";

    public static final String                            BUILDING_3D                    = "B3D";

    public static final String                            LANDMARK_3D                    = "LM3D";

    public static final String                            SPEED_LIMIT                    = "SPDL";

    public static final String                            NAV_GUIDANCE_BASE              = "NGBASE";

    public static final String                            NAV_GUIDANCE_EXTENDED          = "NGEXTD";

    public static final String                            LANGUAGE_DATA                  = "LNGD";

    public static final String                            HOT_SPOT_APP                   = "HSAPP";

    public static final String                            GLOBAL_DATA                    = "GLBL";

    public static final String                            GEO_CAPTURE                    = "GCAP";

    public static final String                            AD_CONTENT_PROVIDER            = "ADCP";

    public static final String                            MCM                            = "MCM";

    public static final String                            GBLN                           = "GBLN";

    public static final String                            GB_POI                         = "GBPOI";

    public static final String                            GB_CRL                         = "GBCRL";

    public static final String                            RSA                            = "RSA";

    public static final String                            INFO_411_MESSAGE               = "411MSG";

    public static final String                            SRAD                           = "SRAD";

    public static final String                            ATA                            = "ATA";

    public static final String                            WTA                            = "WTA";

    /**
     * Kind values run from 0 to 3; objects built with the name-and-alias constructor keep kind 0,
     * this value, because the field is left unset.
     */
    public static final byte                              KIND_NONE                      = 0;

    public static final byte                              KIND_SIMPLE                    = 1;

    /**
     * Although it sits among the kind constants, NAV is a feature code string, not a kind.
     */
    public static final String                            NAV                            = "NAV";

    public static final byte                              KIND_EXTENDED                  = 2;

    public static final byte                              KIND_FULL                      = 3;

    /**
     * One-letter mode flags; FLAG_FORWARD equals the default value of the mode field.
     */
    public static final String                            FLAG_RETURN                    = "R";

    public static final String                            FLAG_FORWARD                   = "F";

    /**
     * The marker that containsCancel looks for with a case-sensitive equals.
     */
    public static final String                            CANCEL_TOKEN                   = "CNCL";

    public static final String                            TRF                            = "TRF";

    public static final String                            SLM                            = "SLM";

    public static final String                            MOVE                           = "MOV";

    public static final String                            EVENT                          = "EVT";

    public static final String                            WEATHER                        = "WTHR";

    /**
     * Same value as ASR_KEY, so either one matches the same code.
     */
    public static final String                            ASR_ALT_KEY                    = "ASR";

    public static final String                            WSN                            = "WSN";

    public static final String                            MCL                            = "MCL";

    public static final String                            FSN                            = "FSN";

    public static final String                            FMP                            = "FMP";

    public static final String                            CAROUSEL                       = "CAROSL";


    public static final String                            MAP_MODE                       = "MAPMD";

    public static final String                            TF_OVERLAY                     = "TFOVR";

    public static final String                            LOCATION_SEARCH                = "LOCSRCH";

    /**
     * MOVE_ALT, EVENT_ALT and WEATHER_ALT repeat the values of MOVE, EVENT and WEATHER.
     */
    public static final String                            MOVE_ALT                       = "MOV";

    public static final String                            EVENT_ALT                      = "EVT";

    public static final String                            WEATHER_ALT                    = "WTHR";

    public static final String                            CPOI                           = "CPOI";

    public static final String                            STDIR                          = "STDIR";


    public static final String                            FMM                            = "FMM";

    public static final String                            NAV_TRAFFIC                    = "NAVITRF";

    public static final String                            EDASH                          = "EDASH";

    public static final String                            NMAP                           = "NMAP";

    public static final String                            PMAP                           = "PMAP";

    public static final String                            TRAFFIC_PROBE                  = "TRFPRB";


    // The feature name
    private String                                        name;

    // The alias name of the feature, used as its label when set
    private String                                        alias                          = "";

    // a flag to indicate whether the feature item is enabled.
    private boolean                                       enabled;

    // the feature request kind
    private byte                                          kind;

    // the feature priority
    private int                                           priority;

    // A string that defines a mode for a feature.
    private String                                        mode                           = "F";

    /**
     * Only stored and returned here; both constructors leave it null.
     */
    private String                                        pendingKey;

    /**
     * Null or empty means no restriction in isAllowed; the array reference is kept as given, not
     * copied.
     */
    private String[]                                      allowedFeatures;

    /**
     * The alias stays at its initial empty string, so getLabel returns the name; priority starts
     * at 0 and mode at "F".
     */
    public FeatureRequest(String name, byte kind, boolean enabled)
    {
        this.name = name;
        this.kind = kind;
        this.enabled = enabled;
    }

    /**
     * Enabled stays false and kind stays 0, the KIND_NONE value, until the setters change them.
     */
    public FeatureRequest(String name, String alias)
    {
        this.name = name;
        this.alias = alias;
    }

    /**
     * Case-sensitive linear scan that stops at the first match. An empty array gives false, while
     * a null array or a null element throws NullPointerException, because equals is called on each
     * element.
     */
    public static boolean containsCancel(String[] features)
    {
        boolean ret = false;
        for (int i = 0; i < features.length; i++)
        {
            if (features[i].equals(CANCEL_TOKEN))
            {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * @return the alias
     */
    public String getLabel()
    {
        // If there isn't a label, use the name instead.
        if (alias == null || alias.equals(""))
            return name;
        // Reached only for a non-empty alias, even one made only of spaces, which is returned as
        // is.
        return alias;
    }

    /**
     * @param kind
     *            the kind to set
     */
    public void setKind(byte kind)
    {
        this.kind = kind;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    public void setPendingKey(String pendingKey)
    {
        this.pendingKey = pendingKey;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * @param allowedFeatures
     *            the allowedFeatures to set
     */
    public void setAllowedFeatures(String[] allowedFeatures)
    {
        // The caller's array is stored directly, so later changes to it also change what isAllowed
        // accepts.
        this.allowedFeatures = allowedFeatures;
    }

    /**
     * The feature request kind: simple, extended or full
     * 
     * @return the kind of the feature request
     */
    public byte getKind()
    {
        return kind;
    }

    /**
     * @param alias
     *            the alias to set
     */
    public void setAlias(String alias)
    {
        // Setting null or an empty string makes getLabel fall back to the name.
        this.alias = alias;
    }

    public String getPendingKey()
    {
        return pendingKey;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * the feature request priority
     * 
     * @return the priority
     */
    public int getPriority()
    {
        return priority;
    }

    public void setMode(String orientation)
    {
        // Any string is stored, with no check against FLAG_RETURN or FLAG_FORWARD.
        this.mode = orientation;
    }

    public String getName()
    {
        return name;

    }

    public boolean isAllowed(String featureName)
    {
        // Starts false and becomes true either on a case-insensitive match or when there is no
        // list at all.
        boolean ret = false;

        // A null or zero-length list means unrestricted; for example, a list of "NAV" and "TRF"
        // allows "nav" but not "SHR".
        if (allowedFeatures != null && allowedFeatures.length != 0)
        {
            // A null featureName never matches, since equalsIgnoreCase returns false for null; a
            // null list element would throw.
            for (int i = 0; i < allowedFeatures.length; i++)
                if (allowedFeatures[i].equalsIgnoreCase(featureName))
                {
                    ret = true;
                    break;
                }
        }
        else
            ret = true;

        return ret;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public String getMode()
    {
        return mode;
    }

    public String[] getAllowedFeatures()
    {
        // Returns the internal array itself, so callers can change the allowed list through it.
        return this.allowedFeatures;
    }
}
