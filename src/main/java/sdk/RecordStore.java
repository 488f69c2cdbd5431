/*
 * Storage for ContentSource objects, which can be stored, removed, fetched by URI or cleared all
 * at once; any call may throw NBException.
 */
package sdk;

import com.jalnetec.nb.NBException;

/**
 * Interface to the recordstore API
 */
public interface RecordStore {
    void clear() throws NBException;

    void store(ContentSource contentSource) throws NBException;

    ContentSource fetch(String aUri) throws NBException;

    void remove(ContentSource contentSource) throws NBException;

}
