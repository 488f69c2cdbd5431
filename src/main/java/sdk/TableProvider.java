/*
 * Declares the single method through which implementers expose a Hashtable.
 */
package sdk;

import java.util.Hashtable;

public interface TableProvider {
    abstract Hashtable getTable();
}
