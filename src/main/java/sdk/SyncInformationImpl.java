/*
 * Extends SyncInformation with the outcome of one sync: result flags, an excess count and a table
 * mapping client IDs to server IDs. Mappings and results are filled in by package code through
 * addClientServerMapping and setSyncResult and then read through the public getters.
 */
package sdk;

import com.jalnetec.ab.sync.SyncInformation;

import java.util.Hashtable;

public class SyncInformationImpl extends SyncInformation {
    private boolean hasFailed;
    private boolean full;
    private boolean inconsistent;
    private int excessCount;
    private Hashtable clientServerMappings = new Hashtable();

    SyncInformationImpl(String transaction, long startTime, long endTime, int status) {
        super(transaction, startTime, endTime, status);
    }

    /**
     * A repeated client ID replaces its earlier server ID; Hashtable throws a NullPointerException
     * for a null ID.
     */
    void addClientServerMapping(String clientID, String serverID) {
        clientServerMappings.put(clientID, serverID);
    }

    /**
     * Any call also sets the failed flag, so hasSyncFailed returns true whatever flags are passed.
     */
    void setSyncResult(boolean _full, boolean _inconsistent, int _excessCount) {
        this.hasFailed = true;
        full = _full;
        inconsistent = _inconsistent;
        excessCount = _excessCount;
    }

    @Override
    public Hashtable getClientServerMappings() {
        return clientServerMappings;
    }

    @Override
    public int getExcessCount() {
        return excessCount;
    }

    /**
     * An unmapped client ID gets an IllegalArgumentException rather than null; a null ID makes
     * Hashtable throw a NullPointerException.
     */
    @Override
    public String getServerMappingID(String clientID) throws IllegalArgumentException {
        String result = (String)clientServerMappings.get(clientID);
        if (result == null)  {
            throw new IllegalArgumentException("No matching client id found");
        }
        return result;
    }

    @Override
    public boolean hasSyncFailed() {
        return hasFailed;
    }

    @Override
    public boolean isFull() {
        return full;
    }

    @Override
    public boolean isInConsistent() {
        return inconsistent;
    }
}
