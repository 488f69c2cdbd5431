package com.jalnetec.nb.search.thirdparty;

import com.jalnetec.nb.data.ExtappContent;
import com.jalnetec.nb.data.IconLocation;
import com.jalnetec.nb.data.Location;

import sdk.ExtAppManager;

/**
 * <p>
 * <code>ThirdPartyAppManager</code> is used to fetch the third party
 * application metadata information from the server and store it in the local
 * database for offline processing.
 * </p>
 * <p>
 * Applications store SearchFilter in their local database which have some URLs
 * denoting the third party information. This URL is updated or extended to the
 * actual media file (Icon or HTML marked text) via this application.
 * </p>
 * <p>
 * A typical scenario using the Third Party Applications component is given
 * below. To sync the server data with local for the third party application
 * metadata, the application can use the Third party application manager as,
 * <b> </b>
 * <ol>
 * <li> Create instance of ThirdPartyAppManager.</li>
 * <li> Use startSync() method for syncing.
 * <li> The application should process the SearchFilter of each Search from
 * local database and use resolveURL() on it for properly formed media URLs and
 * download them.</li>
 * <li> When the application gets the mediaTimestamp now it can use
 * getIconLocation for every Icon resource that is needed to display.</li>
 * </ol>
 * </p>
 * <p>
 * This interface specifies the following APIs:<br>
 * <code>startSync()</code><br>
 * <code>resolveURL()</code><br>
 * <code>getIconLocation()</code>
 * </p>
 */
public abstract class ThirdPartyAppManager
{

    /**
     * Each call builds a new ExtAppManager, so this is not a shared singleton.
     */
    public static ThirdPartyAppManager getInstance()
    {
        return new ExtAppManager();
    }

    /**
     * The method is used to sync the server data to the local database.
     * 
     * @param parameters
     *            - The ThirdPartyAppManagerParameters object that contains all
     *            the features and the locale for which the locale sync data is
     *            needed.
     */
    public abstract void startSync(ThirdPartyAppManagerParameters parameters);

    /**
     * The method is used to return the icon based on the iconName passed.
     * 
     * @param iconName
     *            - The current iconName need to display on screen.
     * @return IconLocation - The IconLocation object that contains the path of
     *         the icon to read and its mime type.
     */
    public abstract IconLocation getIconLocation(String iconName);

    /**
     * The method is used to populate runtime parameter values on the third
     * party media URLs parsed from the server and updated in the local
     * database.
     * 
     * @param extappContent
     *            - The ExtappContent object.
     * @param location
     *            - The Location object that holds latitude and longitude
     *            parameters to be populated in URL.
     * @param address
     *            - The address picked from GeocodeResult object.
     * @return String - It contains the actual URL to fetch the third party
     *         data.
     */
    public abstract String resolveURL(ExtappContent extappContent,
            Location location, String address);

}
