/*
 * Value holder for a sync name and generation, set once in the constructor and returned unchanged
 * through the SyncStatusInformation getters.
 */
package sdk;

import com.jalnetec.ab.sync.SyncStatusInformation;

public class SyncStatus implements SyncStatusInformation
{
    private String syncName;
    private long syncGeneration;

    public SyncStatus(String syncName, long syncGeneration)
    {
        this.syncName = syncName;
        this.syncGeneration = syncGeneration;
    }

    @Override
    public long getSyncGeneration()
    {
        return syncGeneration;
    }

    @Override
    public String getSyncName()
    {
        return syncName;
    }
}
