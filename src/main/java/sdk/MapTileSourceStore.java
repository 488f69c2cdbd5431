package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;
import com.jalnetec.nb.GlobalLifeCycleListener;
import com.jalnetec.nb.maptile.MapTileSourceInformation;
import com.jalnetec.pal.store.IStoreComparator;
import com.jalnetec.pal.store.NimRecordEnumerator;
import com.jalnetec.pal.store.NimStoreException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Implementation of Map Tile Source Store.
 *
 */
public final class MapTileSourceStore implements GlobalLifeCycleListener  {
	
	/**
	 *  The name for this store
	 */
	private static final String STORE_NAME = "map-info";
	
	/**
	 * The record keys in the store.
	 */
	private static final String ROUTE_KEY = "rs";
	/**
	 * Each tag is written as the first field of a record and selects the field it is loaded into.
	 */
	private static final String BASE_MAP_KEY = "ms";
	private static final String SATELLITE_KEY = "ss";
	private static final String HYBRID_KEY = "hs";
	private static final String TRAFFIC_KEY = "ts";
	private static final String ROUTE_SELECTOR1_KEY = "rs1s";
	private static final String ROUTE_SELECTOR2_KEY = "rs2s";
	private static final String ROUTE_SELECTOR3_KEY = "rs3s";
	private static final String TOKEN_KEY = "at";
	
	/**
	 * Only one instance will each call use as they all point to the same store
	 */
	private static MapTileSourceStore INSTANCE = new MapTileSourceStore();
	
	/**
	 * The in memory map information.
	 */
	private MapTileSourceInformation route;	
	private MapTileSourceInformation baseMap;
	private MapTileSourceInformation satellite;
	private MapTileSourceInformation hybrid;
	private MapTileSourceInformation traffic;
	private MapTileSourceInformation routeSelector1;
	private MapTileSourceInformation routeSelector2;
	private MapTileSourceInformation routeSelector3;
	
	private String mapToken = "";
	private IDebug log = Debug.getDebug(Debug.DEBUG_SOURCE_MAP);
	
	/**
	 * Registers for lifecycle events
	 */
	static {
		// A lifecycle event of 1 saves the state to the store, and an event of 2 clears it.
		NBInternal.getInstance().addLifeCycleListener(INSTANCE);
	}	
	
	/**
	 * Private constructor which loads information.
	 */
	private MapTileSourceStore() {
		// Reads the persisted state once, when the class is first used.
		loadFromStore();
	}
	
	/**
	 * Helper for reading from store records
	 * 
	 * @param inStream the stream to read from
	 * @return returned MapTileSourceInformation 
	 */
	private MapTileSourceInformation readSource(DataInputStream inStream) {
		// Fields must be read in exactly the order serializeSource writes them: type, url,
		// generation, projection, internal flag, min and max zoom, cache id, locale, resolution,
		// tile size, tile store template.
		MapTileSourceInformation source = null;
		try {
			String type = inStream.readUTF();
			String server = inStream.readUTF();
			String generation = inStream.readUTF();
			String projection = inStream.readUTF();
			boolean isExtended = inStream.readBoolean();
			int minZoom = inStream.readInt();
			int maxZoom = inStream.readInt();
			int version = inStream.readInt();
			String locale = inStream.readUTF();
			String dpiClass = inStream.readUTF();
			int tileSize = inStream.readInt();
			String tileStoreTemplate = inStream.readUTF();
			
			// The constructor takes dpiClass before locale, the reverse of the read order.
			source = new MapTileSourceInformation(type, server, tileStoreTemplate,
					generation, projection, isExtended, minZoom, maxZoom, version,
					dpiClass, locale, tileSize);
			
		} catch (IOException ex) {
			log.severe("IOException when parsing map source information from store");
			log.severe(ex);
			// Remove the corrupted store
			NimStoreManager.deleteStore(STORE_NAME);
		}		
		return source;
	}
	
	/**
	 * Returns the singleton instance.
	 * 
	 * @return the cache instance.
	 */
	public static MapTileSourceStore getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Parse and tag the record bytes read from store.
	 * 
	 * @param data the record data 
	 */
	private void parseRecord(byte[] data) {
		DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(data));
		
