/*
 * Abstract keyed configuration store; subclasses fetch records by index or node, test keys, read
 * longs, and expose bytes or a table.
 */
package sdk;

import java.util.Hashtable;

public abstract class ConfigStore
{
    protected abstract KeyedRecord getPage(int recIndex);

    protected abstract KeyedRecord getItem(DataNode node);

    public abstract boolean hasKey(String key);

    public abstract byte[] getBytes();

    public abstract Long getLong(String key);

    public abstract Hashtable getTable();
}
