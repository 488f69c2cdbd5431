/*
 * Keeps one long total per data item identifier and adds them up on demand. A set of excluded
 * dataset ids stops matching items from being recorded. Every method is synchronized on the
 * ledger. setExcludedKeys only filters later addEntry calls; entries already stored stay until
 * removeExcluded is called with those ids.
 */
package sdk;

import com.jalnetec.util.StringUtil;

import java.util.Enumeration;
import java.util.Hashtable;

public class RequestLedger
{
    private Hashtable totalsByKey;
    private Hashtable excludedKeys;

    public RequestLedger()
    {
        totalsByKey = new Hashtable();
        excludedKeys = new Hashtable();
    }

    public synchronized long getTotal()
    {
        Enumeration enumeration = totalsByKey.elements();
        long total = 0L;
        while(enumeration.hasMoreElements())
            total += ((Long)enumeration.nextElement()).longValue();

        return total;
    }

    public synchronized void removeEntry(DataItemIdentifier dataitemidentifier)
    {
        totalsByKey.remove(dataitemidentifier);
    }

    public synchronized void addEntry(DataItemIdentifier dataitemidentifier, long l)
    {
        // An identifier equal to one already stored replaces its total instead of adding to it, so
        // getTotal counts it once.
        if(!excludedKeys.containsKey(StringUtil.safeString(dataitemidentifier.getDatasetId())))
            totalsByKey.put(dataitemidentifier, new Long(l));
    }

    public synchronized void setExcludedKeys(String datasetIds[])
    {
        excludedKeys.clear();
        // Ids go through StringUtil.safeString both here and in addEntry, so both lookups compare
        // the same form.
        for(int i = 0; i < datasetIds.length; i++)
            excludedKeys.put(StringUtil.safeString(datasetIds[i]), "");

    }

    // Drops every entry whose dataset id is in the given list.
    public synchronized void removeExcluded(String datasetIds[])
    {
scan:
        {
            // A null or empty list leaves the ledger unchanged.
            if(datasetIds == null || datasetIds.length == 0)
                break scan;
            Enumeration enumeration = totalsByKey.keys();
            do
            {
                if(!enumeration.hasMoreElements())
                    break scan;
                DataItemIdentifier dataitemidentifier = (DataItemIdentifier)enumeration.nextElement();
                String s = dataitemidentifier.getDatasetId();
                boolean found = false;
                int i = 0;
                do
                {
                    if(i >= datasetIds.length)
                        break;
                    if(StringUtil.safeString(datasetIds[i]).equals(s))
                    {
                        found = true;
                        break;
                    }
                    i++;
                } while(true);
                if(found)
                    totalsByKey.remove(dataitemidentifier);
            } while(true);
        }
    }
}
