package com.jalnetec.nb.search.thirdparty;

import java.util.Vector;

/**
 * <p>
 * <code>ThirdPartyAppManagerParameters</code> is used to store the input
 * parameters like <features, locale> to ThirdPartyAppManager.startSync().
 * These parameters are passed to the server to fetch the third party application
 * metadata information.
 * </p>
 */
public class ThirdPartyAppManagerParameters
{

    /**
     * Both fields stay null until their setters run; the references are stored and returned as
     * given, so later changes to the Vector by the caller are seen here too.
     */
    private Vector features;
    private String language;

    /**
     * The method is used to get the Vector of Feature object for which the
     * sync() is needed.
     * 
     * @return Vector - The array Vector that contains list of feature object.
     */
    public Vector getFeatures()
    {
        return features;
    }

    /**
     * The method is used to get the Language locale for which the sync() is
     * needed.
     * 
     * @return String - ISO official locale and EFIGS locale.
     */
    public String getLanguage()
    {
        return language;
    }

    /**
     * The method is used to set a feature object array to sync for downloading
     * respective third party application metadata information and store it into
     * local database.
     * 
     * @param features
     *            - The Vector of Strings for which the Sync() is needed.
     */
    public void setFeatures(Vector features)
    {
        // Stored without a null or content check.
        this.features = features;
    }

    /**
     * The method is used to set the Language locale ISO official locale and
     * EFIGS locale as per the argument passed for which the sync() is needed.
     * 
     * @param locale
     *            - String object which contains the ISO and EFIGS value.
     */
    public void setLanguage(String locale)
    {
        this.language = locale;
    }

}
