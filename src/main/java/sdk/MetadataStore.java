package sdk;

import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.jalnetec.nb.contentmgr.EnhancedDataStorageStats;
import com.jalnetec.nb.data.Box;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.ProjectionParameters;
import com.jalnetec.util.HeapSort;
import com.jalnetec.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the information about downloadable content.
 */
public class MetadataStore {

	// number of information tiers
	private static final int TIER_COUNT = 6;

	// content source tiers
	private static final byte TYPE_EXTENDED_MAP_DATA = 0;
	private static final byte TYPE_MOBILE_JAVASCRIPT_OBJECTS = 1;
	private static final byte TYPE_COMMON_ENHANCED_DATA_TEXTURES = 2;
	private static final byte TYPE_SPECIFIC_ENHANCED_DATA_TEXTURES = 3;

	// used to persist Metadata
	public static final String STORE_NAME = "enhancedDataMetaStore";

	// new or not yet known data item
	public static final byte STATUS_PENDING = 0x01;

	// no change to old data - could still be fully downloaded
	// clients should check total vs downloaded size
	public static final byte STATUS_NOCHANGE = 0x00;

	// new data version available
	public static final byte STATUS_UPDATED = 0x02;

	public static final byte STORE_VERSION = 1;

	/**
	 * All content sources in a host table that maps from dataID
	 * in particular tier to content source
	 */
	private Hashtable[] contentSources = new Hashtable[TIER_COUNT];

	/**
	 * Mapping from city ID to city information. This is used by the UI for information
	 * cities selected, version, etc.
	 */
	private Hashtable cities;

	// version of this metadata store
	private String version;

	// the cities that have been selected (id)
	private String[] selectedCityIds;

	// selected cities sorted by distance to the current location or null if no location
	private String[] sortedCityIds;

	// the location at which the cities were sorted by closeness
	private GPSPoint currentLocation;

	public MetadataStore() {
		super();
		initContentSources();
	}

	/**
	 * Adds the specific textures of each MJO whose status is not unchanged; an MJO with no texture
	 * entry is skipped.
	 */
	private void addMjoTextureUpdates(Vector wantedItems) {

		// see if any MJO textures are out of date
		Hashtable mjoHash = contentSources[TYPE_MOBILE_JAVASCRIPT_OBJECTS];
		Hashtable specificHash = contentSources[TYPE_SPECIFIC_ENHANCED_DATA_TEXTURES];
		if (mjoHash != null && specificHash != null) {
			Enumeration mjoEnum = mjoHash.elements();
			while (mjoEnum.hasMoreElements()) {
				ContentSource mjoSource = (ContentSource) mjoEnum.nextElement();
				String id = mjoSource.getUrlArguments().getMetadata().getId();
				ContentSource textureSource = (ContentSource) specificHash.get(id);
				if (textureSource != null) {
					if (textureSource.getStatus() != STATUS_NOCHANGE) {
						DataItemIdentifier mjoTextureDataset = DataItemIdentifier.create(TYPE_SPECIFIC_ENHANCED_DATA_TEXTURES, id);
						wantedItems.addElement(mjoTextureDataset);
						DebugLog.logEnhancedDataManagerInfo("[MM] Need to update MJO textures " + mjoTextureDataset);
					}
				}
			}
		} else {
			DebugLog.logEnhancedDataManagerInfo("[MM] Content source for MJO or specific textures is not present");
		}
	}

	/**
	 * STATUS_PENDING is named "STATUS_NEW" in logs.
	 */
	public static String statusName(byte status) {
		return status == STATUS_PENDING ? "STATUS_NEW" :
				status == STATUS_NOCHANGE ? "STATUS_NOCHANGE" :
						status == STATUS_UPDATED ? "STATUS_UPDATED" :
								"UNKNOWN STATUS";
	}

	/**
	 * Adds every common texture whose status is not unchanged.
	 */
	private void addCommonCityUpdates(Vector wantedItems) {
		// see if any common city textures are out of date
		Hashtable commonHash = contentSources[TYPE_COMMON_ENHANCED_DATA_TEXTURES];
		if (commonHash != null) {
			Enumeration commonEnum = commonHash.elements();
			while (commonEnum.hasMoreElements()) {
				ContentSource commonSource = (ContentSource) commonEnum.nextElement();
				if (commonSource != null) {
					if (commonSource.getStatus() != STATUS_NOCHANGE) {
						String id_ = commonSource.getUrlArguments().getMetadata().getId();
						DataItemIdentifier commonTextureDataset = DataItemIdentifier.create(TYPE_COMMON_ENHANCED_DATA_TEXTURES, id_);
						wantedItems.addElement(commonTextureDataset);
						DebugLog.logEnhancedDataManagerInfo("[MM] Need to update common city textures " + commonTextureDataset);
					}
				}
			}
		} else {
			DebugLog.logEnhancedDataManagerInfo("[MM] Content source for common textures is not present");
		}
	}

