/*
 * Static factory that returns concrete implementations behind their interface types for sync, map
 * data and request queuing.
 */
package sdk;

public class NavFactory
{
	public static SyncManager createSyncManager(MetadataConfig config)
	{
		return new MetadataSyncController(config);
	}

	/**
	 * Assumes the given manager also implements MapContentListener; otherwise the cast throws
	 * ClassCastException.
	 */
	public static MapContentListener castToMapContentListener(MapDataManager mapDataManager)
	{
		return (MapContentListener) mapDataManager;
	}

	public static MapDataManager createMapDataManager(
			String [] localessetupfiles, String manifestName)
	{
		return new MetadataManifestImpl(localessetupfiles, manifestName);
	}
	
	public static RequestQueue createRequestQueue(ConnectionSettings cs)
	{
		return new DataManager(cs);
	}
}
