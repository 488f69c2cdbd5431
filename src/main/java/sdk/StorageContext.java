/*
 * Holds a base path, file factory and connection handler, and builds slash-joined paths under the
 * base path.
 */
package sdk;

import com.jalnetec.pal.network.IConnectionHandler;
import com.jalnetec.pal.store.IFileFactory;

public class StorageContext
{
    private String basePath;
    private IFileFactory fileFactory;
    private IConnectionHandler connectionHandler;

    public IConnectionHandler getConnectionHandler()
    {
        return connectionHandler;
    }

    /**
     * Joins with slashes, e.g. base "/data", subPath "day", todKey "k" gives "/data/day/k"; an
     * unset base path appears as "null".
     */
    public String buildPath(String subPath, String todKey)
    {
        return basePath + "/" + subPath + "/" + todKey;
    }

    /**
     * Label and dataset joined by three underscores, e.g. "roads___eu".
     */
    public String getItemKey(ConfigEntry entry)
    {
        return entry.getLabel() + "___" + entry.getDataset();
    }

    public void setConnectionHandler(IConnectionHandler connectionHandler)
    {
        this.connectionHandler = connectionHandler;
    }

    public void setFileFactory(IFileFactory fileFactory)
    {
        this.fileFactory = fileFactory;
    }

    public void setBasePath(String basePath)
    {
        this.basePath = basePath;
    }


    public String getBasePath()
    {
        return basePath;
    }

    public String buildSubPath(String subpath)
    {
        return basePath + "/" + subpath;
    }

    /**
     * Places the item key under a folder named by the entry's tod mode.
     */
    public String buildItemPath(ConfigEntry entry)
    {
        return basePath + "/" + entry.getTodMode() + "/" + getItemKey(entry);
    }

    public IFileFactory getFileFactory()
    {
        return fileFactory;
    }
}
