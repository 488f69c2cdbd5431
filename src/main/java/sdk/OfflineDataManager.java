/*
 * Abstract EnhancedDataManager that adds operations for locally stored city data sets. These cover
 * selecting and removing cities, per-city paths and availability, opening data channels, update
 * checks and reading manifests. It also declares region projection and bounding-box lookups and
 * queries for root path, locale, version and directory. Every method is abstract, so all behaviour
 * lives in subclasses.
 */
package sdk;

import com.jalnetec.nb.contentmgr.EnhancedDataManager;
import com.jalnetec.nb.data.Box;
import com.jalnetec.nb.data.DataChannel;
import com.jalnetec.nb.data.ProjectionParameters;

abstract public class OfflineDataManager extends EnhancedDataManager {
    public abstract void setCityPath(DataItemIdentifier id, String local);

    public abstract DataChannel openChannel(DataItemIdentifier id);

    public abstract boolean isUpdateNeeded(DataItemIdentifier id);

    public abstract byte[] readManifest(DataItemIdentifier datasetId, boolean cleartext);

    public abstract void setCities(DataItemIdentifier[] datasets);

    public abstract ProjectionParameters getProjection(String region);

    public abstract Box getBox(String region);

    public abstract Box[] getBoxes(String region);

    public abstract void refresh();

    public abstract java.lang.String getRootPath();

    public abstract java.lang.String getLocale();

    public abstract java.lang.String getVersion();

    public abstract java.lang.String getDirectory();

    public abstract java.lang.String getCityPath(DataItemIdentifier id);

    public abstract boolean isCityAvailable(String city);

    public abstract boolean isCitySelected(DataItemIdentifier id);

    public abstract boolean removeCity(String city);

    public abstract void clear();
}
