/*
 * Keeps an in-memory table of feature entitlements, keyed by feature name, and decides which of a
 * FeatureEntry's actions runs when a feature is used. The table is filled from a server Feature
 * list (loadFeatures) or from a string saved in AppSettings (initFeatureList), and it is merged
 * with the BiHelper configuration table by syncFeatures, which then saves it with persistFeatures
 * and opens the carousel feature. checkFeature combines an entry's kind, the billing setting and
 * the session queue to pick an action or a server request. Each rebuild and each locked read
 * synchronizes on the table object itself.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.ab.auth.Feature;
import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.atlasbook.feature.FeatureCallback;
import com.jalnetec.app.atlasbook.feature.FeatureEntry;
import com.jalnetec.app.atlasbook.feature.FeatureRequest;
import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Location;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class FeatureManager
{

    private Location location;
    /**
     * Maps feature name to FeatureRequest. The field is never reassigned; rebuilds clear and
     * refill this same table under its own lock.
     */
    private volatile Hashtable features;
    /**
     * Names added by addExternalApp; getExternalApps returns this same Vector.
     */
    private volatile Vector featureNames;
    /**
     * FeatureCallback listeners. addListener and removeListener lock on this manager, not on the
     * feature table.
     */
    private ArrayList listeners;
    UiEngine application;
    protected NBException lastException;
    /**
     * Holds the ProcessResultCallback from the latest requestFeature call; each call replaces it.
     */
    StatusCallback featureCallback;

    /**
     * Shows a progress dialog with the validating-subscription message and a NoopDialogCallback.
     */
    void showValidatingDialog(int region)
    {
        String message = UiEngine.getInstance().getContext().getString(R.string.IDS_VALIDATING_SUBSCRIPTION);
        switch(region)
        {
        case 30100:
            new ShowLoginDialogCallback(this);
            break;
        }
        NoopDialogCallback dialogCallback = new NoopDialogCallback(this);
        DialogLauncher.showProgressDialog(message, dialogCallback);
    }

    void showProcessError(Context context)
    {
        DialogLauncher.showAlertWithButtons(context.getString(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST), R.string.IDS_OK, 0, new DismissDialogCallback(this));
    }

    private void reportFeatureError(Context context, String featureName, boolean flagB, NBException exception)
    {
        reportError(context, flagB, exception);
    }

    /**
     * Returns true when the request has no allowed-region list. Otherwise every entry of regions
     * must pass isAllowed, and null or empty entries are overwritten in the caller's array with
     * the GjHelper country. With no regions given, only the current country is checked. Example:
     * regions {"US", ""}, current country "CA": the second entry becomes "CA", and if
     * isAllowed("CA") is false the method returns false there.
     */
    private boolean matchesRegions(FeatureRequest featureRequest, String regions[])
    {
        boolean result = false;
        if(featureRequest.getAllowedFeatures() != null && featureRequest.getAllowedFeatures().length != 0)
        {
            if(regions != null && regions.length != 0)
            {
                for(int i = 0; i < regions.length; i++)
                {
                    // an empty region falls back to the current country
                    if(regions[i] == null || regions[i].length() == 0)
                        regions[i] = UiEngine.getInstance().getGjHelper().getCountry();
                    if(!featureRequest.isAllowed(regions[i]))
                        return result;
                }
                return true;
            }
            result = featureRequest.isAllowed(UiEngine.getInstance().getGjHelper().getCountry());
        } else
        {
            result = true;
        }
        return result;
    }

    /**
     * Reports the exception through Utilities, then shows the ErrorMessages text for it with one
     * OK button and a CloseDialogCallback.
     */
    final void showErrorDialog(Context context, NBException exception)
    {
        Utilities.reportError(context, exception);
        DialogLauncher.showAlertWithButtons(ErrorMessages.getErrorMessage(exception), R.string.IDS_OK, 0, new CloseDialogCallback(this));
    }

    /**
     * Starts the "CAROSL" dialog feature through the feature package's FeatureManager singleton.
     * One handler object fills all three handler arguments: EnableMapAutoAction when flag is true,
     * ResetDisplayAction otherwise.
     */
    private void openCarousel(boolean flag)
    {
        PurchaseHandler callback;
        if(flag)
            callback = new EnableMapAutoAction(this);
        else
            callback = new ResetDisplayAction(this);
        com.jalnetec.app.atlasbook.feature.FeatureManager.getInstance().startDialogFeatureWithHandler("CAROSL", com.jalnetec.app.atlasbook.feature.FeatureManager.defaultFeatureHandler, callback, callback, callback);
    }

    /**
     * A name missing from the table runs the primary action. With billing disabled, the quaternary
     * action runs if tracking is on and the entry is enabled; otherwise the primary action runs.
     * With billing on, the kind decides. Kinds 0 and 3 run the tertiary action when flag is set,
     * the regions fail matchesRegions and the session queue is non-empty; otherwise they follow
     * the billing-off rule. Kind 1 runs the tertiary action for a non-empty queue, the fallback at
     * level 2, or else a server request. Kind 2 runs the secondary action, and any other kind runs
     * nothing.
     */
    final void checkFeature(FeatureEntry featureEntry, boolean flag, String regions[], int level)
    {
        String s = featureEntry.getName();
        FeatureRequest featureRequest;
        synchronized(features)
        {
            featureRequest = (FeatureRequest)features.get(s);
        }
        if(featureRequest == null)
        {
            DebugLog.Logger.info(this, (new StringBuilder()).append("feature ").append(s).append(" doesn't exist").toString());
            featureEntry.runPrimary();
            return;
        }

        if(!AppSettings.getInstance(UiEngine.getInstance().getContext()).isBillingEnabled())
        {
            DebugLog.Logger.info(this, "billing is off");
            if(featureRequest != null && Utilities.isTrackingEnabled() && featureRequest.isEnabled())
                featureEntry.runQuaternary();
            else
                featureEntry.runPrimary();
            return;
        }
        switch(featureRequest.getKind())
        {
        case 0: // '\0'
        case 3: // '\003'
            if(flag && !matchesRegions(featureRequest, regions) && !isFeatureListEmpty())
            {
                featureEntry.runTertiary();
                return;
            }

            if(Utilities.isTrackingEnabled() && featureRequest.isEnabled())
                featureEntry.runQuaternary();
            else
                featureEntry.runPrimary();
            break;

        case 1: // '\001'
            if(!isFeatureListEmpty())
            {
                featureEntry.runTertiary();
                return;
            }

            if(level == 2)
                featureEntry.runFallback();
            else
                requestFeature(featureEntry, flag, regions, level);
            break;

        case 2: // '\002'
            featureEntry.runSecondary();
            break;
        }
    }

    /**
     * Writes a locked snapshot of the table to AppSettings. Each record ends with "&" and has
     * seven comma-separated fields: label, pending key, enabled, mode, priority, regions and kind,
     * with "#" after each region. StringBuilder writes null values as the text "null", which
     * initFeatureList checks for. Example: label "CPOI", no pending key, enabled, mode "M",
     * priority 5, regions {"US","CA"}, kind 3 gives "CPOI,null,true,M,5,US#CA#,3&".
     */
    public void persistFeatures()
    {
        DebugLog.Logger.info(this, (new StringBuilder()).append("[persistFeatures]featureList.size:").append(features.size()).toString());
        Hashtable featureList;
        synchronized(features)
        {
            featureList = (Hashtable)features.clone();
        }
        StringBuffer sb = new StringBuffer();
        Set keys = featureList.keySet();
        for(Iterator i = keys.iterator(); i.hasNext();)
        {
            String featureListStr;
            String name = (String)i.next();
            FeatureRequest f = (FeatureRequest)featureList.get(name);
            StringBuffer regions = new StringBuffer();
            String regionList[] = f.getAllowedFeatures();
            if(regionList != null && regionList.length > 0)
            {
                for(int j = 0; j < regionList.length; j++)
                    regions.append((new StringBuilder()).append(regionList[j]).append("#").toString());

            }
            featureListStr = (new StringBuilder()).append(f.getLabel()).append(",").append(f.getPendingKey()).append(",").append(f.isEnabled()).append(",").append(f.getMode()).append(",").append(f.getPriority()).append(",").append(regions.toString()).append(",").append(f.getKind()).toString();
            DebugLog.Logger.info(this, (new StringBuilder()).append("[persistFeatures]featureInfo:").append(featureListStr).toString());
            sb.append((new StringBuilder()).append(featureListStr).append("&").toString());
        }

        AppSettings.getInstance(UiEngine.getInstance().getContext()).setGbbFeatureList(sb.toString());
    }

    public ArrayList getListeners()
    {
        return listeners;
    }

    public void handleError(Context context, NBException exception)
    {
        reportError(context, false, exception);
    }

    public void handleFeatureError(Context context, String featureName, NBException exception)
    {
        reportFeatureError(context, featureName, false, exception);
    }

    /**
     * Sets the AtlasSessionState count to 0 and dispatches event 70004 through UiEngine. The
     * ListUpdateResultCallback carries the exception, context and flag for that dispatch's result.
     */
    public void reportError(Context context, boolean flagB, NBException exception)
    {
        AtlasSessionState.setCount(0);
        UiEngine.getInstance().dispatch(70004, null, new ListUpdateResultCallback(this, exception, context, flagB));
    }

    public void addExternalApp(Feature feature)
    {
        featureNames.add(feature.getName());
    }

    /**
     * Clears the activity history through ActivityHistory.clearActivities with the caller's class,
     * MainViewActivity and NavigationMainActivity, then reports with flag false. The Context
     * overload reports with flag true and leaves the history untouched.
     */
    public void showError(BaseActivity activity, String featureName, NBException exception)
    {
        AppStateHolder.ActivityHistory.clearActivities(activity.getClass(), MainViewActivity.class, NavigationMainActivity.class);
        reportFeatureError(activity, featureName, false, exception);
    }

    /**
     * An empty table is first rebuilt through refreshFeatures, which also persists the table and
     * starts the carousel dialog before the check runs.
     */
    void checkFeatureAccess(FeatureEntry featureEntry, boolean flag, String regions[], int level)
    {
        if(features.size() == 0)
            refreshFeatures();
        checkFeature(featureEntry, flag, regions, level);
    }

    public synchronized void addListener(FeatureCallback featureCallback)
    {
        if(!listeners.contains(featureCallback))
            listeners.add(featureCallback);
    }

    public void setLocation(Location location)
    {
        this.location = location;
    }

    /**
     * Replaces the table with featureList, then merges the configuration through refreshFeatures,
     * which calls syncFeatures with false.
     */
    public void updateFeatures(Vector featureList)
    {
        loadFeatures(featureList);
        refreshFeatures();
    }

    public void updateFeatures(Vector featureList, boolean flag)
    {
        loadFeatures(featureList);
        syncFeatures(flag);
    }

    /**
     * Merges the BiHelper configuration table into the feature table. Names not yet present are
     * added with the configuration's own FeatureRequest object. Existing entries take the
     * configuration's label as their alias, plus its enabled flag and pending key, and keep their
     * kind, mode, priority and regions. A null configuration table skips the merge, but persisting
     * and opening the carousel still happen.
     */
    public void syncFeatures(boolean flag)
    {
        Hashtable varPackFeatures = application.getBiHelper().getConfigTable();
        Enumeration epfeatures = null;
        if(varPackFeatures != null)
        {
            epfeatures = varPackFeatures.keys();
        }
        synchronized(features)
        {
            // The null test comes first, so epfeatures is only read when a table was returned.
            while( (varPackFeatures != null) && (epfeatures.hasMoreElements()))
            {
                String featureName = (String)epfeatures.nextElement();
                if(!features.containsKey(featureName))
                {
                    features.put(featureName, varPackFeatures.get(featureName));
                    continue;
                }
                ((FeatureRequest)features.get(featureName)).setAlias(((FeatureRequest)varPackFeatures.get(featureName)).getLabel());
                ((FeatureRequest)features.get(featureName)).setEnabled(((FeatureRequest)varPackFeatures.get(featureName)).isEnabled());
                ((FeatureRequest)features.get(featureName)).setPendingKey(((FeatureRequest)varPackFeatures.get(featureName)).getPendingKey());
            }
        }
        persistFeatures();
        openCarousel(flag);
    }

    /**
     * An empty table gives false, and a name absent from a non-empty table gives true. A listed
     * name is allowed only with kind 0 or 3, so kind 1 gives false.
     */
    public boolean isFeatureAllowed(String name)
    {
        boolean flag1;
        synchronized(features)
        {
            if(features != null && features.size() > 0)
            {
                boolean flag;
                if(features.containsKey(name))
                {
                    byte kind = ((FeatureRequest)features.get(name)).getKind();
                    boolean flag2 = false;
                    if(kind == 3)
                        flag2 = true;
                    if(kind == 0)
                        flag2 = true;
                    flag = flag2;
                } else
                {
                    flag = true;
                }
                flag1 = flag;
            } else
            {
                flag1 = false;
            }
        }
        return flag1;
    }

    public Vector getExternalApps()
    {
        return featureNames;
    }

    public void showError(Context context, String featureName, NBException exception)
    {
        reportFeatureError(context, featureName, true, exception);
    }

    /**
     * Uses the same kind test as isFeatureAllowed, but a name missing from a non-empty table gives
     * false instead of true.
     */
    public boolean isFeatureEnabled(String name)
    {
        boolean flag;
        synchronized(features)
        {
            if(features != null && features.size() > 0)
            {
                boolean flag1;
                if(features.containsKey(name))
                {
                    byte b1 = ((FeatureRequest)features.get(name)).getKind();
                    boolean flag2 = false;
                    if(b1 == 3)
                        flag2 = true;
                    if(b1 == 0)
                        flag2 = true;
                    flag1 = flag2;
                } else
                {
                    flag1 = false;
                }
                flag = flag1;
            } else
            {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Rebuilds the table from server Feature objects. Each becomes a FeatureRequest keyed by name,
     * with an empty alias, its type as mode, its end date as priority, its regions as the allowed
     * list and kind 3. All earlier entries are dropped, including those merged by syncFeatures.
     */
    public void loadFeatures(Vector featureList)
    {
        Hashtable temp = new Hashtable();
        for(int i = 0; i < featureList.size(); i++)
        {
            String featureName = ((Feature)featureList.get(i)).getName();
            String featureAlias = "";
            byte kind = 3;
            FeatureRequest featureRequestItem = new FeatureRequest(featureName, featureAlias);
            featureRequestItem.setMode(((Feature)featureList.get(i)).getType());
            featureRequestItem.setPriority(((Feature)featureList.get(i)).getEndDate());
            featureRequestItem.setAllowedFeatures(((Feature)featureList.get(i)).getRegions());
            featureRequestItem.setKind(kind);
            temp.put(featureRequestItem.getName(), featureRequestItem);
        }

        // The new entries are built outside the lock and swapped in with one locked clear and
        // putAll, so readers that lock on the table never see it half filled.
        synchronized(features)
        {
            features.clear();
            features.putAll(temp);
        }
    }

    /**
     * Dispatches event 70012 with payload {null, TRUE} through UiEngine, using a
     * ProcessResultCallback that keeps the entry, flag, regions and level.
     */
    public void requestFeature(FeatureEntry featureEntry, boolean flagB, String regions[], int level)
    {
        featureCallback = new ProcessResultCallback(this, level, featureEntry, flagB, regions);
        UiEngine.getInstance().dispatch(70012, (new Object[] {
            null, Boolean.TRUE
        }), featureCallback);
    }

    public synchronized void removeListener(FeatureCallback featureCallback)
    {
        listeners.remove(featureCallback);
    }

    /**
     * Rebuilds the table from the string written by persistFeatures and does nothing when no
     * string is saved. Each "&" record is split on ","; the first field is passed as both
     * constructor arguments, and the entry is keyed by getLabel(). Fields holding the text "null"
     * are left unset. Example: "CPOI,null,true,M,5,US#CA#,3" gives enabled true, priority 5,
     * regions {"US","CA"}, kind 3 and no pending key.
     */
    public void initFeatureList()
    {
        Hashtable temp;
        String featureListStr;
        temp = new Hashtable();
        featureListStr = AppSettings.getInstance(UiEngine.getInstance().getContext()).getGbbFeatureList();
        DebugLog.Logger.info(this, (new StringBuilder()).append("[initFeatureList]featureListStr:").append(featureListStr).toString());
        if(featureListStr == null || featureListStr.equalsIgnoreCase(""))
            return;
        String tempfeatures[] = featureListStr.split("&");
        for(String feat : tempfeatures) {
            DebugLog.Logger.info(this, (new StringBuilder()).append("[initFeatureList]featureArray:").append(tempfeatures.length).toString());
            String featuredetail[] = feat.split(",");
            FeatureRequest featureRequestItem = new FeatureRequest(featuredetail[0], featuredetail[0]);
            DebugLog.Logger.info(this, (new StringBuilder()).append("[initFeatureList]featuredetail[1]!=null:").append(featuredetail[1] != null).toString());
            if(!featuredetail[1].equals("null"))
                featureRequestItem.setPendingKey(featuredetail[1]);
            if(featuredetail[2] != null)
                featureRequestItem.setEnabled((new Boolean(featuredetail[2])).booleanValue());
            featureRequestItem.setMode(featuredetail[3]);
            if(!featuredetail[4].equals("null"))
                featureRequestItem.setPriority((new Integer(featuredetail[4])).intValue());
            String regionStr = featuredetail[5];
            // String.split drops the trailing empty string after the final "#", so "US#CA#" yields
            // exactly two regions.
            if(!regionStr.equals("null") && !regionStr.equals("")) {
                DebugLog.Logger.info(this, (new StringBuilder()).append("[initFeatureList]regionsStr.split:").append(regionStr.split("#").toString()).toString());
                featureRequestItem.setAllowedFeatures(regionStr.split("#"));
            }
            if(!featuredetail[6].equals("null"))
                featureRequestItem.setKind((new Byte(featuredetail[6])).byteValue());
            temp.put(featureRequestItem.getLabel(), featureRequestItem);
        }

        synchronized(features)
        {
            features.clear();
            features.putAll(temp);
        }
        DebugLog.Logger.info(this, (new StringBuilder()).append("[initFeatureList]featureList.size:").append(features.size()).toString());
        return;
    }

    public void refreshFeatures()
    {
        syncFeatures(false);
    }

    public void clearFeatures()
    {
        synchronized(features)
        {
            features.clear();
        }
    }

    public boolean hasFeatures()
    {
        return features != null && features.size() > 0;
    }

    /**
     * Collects, from a locked snapshot, the FeatureRequest objects of kind 3; these are the same
     * objects held in the table.
     */
    public ArrayList getPurchasedFeatures()
    {
        ArrayList tempList;
        tempList = new ArrayList();
        Hashtable featureList;
        synchronized(features)
        {
            featureList = (Hashtable)features.clone();
        }
        Enumeration enumFeatures = featureList.keys();
        while(enumFeatures.hasMoreElements())
        {
            String name = (String)enumFeatures.nextElement();
            if(((FeatureRequest)featureList.get(name)).getKind() == 3)
                tempList.add(featureList.get(name));
        }
        return tempList;
    }

    public Hashtable getFeatureMap()
    {
        return features;
    }

    /**
     * Returns the kind of the "CPOI" entry, or 1 when the table is empty or has no such entry.
     */
    public byte getCustomPlacesStatus()
    {
        byte poiState = 1;
        synchronized(features)
        {
            if(features != null && features.size() > 0){
                if(features.containsKey("CPOI")){
                    poiState = ((FeatureRequest)features.get("CPOI")).getKind();
                }
            }
        }
        return poiState;
    }

    /**
     * Reads the AtlasSessionState queue, not the feature table: null or size 0 counts as empty.
     */
    public boolean isFeatureListEmpty()
    {
        Vector queue = AtlasSessionState.getQueue();
        return queue == null || queue.size() == 0;
    }

    public Location getLocation()
    {
        return location;
    }

    /**
     * Prefers the country of the location given to setLocation and falls back to the country code
     * saved in AppSettings.
     */
    public String getCountry()
    {
        if(location != null && location.getCountry() != null)
            return location.getCountry();
        else
            return AppSettings.getInstance(application.getContext()).getCountryCode();
    }

    FeatureManager(UiEngine application)
    {
        features = new Hashtable();
        featureNames = new Vector();
        listeners = new ArrayList();
        this.application = application;
    }
}
