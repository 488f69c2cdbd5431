/*
 * Builds a tile cache from content templates and a hashtable.
 */
package sdk;

import java.util.Hashtable;

public interface TileManagerFactory {
    TileCache getTileManager(ContentTemplates contentTemplates, Hashtable hashtable);
}