		try {
			// Every record starts with its tag; records with unknown tags are ignored.
			String tag = inStream.readUTF();
			
			if (TOKEN_KEY.equals(tag)) {
				mapToken = inStream.readUTF();
			} else if (BASE_MAP_KEY.equals(tag)) {
				baseMap = readSource(inStream);
			} else if (SATELLITE_KEY.equals(tag)) {
				satellite = readSource(inStream);				
			} else if (HYBRID_KEY.equals(tag)) {
				hybrid = readSource(inStream);								
			} else if (TRAFFIC_KEY.equals(tag)) {
				traffic = readSource(inStream);								
			} else if (ROUTE_KEY.equals(tag)) {
				route = readSource(inStream);
			} else if (ROUTE_SELECTOR1_KEY.equals(tag)) {
				routeSelector1 = readSource(inStream);								
			} else if (ROUTE_SELECTOR2_KEY.equals(tag)) {
				routeSelector2 = readSource(inStream);								
			} else if (ROUTE_SELECTOR3_KEY.equals(tag)) {
				routeSelector3 = readSource(inStream);								
			}
			
		} catch (IOException ex) {
			log.severe(ex);
		} finally {
			try {
				inStream.close();				
			} catch (Exception ex) {
				log.error(ex);
			}
		}
	}
	
	/**
	 * Helper for writing to store records.
	 * 
	 * @param tag the tag to be used for this record
	 * @param info the info to be serialized.
	 * @return byte[] the serialized record.
	 */
	private byte[] serializeSource(String tag, MapTileSourceInformation info) {
		// A null info returns a null record, and the caller skips it.
		byte[] record = null;
		
		if (info != null) {
			ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
			DataOutputStream outStream = new DataOutputStream(byteOutStream);
			
			try {
				outStream.writeUTF(tag);			
				outStream.writeUTF(info.getType());
				outStream.writeUTF(info.getUrl());
				outStream.writeUTF(info.getGeneration());
				outStream.writeUTF(info.getProjection());
				outStream.writeBoolean(info.isInternalSource());
				outStream.writeInt(info.getMinZoom());
				outStream.writeInt(info.getMaxZoom());
				outStream.writeInt(info.getCacheId());
				outStream.writeUTF(info.getMapLocale());
				outStream.writeUTF(info.getMapResolution());
				outStream.writeInt(info.getTileSize());
				outStream.writeUTF(info.getTileStoreTemplate());
				
				record = byteOutStream.toByteArray();
				
			} catch (IOException ex) {
				log.severe(ex);
			} finally {
				try {
					outStream.close();				
				} catch (Exception ex) {
					log.error(ex);
				}				
			}
		}
		
		return record;
	}
	
	/**
	 * Loads all the map information from store.
	 */
	private void loadFromStore() {
		NimStoreManager mapStore = null;
		
		try {
			// Opened without create, so a missing store ends in the NimStoreException branch and
			// all fields stay empty.
			mapStore = NimStoreManager.openStore(STORE_NAME, false);
			NimRecordEnumerator recordEnum = mapStore.enumerateRecords((IStoreComparator) null);		
			while (recordEnum.hasNextElement()) {
				byte[] data = mapStore.getRecord(recordEnum.nextRecordId());
				parseRecord(data);			
			}	
			
		} catch (NimStoreException ex) {
			log.info("Exception thrown when parsing " + STORE_NAME + " store");
			
		} finally {
			if (mapStore != null) {	
				try {
					mapStore.closeStore();						
				} catch (Exception ex){
					log.error(ex);
				}
			}
		}	
	}
	
	/**
	 * Check if we have any map info at all.
	 * 
	 * @return true if nothing is stored, false otherwise.
	 */
	private boolean isEmpty() {
		return(
			baseMap == null 	&&
			satellite == null	&&
			hybrid == null 		&&
			route == null 		&&
			traffic == null		&&
			routeSelector1 == null	&&
			routeSelector2 == null	&&
			routeSelector3 == null	&&
			mapToken == null
		);
	}
	
	/**
	 * Serializes the map token record.
	 * 
	 * @return record bytes
	 */
	private byte[] serializeToken() {
		ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
		DataOutputStream outStream = new DataOutputStream(byteOutStream);
		
		byte[] record = null;;
		try {	
			outStream.writeUTF(TOKEN_KEY);			
			outStream.writeUTF(mapToken == null ? "" : mapToken);
			record = byteOutStream.toByteArray();
		} catch (IOException ex) {
			log.severe(ex);
		} finally {
			try {
				outStream.close();				
			} catch (Exception ex) {
				log.error(ex);
			}
		}	
		
		return record;
	}
		
	/**
	 * Returns map information for specific type.
	 * 
	 * @param type the type of the map information which should be returned
	 * @return the map information of type.		
	 */
	public MapTileSourceInformation getSource(String type) {
		MapTileSourceInformation source = null;
		
		if (type.equals("base_map")) {
			source = baseMap;
		} else if (type.equals("satellite")) {
			source = satellite ;
		} else if (type.equals("hybrid")) {
			source = hybrid;
		} else if (type.equals("traffic")) {
			source = traffic;
		} else if (type.equals("route")) {
			source = route;
		} else if (type.equals("routeselector1")) {
			source = routeSelector1;
		} else if (type.equals("routeselector2")) {
			source = routeSelector2;
		} else if (type.equals("routeselector3")) {
			source = routeSelector3;
		} else {
			log.warn("Unknown map tile source type: " + type);
		}
		
		return source;
	}
	
	/**
	 * Updates the stored tile source information
	 * 
	 * @param newSource the new source to be stored.
	 */
	public void setSource(MapTileSourceInformation newSource) {
		if (newSource.getType().equals("base_map")) {
			baseMap = newSource;
		} else if (newSource.getType().equals("satellite")) {
			satellite = newSource;
		} else if (newSource.getType().equals("hybrid")) {
			hybrid = newSource;
		} else if (newSource.getType().equals("traffic")) {
			traffic = newSource;
		} else if (newSource.getType().equals("route")) {
			route = newSource;
		} else if (newSource.getType().equals("routeselector1")) {
			routeSelector1 = newSource;
		} else if (newSource.getType().equals("routeselector2")) {
			routeSelector2 = newSource;
		} else if (newSource.getType().equals("routeselector3")) {
			routeSelector3 = newSource;
		} else {
			log.warn("Unknown map tile source type: " + newSource.getType());
		}
	}

	/**
	 * Save current map information to store.
	 */
	public void saveToStore() {
		// when doing save we remove all records and add them again
		
		NimStoreManager mapStore = null;
		
		try {
			// Wipe the store
			NimStoreManager.deleteStore(STORE_NAME);
			
			// When nothing is set, the save leaves no store at all.
			if (isEmpty()) {
				return;
			}			
			
			mapStore = NimStoreManager.openStore(STORE_NAME, true);			
			
			// The token record is written first, followed by one record per non-null source.
			byte[] record = serializeToken();
			if (record != null) {
				mapStore.addRecord(record, 0, record.length);
			}			
			record = serializeSource(BASE_MAP_KEY, baseMap);
			if (record != null) {
				mapStore.addRecord(record, 0, record.length);
			}
			record = serializeSource(SATELLITE_KEY, satellite);
			if (record != null) {
				mapStore.addRecord(record, 0, record.length);
			}
			record = serializeSource(HYBRID_KEY, hybrid);
			if (record != null) {
				mapStore.addRecord(record, 0, record.length);
			}
			if (traffic != null) {
				record = serializeSource(TRAFFIC_KEY, traffic);
				mapStore.addRecord(record, 0, record.length);
			}
			if (route != null) {
				record = serializeSource(ROUTE_KEY, route);
				mapStore.addRecord(record, 0, record.length);
			}	
			if (routeSelector1 != null) {
				record = serializeSource(ROUTE_SELECTOR1_KEY, routeSelector1);
				mapStore.addRecord(record, 0, record.length);
			}
			if (routeSelector2 != null) {
				record = serializeSource(ROUTE_SELECTOR2_KEY, routeSelector2);
				mapStore.addRecord(record, 0, record.length);
			}
			if (routeSelector3 != null) {
				record = serializeSource(ROUTE_SELECTOR3_KEY, routeSelector3);
				mapStore.addRecord(record, 0, record.length);
			}
			
		} catch (NimStoreException ex) {
			log.info("Exception thrown when saving " + STORE_NAME + " store");
			
		} finally {
			if (mapStore != null) {	
				try {
					mapStore.closeStore();						
				} catch (Exception ex){
					log.error(ex);
				}
			}
		}
	}
	
	/**
	 * Updates the current map token.
	 * 
	 * @param token the new token value.
	 */
	public void setToken(String token) {
		log.info("Update map token: old = " + mapToken + ", new = " + token);
		// Kept in memory only until the next saveToStore.
		mapToken = token;
	}
	
	/**
	 * Returns the current map token.
	 * 
	 * @return the current token.
	 */
	public String getToken() {
		return mapToken;
	}
	
	/**
	 * Clears all information in both store and in memory.
	 */
	public void clearAll() {
		baseMap = null;
		satellite = null;
		hybrid = null;
		route = null;
		traffic = null;
		routeSelector1 = null;
		routeSelector2 = null;
		routeSelector3 = null;
		mapToken = null;
		
		try {
			NimStoreManager.deleteStore(STORE_NAME);
		} catch (NimStoreException ex) {
			log.info("Exception when deleting map information store");
		}
	}

	/**
	 * Lifecycle callback
	 * 
	 * @param lifecycleState the lifecycle state
	 */
	@Override
	public void onLifeCycleEvent(short lifecycleState) {
		// State 2 wipes both memory and store; state 1 persists the current memory state.
		if (lifecycleState == 2) {
			clearAll();
		} else if (lifecycleState == 1) {
			saveToStore();
		}		
	}	
}