	/**
	 * Persist the metadata.
	 *
	 * @param ms the metadata structure to be saved.
	 */
	public static void saveMetadata(MetadataStore ms) {

		DebugLog.logEnhancedDataManagerInfo("[MM] Saving metadata information...");

		DataOutputStream dos = null;
		ByteArrayOutputStream baos = null;
		byte[] saveBytes = null;

		if (ms != null) {
			try {
				baos = new ByteArrayOutputStream();
				dos = new DataOutputStream(baos);
				dos.writeUTF(STORE_NAME);	// stream id check
				dos.writeByte(STORE_VERSION);	// store format version

				// write version
				String saveId = StringUtil.safeString(ms.getVersion());
				dos.writeUTF(saveId);

				// write selected city IDs
				if (ms.selectedCityIds != null) {
					int len = ms.selectedCityIds.length;
					dos.writeInt(len);
					for (int i = 0; i < len; i++)
						dos.writeUTF(ms.selectedCityIds[i]);
				} else {
					dos.writeInt(0);
				}

				// write contentSources
				dos.writeByte(TIER_COUNT);
				for (byte i = 0; i < TIER_COUNT; i++) {
					Hashtable hash = ms.getSourceTable(i);
					dos.writeInt(hash.size());
					Enumeration ce = hash.elements();
					while (ce.hasMoreElements()) {
						ContentSource cs = (ContentSource) ce.nextElement();
						dos.writeUTF(cs.getBaseUrl());
						dos.writeUTF(cs.getCountry());
						dos.writeByte(cs.getDataType());
						dos.writeUTF(cs.getGeneration());
						dos.writeBoolean(cs.isInternalCopy());
						dos.writeUTF(cs.getLatestVersion());
						dos.writeByte(cs.getStatus());

						// UrlArguments
						UrlArguments ua = cs.getUrlArguments();
						dos.writeInt(ua.getCacheId());
						dos.writeBoolean(ua.isForceLoad());
						dos.writeInt(ua.getMaxZoom());
						dos.writeInt(ua.getMinZoom());
						dos.writeUTF(ua.getTemplate());
						dos.writeInt(ua.getTileSize());
						dos.writeUTF(ua.getType());

						// metadata
						MetadataInfo mi = ua.getMetadata();
						dos.writeUTF(mi.getDisplayName());
						dos.writeBoolean(mi.isForceDelete());
						dos.writeUTF(mi.getId());
						dos.writeUTF(mi.getManifestVersion());
						dos.writeDouble(mi.getPoint1Lat());
						dos.writeDouble(mi.getPoint1Lon());
						dos.writeDouble(mi.getPoint2Lat());
						dos.writeDouble(mi.getPoint2Lon());

						// ProjectionParameters
						ProjectionParameters pm = mi.getProjection();
						// A presence flag precedes the projection so load() knows whether to read
						// the eight projection fields that follow.
						if (null == pm) {
							dos.writeBoolean(false);
						} else {
							dos.writeBoolean(true);
							dos.writeUTF(pm.getProjection());
							dos.writeDouble(pm.getOriginLat());
							dos.writeDouble(pm.getOriginLon());
							dos.writeDouble(pm.getScaleFactor());
							dos.writeDouble(pm.getFalseEasting());
							dos.writeDouble(pm.getFalseNorthing());
							dos.writeDouble(pm.getZOffset());
							dos.writeUTF(pm.getDatum());
						}

						// write download information
						dos.writeInt(mi.getTotalSize());
						dos.writeInt(mi.getDownloadedSize());
					}
				}

				// write city info
				Hashtable cityHash = ms.getCities();
				dos.writeInt(cityHash.size());
				Enumeration ce = cityHash.elements();
				while (ce.hasMoreElements()) {
					EnhancedDataCityInformation cty = (EnhancedDataCityInformation)ce.nextElement();
					dos.writeUTF(cty.getCityID());
					dos.writeBoolean(cty.isSelected());
				}

				dos.flush();
				saveBytes = baos.toByteArray();

			} catch (Exception _ex) {
				DebugLog.logEnhancedDataManagerWarning(_ex);
				return;
			} finally {
				if (dos != null) {
					try {
						dos.close();
					} catch (IOException ioe) {
						// ignore any close exceptions
					}
				}
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException ioe) {
						// ignore
					}
				}
			}
		}

		NimStoreManager store = null;

		try {
			store = NimStoreManager.openStore(STORE_NAME, true);
			if (store != null && saveBytes != null) {
				// The first save adds the record and later saves replace record 1, so load()
				// always finds the latest copy in record 1.
				if (store.getRecordCount() < 1) {
					store.addRecordWithSync(saveBytes, 0, saveBytes.length, true);
				} else {
					store.setRecordWithSync(1, saveBytes, 0, saveBytes.length, true);
				}
				store.closeStore();
			}
			DebugLog.logEnhancedDataManagerInfo("[MM] Metadata information saved...");

		} catch (Exception _ex) {
			DebugLog.logEnhancedDataManagerError(_ex);
		} finally {
			if (store != null)
				store.closeStore();
		}
	}

	/**
	 * Preserve old content source information by copying it into this object.
	 * Be careful not to lose any useful information such as downloaded size.
	 *
	 * @param oldMd the old metadata information
	 */
	private void preserveContentSources(MetadataStore oldMd) {

		DebugLog.logEnhancedDataManagerInfo("[MM] Preserving the content sources");
		
		for (byte contentType=0; contentType<TIER_COUNT; contentType++) {

			Hashtable oldHash = oldMd.getSourceTable(contentType);
			if (oldHash != null && contentSources[contentType] != null) {

				// copy over any information that was persisted
				Enumeration ne = contentSources[contentType].elements();
				while (ne.hasMoreElements()) {
					ContentSource currentCs = (ContentSource) ne.nextElement();
					MetadataInfo currentMi = currentCs.getUrlArguments().getMetadata();
					String id = currentMi.getId();
					if (oldHash.containsKey(id)) {
						ContentSource oldCs = (ContentSource) oldHash.get(id);
						MetadataInfo oldMi = oldCs.getUrlArguments().getMetadata();
						DebugLog.logEnhancedDataManagerInfo("[MM] Preserving " + oldCs);

						String oldVersion = oldMi.getManifestVersion();
						String newVersion = currentMi.getManifestVersion();

						// map data keeps the old total size
						if (contentType == TYPE_EXTENDED_MAP_DATA) {
							currentMi.setTotalSize(oldMi.getTotalSize());
						}

						// Versions are compared ignoring case; an equal version keeps the old
						// status and downloaded size.
						if (oldVersion.equalsIgnoreCase(newVersion)) {
							currentCs.setStatus(oldCs.getStatus());
							currentMi.setDownloadedSize(oldMi.getDownloadedSize());
						} else {
							currentCs.setStatus(STATUS_UPDATED);
							// On a version change only map data keeps its downloaded size, since
							// it is downloaded incrementally; other tiers are flagged and report
							// pending through isPending().
							if (contentType != TYPE_EXTENDED_MAP_DATA) {
								// flag the other tiers for reprocessing
								currentCs.setFlagged(true);
							} else {
								// map data keeps the old downloaded size
								currentMi.setDownloadedSize(oldMi.getDownloadedSize());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Preserve old city information by copying it into this object.
	 * Be careful not to lose any useful information such as downloaded size.
	 *
	 * @param oldMd the old metadata information
	 */
	private void preserveCityList(MetadataStore oldMd) {

		DebugLog.logEnhancedDataManagerInfo("[MM] Preserving the city list");
		
		Hashtable oldHash = oldMd.getCities();
		if (oldHash != null) {

			// copy over any information that was persisted
			Enumeration ne = cities.elements();
			while (ne.hasMoreElements()) {
				EnhancedDataCityInformation currentCity = (EnhancedDataCityInformation) ne.nextElement();
				String id = currentCity.getCityID();
				if (oldHash.containsKey(id)) {
					EnhancedDataCityInformation oldCity = (EnhancedDataCityInformation) oldHash.get(id);

					// copy the selection and download sizes
					currentCity.setSelection(oldCity.isSelected());
					currentCity.setDownloadedEnhancedCityModelDataSize(oldCity.getDownloadedEnhancedCityModelDataSize());
					currentCity.setEnhancedCityModelDataSize(oldCity.getEnhancedCityModelDataSize());

					// status depends on whether the version changed
					if (oldCity.getVersion().equalsIgnoreCase(currentCity.getVersion()))
								currentCity.setEnhancedCityModelStatus(STATUS_NOCHANGE);
					else
						currentCity.setEnhancedCityModelStatus(STATUS_PENDING);
					// A changed texture version restarts the texture download from zero bytes.
					if (oldCity.getTextureVersion().equalsIgnoreCase(currentCity.getTextureVersion())) {
						currentCity.setTextureStatus(STATUS_NOCHANGE);
						currentCity.setDownloadedTextureDataSize(oldCity.getDownloadedTextureDataSize());
					}
					else {
						currentCity.setTextureStatus(STATUS_PENDING);
						currentCity.setDownloadedTextureDataSize(0);
					}
				}
			}
		}
	}

	/**
	 * Information such as sort order depends on location.
	 *
	 * @param oldMd the old information with the location
	 */
	private void preserveLocation(MetadataStore oldMd) {
		// The setter is used so the selected cities are re-sorted for the copied location.
		setCurrentLocation(oldMd.currentLocation); // use the setter because this one sorts cities
	}

	/**
	 * Loads metadata from persistent storage.
	 * @return The metadata store or null if not found.
	 */
	public static MetadataStore load() {

		DataInputStream dis = null;
        ByteArrayInputStream bais = null;
        MetadataStore ms = null;
		NimStoreManager store = null;
		
        try {

            store = NimStoreManager.openStore(STORE_NAME, true);
            if ((store != null) && (store.getRecordCount() > 0)) {
	            DebugLog.logEnhancedDataManagerInfo("[MM] Loading persistent copy of Metadata");

                // Only record 1 is read; saveMetadata() adds the first record and overwrites
                // record 1 afterwards, so the store holds a single record.
                byte[] recordBytes = store.getRecord(1); // assume 1 record only
                bais = new ByteArrayInputStream(recordBytes);
                dis = new DataInputStream(bais);

				ms = new MetadataStore();
                String id = dis.readUTF();	// stream id check
                byte ver = dis.readByte();	// store format version
	            // A record with a different stream name or format version is discarded and null is
	            // returned, so any change to the saved layout must bump STORE_VERSION.
	            if (id.equals(STORE_NAME) && (ver == STORE_VERSION)) {

					ms.setVersion(dis.readUTF());

					// read selected city IDs
					int selectedIdCount = dis.readInt();
					if (selectedIdCount > 0) {
						String[] selectedIds = new String[selectedIdCount];
						for (int i = 0; i < selectedIdCount; i++) {
							selectedIds[i] = dis.readUTF();
						}
						ms.setSelectedCityIds(selectedIds);
					}

					// read content sources
					byte tierCount = dis.readByte();
					for (byte i=0; i<tierCount; i++) {

						Hashtable tierHash = new Hashtable();
						int hashSize = dis.readInt();
						for (int j=0; j<hashSize; j++) {

							ContentSource cs = new ContentSource();
							cs.setBaseUrl(dis.readUTF());
							cs.setCountry(dis.readUTF());
							cs.setDataType(dis.readByte());
							cs.setGeneration(dis.readUTF());
							cs.setInternal(dis.readBoolean());
							cs.setLatestVersion(dis.readUTF());
							cs.setStatus(dis.readByte());

							// UrlArguments
							UrlArguments ua = new UrlArguments();
							ua.setCacheId(dis.readInt());
							ua.setForceLoad(dis.readBoolean());
							ua.setMaxZoom(dis.readInt());
							ua.setMinZoom(dis.readInt());
							ua.setTemplate(dis.readUTF());
							ua.setTileSize(dis.readInt());
							ua.setType(dis.readUTF());
							MetadataInfo mi = new MetadataInfo();
							ua.setMetadata(mi);
							mi.setDisplayName(dis.readUTF());
							mi.setForceDelete(dis.readBoolean());
							mi.setId(dis.readUTF());
							mi.setManifestVersion(dis.readUTF());
							mi.setPoint1(dis.readDouble(),dis.readDouble());
							mi.setPoint2(dis.readDouble(),dis.readDouble());
							boolean pm = dis.readBoolean();
							if (pm) { // ProjectionParameters
								ProjectionSettings projSet = new ProjectionSettings(
									dis.readUTF(),
									dis.readDouble(),
									dis.readDouble(),
									dis.readDouble(),
									dis.readDouble(),
									dis.readDouble(),
									dis.readDouble(),
									dis.readUTF());
								mi.setProjection(projSet);
							}

							// read download information
							mi.setTotalSize(dis.readInt());
							// The pending size starts equal to the loaded total; refreshSizes()
							// copies it back into the total for map data once a new size is known.
							mi.setPendingSize(mi.getTotalSize());
							mi.setDownloadedSize(dis.readInt());

							cs.setUrlArguments(ua);
							tierHash.put(mi.getId(), cs);
						}

						ms.setSourceTable(tierHash, i);
					}

					// read city info
					int cityCount = dis.readInt();
					Hashtable cityHash = new Hashtable();
					Hashtable mapHash = ms.getSourceTable(TYPE_EXTENDED_MAP_DATA);
					Hashtable textHash = ms.getSourceTable(TYPE_SPECIFIC_ENHANCED_DATA_TEXTURES);
					for (int i=0; i<cityCount; i++) {
						String id_ = dis.readUTF();
						boolean selected = dis.readBoolean();
						// Every saved city must have entries in both the map and specific texture
						// tiers; a missing entry throws here, and the catch below drops the whole
						// loaded store.
						ContentSource mapSource = (ContentSource) mapHash.get(id_);
						MetadataInfo mapInfo = mapSource.getUrlArguments().getMetadata();
						ContentSource texSource = (ContentSource) textHash.get(id_);
						MetadataInfo texInfo = texSource.getUrlArguments().getMetadata();

						Box box = new Box(new GPSPoint(mapInfo.getPoint1Lat(),mapInfo.getPoint1Lon()),
							new GPSPoint(mapInfo.getPoint2Lat(),mapInfo.getPoint2Lon()));
						// The center is the midpoint of the two corners, e.g. latitudes 40 and 42
						// give 41.
						GPSPoint center = new GPSPoint((mapInfo.getPoint1Lat()+mapInfo.getPoint2Lat())/2,
										(mapInfo.getPoint1Lon()+mapInfo.getPoint2Lon())/2);

						EnhancedDataCityInformation city =
							new EnhancedDataCityInformation(
								id_,
								mapInfo.getManifestVersion(),
								mapInfo.getTotalSize(),
								mapInfo.getDisplayName(),
								box, // enclose box
								center); // center

						// update map & texture download info
						city.setDownloadedEnhancedCityModelDataSize(mapInfo.getDownloadedSize());
						city.setEnhancedCityModelStatus(mapSource.getStatus());
						city.setTextureVersion(texInfo.getManifestVersion());
						city.setTextureDataSize(texInfo.getTotalSize());
						city.setDownloadedTextureDataSize(texInfo.getDownloadedSize());
						city.setTextureStatus(texSource.getStatus());
						city.setSelection(selected);

						cityHash.put(city.getCityID(), city);
					}
					ms.setCities(cityHash);

	            } else {
		            DebugLog.logEnhancedDataManagerInfo("[MM] Persistent Metadata ignored -- name version mismatch");
					ms = null;
	            }

				dis.close();
				
            }
        } catch (Exception _ex) {
	        // Any read failure, including a truncated record, yields null so the caller starts
	        // without a persisted copy.
	        ms = null;
	        DebugLog.logEnhancedDataManagerWarning(_ex);
            DebugLog.logEnhancedDataManagerWarning("Exception during loading of persistent Metadata");
        } finally {
			if (store != null)
				store.closeStore();
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException ioe) {
                    // ignored
                }
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException ioe) {
                    // ignored
                }
            }
        }

        return ms;
	}

	/**
	 * Checks for the existence of an MJO dataitem.
	 *
	 * @param mjoDi the MJO dataitem
	 * @return true if there is an MJO entry for this
	 */
	private boolean hasMjoEntry(DataItemIdentifier mjoDi) {
		boolean retval = true;
		Hashtable mjoHash = contentSources[TYPE_MOBILE_JAVASCRIPT_OBJECTS];
		if (mjoHash != null) {
			if (mjoHash.get(mjoDi.getDatasetId()) == null)
				retval = false;
		} else {
			retval = false;
		}
		return(retval);
	}

    private void initContentSources() {
        for (int i = 0; i < contentSources.length; i++) {
			Hashtable hash = new Hashtable();

            ContentSource cs = new ContentSource();
            UrlArguments ua = new UrlArguments();
            ua.setMetadata(new MetadataInfo());
            cs.setUrlArguments(ua);
            cs.setStatus(STATUS_PENDING);
			cs.setDataType((byte)-1); // unknown
			// Each tier starts with one placeholder source under the empty key, so the tables are
			// never empty or null before real data arrives.
			hash.put("", cs);
            contentSources[i] = hash;
        }
    }

	/**
	 * Gets the city information structure for the specified city ID.
	 *
	 * @param cityId the city ID
	 * @return the city information object or null if not found
	 */
	public EnhancedDataCityInformation getCity(String cityId) {

		EnhancedDataCityInformation ret = null;
		if (cities != null) {
			ret = (EnhancedDataCityInformation) cities.get(cityId);
		}
		return ret;
	}

	/**
	 * Gets the city information associated with the specified dataset.
	 *
	 * @param a_dataId the dataset ID
	 * @return the city information
	 */
	public EnhancedDataCityInformation getCityFor(DataItemIdentifier a_dataId) {
		return getCity(a_dataId.getDatasetId());
	}

	/**
	 * Returns the table of ID to content source values for the specified
	 * content source type.
	 *
	 * @param type the content source tier
	 * @return the table of dataset id to content source.
	 */
	public Hashtable getSourceTable(byte type) {
		return contentSources[type];
	}

	/**
	 * Preserve any useful information from the specified metadata store.
	 *
	 * @param oldMd the old metadata store (or null) from which useful information should be collected
	 * @return this updated object. Never null.
	 */
	public MetadataStore preserveFrom(MetadataStore oldMd) {

		if (oldMd != null) {
			DebugLog.logEnhancedDataManagerInfo("[MM] Preserving the metadata");
			preserveContentSources(oldMd);
			preserveCityList(oldMd);
			preserveLocation(oldMd);
			DebugLog.logEnhancedDataManagerInfo("[MM] Preserving the metadata done");
		} else {
			DebugLog.logEnhancedDataManagerInfo("[MM] Don't have old metadata. Nothing to preserve.");
		}

		// The merged store is always saved, even when there was nothing to preserve.
		saveMetadata(this);
		return this;
	}

	/**
	 * Resets a content source data status so it is ready for another download request.
	 *
	 * @param type the content source hash tier
	 * @param key the key to the hash
	 */
	public void resetEntry(byte type, String key) {

		// get the entry
		ContentSource source = (ContentSource) contentSources[type].get(key);

		// reset the status
		source.resetStatus();
	}

	/**
	 * This information is used when displaying data items in the UI.
	 * City list area displays items based on their distance to the current location.
	 *
	 * @param a_loc the current location
	 */
	public void setCurrentLocation(GPSPoint a_loc) {

		// The old sort order is cleared first so a null location leaves the cities unsorted and
		// getNextDatasetToUpdate() falls back to the selection order.
		this.sortedCityIds = null;
		this.currentLocation = a_loc;

		if (null != a_loc) {
			DebugLog.logEnhancedDataManagerInfo("[MM] setCurrentLocation: " + a_loc);

			EnhancedDataCityInformation[] cityArr = getSelectedCities();
			if (null != cityArr) {
				// Sorting works on the selected cities only; sortedCityIds holds their IDs in
				// order of distance.
				HeapSort.sort(cityArr, new DistanceComparator(this, a_loc));
				sortedCityIds = new String[cityArr.length];
				for (int i = 0; i < cityArr.length; ++i) {
					sortedCityIds[i] = cityArr[i].getCityID();

					DebugLog.logEnhancedDataManagerInfo("[MM] cities sorted by distance:" + " " + i + " " + sortedCityIds[i]);
				}
			}
		}
	}

	public void setCities(Hashtable a_cityMap) {
		cities = a_cityMap;
	}

	public void setSourceTable(Hashtable table, byte tier) {
		contentSources[tier] = table;
	}

	/**
	 * Refreshes the total and downloaded sizes of all content sources.
	 *
	 * @param newMd new manifest/metadata containing the new sizes
	 * @param id the ID of the item that was updated or null if just refreshing sizes
	 */
	public void refreshSizes(DatasetManifest newMd, String id) {

		for (byte type=0; type<TIER_COUNT; type++) {
			Enumeration contentEnum = contentSources[type].elements();
			while (contentEnum.hasMoreElements()) {
				ContentSource cs = (ContentSource) contentEnum.nextElement();
				MetadataInfo mi = cs.getUrlArguments().getMetadata();
				// Data type 0 marks incremental map data; only the item that was updated takes its
				// pending size as the new total.
				if ((id != null) && id.equals(mi.getId()) && (cs.getDataType() == 0)) {
					// update EDM total size once the new size is known
					mi.setTotalSize(mi.getPendingSize());
				}
				// download complete? set the download size = total size
				if (cs.getStatus() == STATUS_NOCHANGE) {
					mi.setDownloadedSize(mi.getTotalSize());
				} else {
					// new or updated data
					if (cs.getDataType() == 0) {
						// EDM only - other are all or nothing
						mi.setDownloadedSize(newMd.getDownloadedSize(mi.getId()));
					} else {
						// Non-map data downloads all or nothing, so a partial download counts as
						// zero bytes.
						mi.setDownloadedSize(0);
					}
				}
			}
		}

		// update the city info total and downloaded sizes
		refreshDownloadSizes(id);

		saveMetadata(this);
	}

	/**
	 * Adds bytes to the download stats (incremental download)
	 *
	 * @param a_diId the dataset identifier
	 * @param bytesRead the additional number of bytes downloaded
	 */
	public void addDownloadedBytes(DataItemIdentifier a_diId, int bytesRead) {

		// update the content source downloaded size
		byte type = a_diId.getType();
		Hashtable hash = contentSources[type];

		ContentSource cs = (ContentSource) hash.get(a_diId.getDatasetId());
		MetadataInfo meta = cs.getUrlArguments().getMetadata();
		// Bytes are added to the running count; the city's map size mirrors it so the UI stays
		// current.
		meta.setDownloadedSize(meta.getDownloadedSize() + bytesRead);

		if (type == TYPE_EXTENDED_MAP_DATA) {
			EnhancedDataCityInformation city = getCityFor(a_diId);
			if (city != null) {
				city.setDownloadedEnhancedCityModelDataSize(meta.getDownloadedSize());
			}
		}
	}

	/**
	 * Sets the version of the specified item to that in the manifest associated
	 * with the specified item (assuming there is a corresponding manifest).
	 *
	 * @param a_diId the dataset identifier
	 * @param a_manifest the manifest
	 */
	public void setManifestVersion(DataItemIdentifier a_diId, String a_manifest) {

		ContentSource cs = (ContentSource) contentSources[a_diId.getType()].get(a_diId.getDatasetId());

		if (cs != null) {
			DebugLog.logEnhancedDataManagerWarning("update manifest version: for dataset " + a_diId);
			cs.updateVersion(a_manifest);
		} else
			DebugLog.logEnhancedDataManagerWarning("cannot update manifest version: no metadata found for " + a_diId);
	}

	/**
	 * Deletes all counters and status settings associated with the specified cities
	 * so they are ready to be downloaded again.
	 *
	 * @param cities the cities to reset
	 */
	public void resetCities(EnhancedDataCityInformation[] cities) {

		DebugLog.logEnhancedDataManagerInfo("[MM] Reset city information");

		if (cities != null && cities.length != 0) {
			for (int i=0; i<cities.length; i++) {

				// determine if we have this city in our current list
				EnhancedDataCityInformation city = getCity(cities[i].getCityID());
				if (city != null) {

					// resetting and setting state PENDING are equivalent
					resetEntry(TYPE_SPECIFIC_ENHANCED_DATA_TEXTURES,cities[i].getCityID());
					resetEntry(TYPE_EXTENDED_MAP_DATA,cities[i].getCityID());

					// also need to reset the status in the city information
					city.reset();

					DebugLog.logEnhancedDataManagerInfo("[MM] City resetted: " + city.getCityID());
				}
			}

			// Save new Metadata status
			saveMetadata(this);
		}
	}

	/**
	 * Sets the selected city ids.
	 *
	 * @param cityIds the ids of the selected cities
	 */
	public void setSelectedCityIds(String[] cityIds) {
		this.selectedCityIds = cityIds;
	}

	/**
	 * Returns the array of selected cities.
	 *
	 * @return the array of selected cities or null if nothing is selected
	 */
	public EnhancedDataCityInformation[] getSelectedCities() {
		EnhancedDataCityInformation[] selected = null;
		if (this.selectedCityIds != null) {
			Vector citiesVector = new Vector();
			int incoming = this.selectedCityIds.length;
			for (int i=0; i<incoming; i++) {
				// An ID with no city puts a null into the result array.
				citiesVector.addElement(cities.get(this.selectedCityIds[i]));
			}
			selected = new EnhancedDataCityInformation[incoming];
			citiesVector.copyInto(selected);
		}
		return selected;
	}

	/**
	 * Returns the bounding box information for the specified city ID.
	 *
	 * @param cityId the ID to get the bounding box information for
	 * @return the bounding box - may be null
	 */
	public Box getBoundingBox(String cityId) {
		Box bb = null;
		if (cities != null) {
			EnhancedDataCityInformation city = (EnhancedDataCityInformation)cities.get(cityId);
			if (city != null) {
				bb = city.getBoundingBox();
			}
		}
		return bb;
	}

	/**
	 * Returns the manifest version for the specified dataitem.
	 *
	 * @param type the type of dataset
	 * @param datasetId the dataset id
	 * @return the version or null if not found
	 */
	public String getManifestVersion(byte type, String datasetId) {
		String retval = null;
		if (contentSources[type] != null) {
			ContentSource cs = (ContentSource) contentSources[type].get(datasetId);
			if (cs != null) {
				retval = cs.getUrlArguments().getMetadata().getManifestVersion();
			}
		}
		return retval;
	}

	/**
	 * Update Metadata based on new city selection for download.
	 */
	public void updateSelections(EnhancedDataCityInformation[] selectedCities) {
		boolean isDirty = false;
		DebugLog.logEnhancedDataManagerInfo("[MM] Updating Metadata with selected cities");
		for (int i=0; i<selectedCities.length; i++) {
			EnhancedDataCityInformation city = getCity(selectedCities[i].getCityID());
			if (city != null) {
				boolean oldSelect = city.isSelected();
				boolean newSelect = selectedCities[i].isSelected();
				city.setSelection(newSelect);
				// The store is saved only when at least one selection actually changed.
				isDirty = isDirty | (oldSelect != newSelect);
			}
		}
		if (isDirty)
			saveMetadata(this);
	}

	public boolean isDatasetSelected(DataItemIdentifier a_diId) {
		boolean selected = true;
		byte datatype = a_diId.getType();

		if ((datatype == TYPE_EXTENDED_MAP_DATA)
			|| (datatype == TYPE_SPECIFIC_ENHANCED_DATA_TEXTURES)) {

			// see if this one was selected
			EnhancedDataCityInformation cityInfo = (EnhancedDataCityInformation) cities.get(a_diId.getDatasetId());

			if (cityInfo != null)
				selected = cityInfo.isSelected();
			else {
				// not a city - it may be an MJO entry (cityID slot contains MJO ID)
				selected = hasMjoEntry(a_diId);
			}
		}
		return selected;
	}

	/**
	 * Returns any datasets that have been selected for download.
	 *
	 * @return the selected datasets
	 */
	public DataItemIdentifier[] getSelectedDatasets() {
		Vector selectedItems = new Vector();
		Enumeration ce = cities.elements();
		while (ce.hasMoreElements()) {
			EnhancedDataCityInformation city = (EnhancedDataCityInformation)ce.nextElement();
			if (city.isSelected()) {
				DataItemIdentifier itemId = DataItemIdentifier.create(TYPE_EXTENDED_MAP_DATA, city.getCityID());
				selectedItems.addElement(itemId);
			}
		}
		DataItemIdentifier[] datasetIds = new DataItemIdentifier[selectedItems.size()];
		selectedItems.copyInto(datasetIds);
		return datasetIds;
	}

	public ProjectionParameters getProjection(String a_cityId) {
		ProjectionParameters projectionParams = null;
		if (contentSources[TYPE_EXTENDED_MAP_DATA] != null)
		{
			ContentSource info = (ContentSource)contentSources[TYPE_EXTENDED_MAP_DATA].get(a_cityId);
			if (info != null) {
				projectionParams = info.getUrlArguments().getMetadata().getProjection();
			}
		}
		return projectionParams;
	}

	public Hashtable getCities() {
		return cities;
	}

	/**
	 * Returns whether the specified dataset is flagged for reprocessing.
	 */
	public boolean isPending(DataItemIdentifier a_diId) {
		boolean pending = false;
		if (null != a_diId) {
			ContentSource info = (ContentSource) (contentSources[a_diId.getType()]).get(a_diId.getDatasetId());
			pending = (null != info) && info.isFlagged();
		}

		return pending;
	}

	/**
	 * Get next entry in content list for download sizing.
	 *
	 * @return the next item in the updates or null if none left
	 */
	public DataItemIdentifier getNextDatasetToUpdate() {

		DebugLog.logEnhancedDataManagerInfo("[MM] Getting next datasets to update");

		DataItemIdentifier retval = null;

		// First update the common textures
		DataItemIdentifier[] commonTextureDi = getUpdatesNeeded();
		// Common and MJO textures are always offered before any city data.
		if (commonTextureDi != null) {
			retval = commonTextureDi[0];
		} else {
			DebugLog.logEnhancedDataManagerInfo("[MM] Common textures are all upto date");

			// get the selected cities unless we have already sorted by distance
			String[] selectedCityIds = null;
			if (this.sortedCityIds == null) {
				selectedCityIds = this.selectedCityIds;
			} else {
				selectedCityIds = this.sortedCityIds;
			}

			if (selectedCityIds != null) {
				for (int i=0; i<selectedCityIds.length; i++) {

					// find current city object
					EnhancedDataCityInformation city = (EnhancedDataCityInformation) cities.get(selectedCityIds[i]);

					// For the first selected city that is not complete, its textures come before
					// its map data.
					if (city.isSelected() && !city.isDataCompleted()) {
						// see if its ready for download
						ContentSource textureSource = (ContentSource) contentSources[TYPE_SPECIFIC_ENHANCED_DATA_TEXTURES].get(city.getCityID());
						if (textureSource.getStatus() != STATUS_NOCHANGE) {
							retval = DataItemIdentifier.create(TYPE_SPECIFIC_ENHANCED_DATA_TEXTURES, city.getCityID());
						} else {
							retval = DataItemIdentifier.create(TYPE_EXTENDED_MAP_DATA, city.getCityID());
						}
						break; // done - only need first item
					}
				}
			}
		}
		return retval;
	}

	/**
	 * Sets up the city information for display in the UI: the downloaded sizes and,
	 * for the specified item, the latest total size.
	 */
	public void refreshDownloadSizes(String masterItemId) {

		Enumeration ce = cities.elements();
		Hashtable mapHash = contentSources[TYPE_EXTENDED_MAP_DATA];
		Hashtable textureHash = contentSources[TYPE_SPECIFIC_ENHANCED_DATA_TEXTURES];
		while (ce.hasMoreElements()) {

			EnhancedDataCityInformation city = (EnhancedDataCityInformation)ce.nextElement();
			String id = city.getCityID();

			ContentSource mapSource = (ContentSource) mapHash.get(id);
			MetadataInfo mapInfo = mapSource.getUrlArguments().getMetadata();
			ContentSource textureSource = (ContentSource) textureHash.get(id);
			MetadataInfo textureInfo = textureSource.getUrlArguments().getMetadata();

			// updated sizes
			city.setDownloadedEnhancedCityModelDataSize(mapInfo.getDownloadedSize());
			city.setDownloadedTextureDataSize(textureInfo.getDownloadedSize());

			// set enhanced data size
			if (masterItemId != null && masterItemId.equals(id)) {
				city.setEnhancedCityModelDataSize(city.getEnhancedCityModelDataSizeLatest());
			}
		}
	}

	public boolean hasMetadata(DataItemIdentifier id) {
		boolean hasIt = false;

		if (id != null) {
			hasIt = contentSources[id.getType()].get(id.getDatasetId()) != null;
		}

		return hasIt;
	}

	public EnhancedDataStorageStats getDownloadStats() {
		// iterate over data items and calculate stats

		long selectedDownloadedSize = 0;
		long selectedTotalSize = 0;
		long commonDownloadedSize = 0;
		long commonTotalSize = 0;

		DebugLog.logEnhancedDataManagerInfo("[MM] getDownloadStats");

		// calculate city total
		if (contentSources[TYPE_EXTENDED_MAP_DATA] != null) {
			Enumeration ch = cities.elements();
			while (ch.hasMoreElements()) {
				EnhancedDataCityInformation city = (EnhancedDataCityInformation) ch.nextElement();
				// A city counts toward the selected totals if it is selected or already has
				// downloaded data.
				if (city.getDownloadedDataSize() > 0 || city.isSelected()) {
					ContentSource mapSource = (ContentSource) contentSources[TYPE_EXTENDED_MAP_DATA].get(city.getCityID());
					ContentSource texSource = (ContentSource) contentSources[TYPE_SPECIFIC_ENHANCED_DATA_TEXTURES].get(city.getCityID());
					MetadataInfo mapInfo = mapSource.getUrlArguments().getMetadata();
					MetadataInfo texInfo = texSource.getUrlArguments().getMetadata();
					selectedDownloadedSize += mapInfo.getDownloadedSize() + texInfo.getDownloadedSize();
					selectedTotalSize += mapInfo.getTotalSize() + texInfo.getTotalSize();
					DebugLog.logEnhancedDataManagerInfo("[MM] After adding city " + city.getCityID() + " " + selectedDownloadedSize + "/" + selectedTotalSize);
				}
			}
		}

		// add common texture totals
		Hashtable commonTextures = contentSources[TYPE_COMMON_ENHANCED_DATA_TEXTURES];
		if (commonTextures != null) {
			Enumeration tex = commonTextures.elements();
			while (tex.hasMoreElements()) {
				ContentSource source = (ContentSource) tex.nextElement();
				MetadataInfo mi = source.getUrlArguments().getMetadata();
				commonTotalSize += mi.getTotalSize();
				commonDownloadedSize += mi.getDownloadedSize();
				DebugLog.logEnhancedDataManagerInfo("[MM] After adding common textures " + (commonDownloadedSize+selectedDownloadedSize) + "/" + (commonTotalSize+selectedTotalSize));
			}
		}

		// count MJO and specific texture sizes
		Hashtable mjo = contentSources[TYPE_MOBILE_JAVASCRIPT_OBJECTS];
		Hashtable specTexture = contentSources[TYPE_SPECIFIC_ENHANCED_DATA_TEXTURES];
		// MJO textures are stored in the specific texture tier but counted as common data here.
		if ((mjo != null) && (specTexture != null)) {
			Enumeration mjoEnum = mjo.elements();
			while (mjoEnum.hasMoreElements()) {
				ContentSource mjoCs = (ContentSource) mjoEnum.nextElement();
				String id = mjoCs.getUrlArguments().getMetadata().getId();
				ContentSource texSrc = (ContentSource) specTexture.get(id);
				if (texSrc != null) {
					MetadataInfo texInfo = texSrc.getUrlArguments().getMetadata();
					commonTotalSize += texInfo.getTotalSize();
					commonDownloadedSize += texInfo.getDownloadedSize();

					DebugLog.logEnhancedDataManagerInfo("[MM] After adding MJO textures " + texSrc.getUrlArguments().getMetadata().getId() + " " + (commonDownloadedSize+selectedDownloadedSize) + "/" + (commonTotalSize+selectedTotalSize));
				}
			}
		}

		return new DataStorageStatsImpl(selectedDownloadedSize, selectedTotalSize, commonDownloadedSize, commonTotalSize);
	}

	public boolean isSelectedForDownload(DataItemIdentifier a_diId) {
		boolean retval = true;
		if ((a_diId != null) && (a_diId.getType() == TYPE_EXTENDED_MAP_DATA)) {
			EnhancedDataCityInformation city = (EnhancedDataCityInformation) cities.get(a_diId.getDatasetId());
			// A map data ID that names no city throws here.
			retval = city.isSelected();
		}
		return retval;
	}

	public boolean needsUpdate(DataItemIdentifier a_diId) {
		// An unknown tier or dataset is reported as needing an update.
		boolean retval = true;

			if (contentSources[a_diId.getType()] != null) {
				ContentSource cs = (ContentSource) contentSources[a_diId.getType()].get(a_diId.getDatasetId());
				if (cs != null) {
					retval = cs.getStatus() != STATUS_NOCHANGE;
				}
			}
		return retval;
	}

	/**
	 * Collects the MJO and common textures that need updating.
	 *
	 * @return the datasets to update or null if none
	 */
	public DataItemIdentifier[] getUpdatesNeeded() {
		DebugLog.logEnhancedDataManagerInfo("[MM] Getting common textures to update");
		DataItemIdentifier[] retval = null;
		Vector dependents = new Vector();
		addMjoTextureUpdates(dependents);
		addCommonCityUpdates(dependents);
		// Null instead of an empty array tells callers that nothing needs updating.
		if (dependents.size() > 0) {
			retval = new DataItemIdentifier[dependents.size()];
			dependents.copyInto(retval);
		}
		return retval;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String string) {
		version = string;
	}

	/**
	 * Marks a download complete by setting the downloaded size = total size.
	 * 
	 * @param a_diId the dataset ID
	 */
	public void markDownloadComplete(DataItemIdentifier a_diId) {

		byte tier = a_diId.getType();
		Hashtable hash = contentSources[tier];
		ContentSource source = (ContentSource) hash.get(a_diId.getDatasetId());
		MetadataInfo mi = source.getUrlArguments().getMetadata();

		// Status 0 is STATUS_NOCHANGE, so the item will not be offered for download again.
		source.setStatus((byte)0); // STATUS_NOCHANGE
		mi.setDownloadedSize(mi.getTotalSize());

		DebugLog.logEnhancedDataManagerInfo("[MM] Download complete for " + a_diId);

		if (tier == TYPE_EXTENDED_MAP_DATA || tier == TYPE_SPECIFIC_ENHANCED_DATA_TEXTURES) {
			EnhancedDataCityInformation cityInfo = getCityFor(a_diId);
			if (cityInfo != null) {
				// City sizes are taken from the city's own totals, not from the metadata totals
				// set above.
				if (tier == TYPE_EXTENDED_MAP_DATA)
					cityInfo.setDownloadedEnhancedCityModelDataSize(cityInfo.getEnhancedCityModelDataSize());
				else if (tier == TYPE_SPECIFIC_ENHANCED_DATA_TEXTURES)
					cityInfo.setDownloadedTextureDataSize(cityInfo.getTextureDataSize());
			}
		}
		saveMetadata(this);
	}

	/**
	 * The total size of the specified data item (given the dataset id).
	 */
	public int getTotalSize(DataItemIdentifier di) {
		int totalSize = 0;
		if (di != null) {
			ContentSource cs = (ContentSource) contentSources[di.getType()].get(di.getDatasetId());
			if (cs != null) {
				totalSize = cs.getUrlArguments().getMetadata().getTotalSize();
			}
		}
		return totalSize;
	}

	/**
	 * Deletes the persistent metadata store.
	 *
	 * @return true if the metadata was deleted, false otherwise.
	 */
	public boolean clearStore() {
		DebugLog.logEnhancedDataManagerInfo("[MM] MetadataSourceInformation.masterClear");
		boolean retval = true;
		try {
			NimStoreManager.deleteStore(STORE_NAME);
		} catch (Exception ex) {
			DebugLog.logEnhancedDataManagerInfo(ex);
			retval = false;
		}
		return(retval);
	}

	/**
	 * Creates a metadata item without the full metadata, or marks an existing one
	 * for forced deletion.
	 * 
	 * @param di the dataitem
	 */
	public void registerDataset(DataItemIdentifier di) {
		// An existing entry is only marked for deletion; a missing one gets a minimal entry
		// holding just the ID and the deletion mark.
		if (hasMetadata(di)) {
			Hashtable hash = getSourceTable(di.getType());
			ContentSource cs = (ContentSource) hash.get(di.getDatasetId());
			MetadataInfo mi = cs.getUrlArguments().getMetadata();
			mi.setForceDelete(true);
		} else {
			MetadataInfo mi = new MetadataInfo();
			mi.setId(di.getDatasetId());
			mi.setForceDelete(true);
			UrlArguments ua = new UrlArguments();
			ua.setMetadata(mi);
			ContentSource cs = new ContentSource();
			cs.setUrlArguments(ua);
			getSourceTable(di.getType()).put(di.getDatasetId(), cs);
		}
	}

	/**
	 * Returns the key for the first element of the common texture hash.
	 */
	public String getFirstCommonKey() {
		String key = null;
		Hashtable commonTextureSource = contentSources[TYPE_COMMON_ENHANCED_DATA_TEXTURES];
		if (commonTextureSource != null) {
			Enumeration keys = commonTextureSource.keys();
			// Hashtable order is unspecified, so the first key is arbitrary when there are several
			// entries.
			if (keys.hasMoreElements()) {
				key = (String) keys.nextElement();
			}
		}
		return key;
	}

	/**
	 * Returns the key for the first element of the MJO hash.
	 */
	public String getFirstMjoKey() {
		String key = null;
		Hashtable source = contentSources[TYPE_MOBILE_JAVASCRIPT_OBJECTS];
		if (source != null) {
			Enumeration keys = source.keys();
			if (keys.hasMoreElements())
				key = (String) keys.nextElement();
		}
		return key;
	}

	public String getFirstCacheKey() {
		String key = null;
		Hashtable source = contentSources[TYPE_SPECIFIC_ENHANCED_DATA_TEXTURES];
		if (source != null) {
			Enumeration keys = source.keys();
			if (keys.hasMoreElements())
				key = (String) keys.nextElement();
		}
		return key;
	}

	public String getFirstKey4() {
		String key = null;
		Hashtable source = contentSources[4];
		if (source != null) {
			Enumeration keys = source.keys();
			if (keys.hasMoreElements())
				key = (String) keys.nextElement();
		}
		return key;
	}

	public String getFirstKey5() {
		String key = null;
		Hashtable source = contentSources[5];
		if (source != null) {
			Enumeration keys = source.keys();
			if (keys.hasMoreElements())
				key = (String) keys.nextElement();
		}
		return key;
	}

	public String toString() {
		StringBuffer dump = new StringBuffer();
		for (byte i = 0; i < contentSources.length; i++) {
			if (contentSources[i] != null) {
				Enumeration vals = contentSources[i].elements();
				while (vals.hasMoreElements()) {
					ContentSource cs = (ContentSource) vals.nextElement();
					dump.append(cs).append("\r");
				}
			}
		}
		return dump.toString();
	}

	public static class ContentSource {

        public byte getStatus() {
            return status;
        }
        public void setStatus(byte statusArg) {
            this.status = statusArg;
        }
        /**
         * @param baseUrl The baseUrl to set.
         */
        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }
        /**
         * @param urlArguments The urlArguments to set.
         */
        public void setUrlArguments(UrlArguments urlArguments) {
            this.urlArguments = urlArguments;
        }
        /**
         * @param internal The internal to set.
         */
        public void setInternal(boolean internal) {
            this.internal = internal;
        }
        /**
         * @param dataType The dataType to set.
         */
        public void setDataType(byte dataType) {
            this.dataType = dataType;
        }
        /**
         * @param generation The generation to set.
         */
        public void setGeneration(String generation) {
            this.generation = generation;
        }
        /**
         * Is the item flagged?
         *
         * @param flagged true if this item should not be assumed to be up to date
         */
        public void setFlagged(boolean flagged) {
            this.flagged = flagged;
        }

        public boolean isInternal() {
            return internal;
        }
        public UrlArguments getUrlArguments() {
            return urlArguments;
        }
        public String getCountry() {
            return country;
        }
        public boolean isInternalCopy() {
            return internal;
        }
        public String getLatestVersion() {
            return latestVersion;
        }
        /**
         * @param country The country to set.
         */
        public void setCountry(String country) {
            this.country = country;
        }

        /**
         * @param latestVersion The latestVersion to set.
         */
        public void setLatestVersion(String latestVersion) {
            this.latestVersion = latestVersion;
        }
        public String getBaseUrl() {
            return baseUrl;
        }

        /**
         * Updates the manifest version; if it changed the item must be refreshed.
         *
         * @param newVersion the new version from the manifest
         */
        public void updateVersion(String newVersion) {
            String oldVersion = urlArguments.getMetadata().getManifestVersion();
            // The status changes only when an old version exists and the new one differs ignoring
            // case; a null old version leaves everything unchanged.
            if (oldVersion != null && !oldVersion.equalsIgnoreCase(newVersion)) {
                urlArguments.getMetadata().setManifestVersion(newVersion);
                this.status = STATUS_UPDATED;
                DebugLog.logEnhancedDataManagerInfo("[MM] Metadata version changed from " + oldVersion + " to " + newVersion);
            }
        }
        /**
         * @return Returns the generation.
         */
        public String getGeneration() {
            return generation;
        }

        public byte getDataType() {
            return dataType;
        }
        // content source selection
        private String baseUrl;
        private UrlArguments urlArguments;
        private boolean internal;
        private String generation;
        private String country;
        private String latestVersion;
        private byte dataType;

        // STATUS_PENDING, STATUS_NOCHANGE or STATUS_UPDATED
        private byte status = STATUS_PENDING;
        private boolean flagged = false;

        /**
         * Resetting also clears the downloaded size so the next download starts from zero.
         */
        public void resetStatus() {
            this.status = STATUS_PENDING;
            urlArguments.getMetadata().setDownloadedSize(0);
        }

		public boolean isFlagged() {
			return flagged;
		}

		public String toString() {
			StringBuffer buf = new StringBuffer();
			buf.append("Content source: ");
			buf.append(" Country=").append(country);
			buf.append(" DataType=").append(WantedContent.dataTypeToString(dataType))
				.append(" Status=").append(statusName(status));
			buf.append(" BaseUrl=").append(baseUrl);
			buf.append(" gen=").append(generation);
			buf.append(" Internal Source=").append(internal);

			buf.append(" ").append(urlArguments);

			return buf.toString();
		}
	}

	public static class UrlArguments 
	{

		public MetadataInfo getMetadata() {
			return metadata;
		}
		/**
		 * @param tileSize The tileSize to set.
		 */
		public void setTileSize(int tileSize) {
			this.tileSize = tileSize;
		}
		/**
		 * @param type The type to set.
		 */
		public void setType(String type) {
			this.type = type;
		}
		/**
		 * @param metadata The metadata to set.
		 */
		public void setMetadata(MetadataInfo metadata) {
			this.metadata = metadata;
		}
		/**
		 * @param forceLoad The forceLoad to set.
		 */
		public void setForceLoad(boolean forceLoad) {
			this.forceLoad = forceLoad;
		}
		/**
		 * @param minZoom The minZoom to set.
		 */
		public void setMinZoom(int minZoom) {
			this.minZoom = minZoom;
		}
		/**
		 * @param template The template to set.
		 */
		public void setTemplate(String template) {
			this.template = template;
		}
		public boolean isForceLoad() {
			return forceLoad;
		}
		/**
		 * @param maxZoom The maxZoom to set.
		 */
		public void setMaxZoom(int maxZoom) {
			this.maxZoom = maxZoom;
		}
		public String getType() {
			return type;
		}
		/**
		 * @param cacheId The cacheId to set.
		 */
		public void setCacheId(int cacheId) {
			this.cacheId = cacheId;
		}
		public String getTemplate() {
			return template;
		}
		public int getTileSize() {
			return tileSize;
		}
		public int getMinZoom() {
			return minZoom;
		}
		public int getMaxZoom() {
			return maxZoom;
		}
		public int getCacheId() {
			return cacheId;
		}
		// url arguments
		private String type;

		private MetadataInfo metadata;
		private int tileSize;
		private int minZoom;
		private int maxZoom;
		private int cacheId;
		private String template;
		private boolean forceLoad;
		public String toString() {
			StringBuffer buf = new StringBuffer();
			buf.append("Url arguement: ");
			buf.append(" cacheId=").append(cacheId)
			.append(" forceLoad=").append(forceLoad)
			.append(" maxZoom=").append(maxZoom)
			.append(" minZoom=").append(minZoom)
			.append(" template=").append(template)
			.append(" type=").append(type)
			.append(" tileSize=").append(tileSize);
			
			buf.append(" ").append(metadata);
			return buf.toString();
		}
	}

	public static class MetadataInfo
	{
		public String getId() {
			return id;
		}
		/**
		 * @param point1Lat The point1Lat to set.
		 */
		public void setPoint1(double point1Lat, double point1Lon) {
			this.point1Lat = point1Lat;
			this.point1Lon = point1Lon;
		}
		/**
		 * @param totalSize The totalSize to set.
		 */
		public void setTotalSize(int totalSize) {
			this.totalSize = totalSize;
		}
		/**
		 * @param projection The projection to set.
		 */
		public void setProjection(ProjectionParameters projection) {
			this.projection = projection;
		}
		/**
		 * @param id The id to set.
		 */
		public void setId(String id) {
			this.id = id;
		}
		/**
		 * @param forceDelete The forceDelete to set.
		 */
		public void setForceDelete(boolean forceDelete) {
			this.forceDelete = forceDelete;
		}
		public String getManifestVersion() {
			return manifestVersion;
		}
		/**
		 * @param point2Lat The point2Lat to set.
		 */
		public void setPoint2(double point2Lat, double point2Lon) {
			this.point2Lat = point2Lat;
			this.point2Lon = point2Lon;
		}
		/**
		 * @param pendingSize The pendingSize to set.
		 */
		public void setPendingSize(int pendingSize) {
			this.pendingSize = pendingSize;
		}
		/**
		 * @param manifestVersion The manifestVersion to set.
		 */
		public void setManifestVersion(String manifestVersion) {
			this.manifestVersion = manifestVersion;
		}
		public int getTotalSize() {
			return totalSize;
		}
		/**
		 * @param displayName The displayName to set.
		 */
		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}
		/**
		 * @param a_downloadedSize The downloadedSize to set.
		 */
		public void setDownloadedSize(int a_downloadedSize) {
			this.downloadedSize = a_downloadedSize;
		}
		/**
		 * @return Returns the pendingSize.
		 */
		public int getPendingSize() {
			return pendingSize;
		}
		public int getDownloadedSize() {
			return downloadedSize;
		}
		public String getDisplayName() {
			return displayName;
		}
		public double getPoint1Lat() {
			return point1Lat;
		}
		public double getPoint1Lon() {
			return point1Lon;
		}
		public double getPoint2Lat() {
			return point2Lat;
		}
		public double getPoint2Lon() {
			return point2Lon;
		}
		public ProjectionParameters getProjection() {
			return projection;
		}
		public boolean isForceDelete() {
			return forceDelete;
		}
		// data in directory listing
		private String id;
		private String manifestVersion;
		private int totalSize;
		private int pendingSize;
		private int downloadedSize;
		private String displayName;
		private double point1Lat;
		private double point1Lon;
		private double point2Lat;
		private double point2Lon;
		private ProjectionParameters projection;
		private boolean forceDelete;

		public String toString() {
			StringBuffer buf = new StringBuffer();
			buf.append("Metadata: ");
			buf.append("diplayName=").append(displayName)
			.append(" downloadedContentSize=").append(downloadedSize)
			.append(" totalSize=").append(totalSize)
			.append(" forceDelete=").append(forceDelete)
			.append(" id=").append(id)
			.append(" manifestVersion=").append(manifestVersion)
			.append(" point1Lat=").append(point1Lat)
			.append(" point1Lon=").append(point1Lon)
			.append(" point2Lat=").append(point2Lat)
			.append(" point2Lon=").append(point2Lon)
			.append(" ").append(projection);
			return buf.toString();
		}
	}
}
