/*
 * Keeps a table from dataset id to DatasetEntry, where each entry holds a version, a type byte and
 * a Vector of ContentItem records with a size, two corner points and a status byte, and persists
 * the whole table as one store record. saveManifest writes the table with DataOutputStream in a
 * fixed field order, and loadManifest reads it back in the same order, dropping any record whose
 * leading name or version byte differs. Instance methods find entries by the dataset id of a
 * DataItemIdentifier and match items by content id, ignoring case. Several of them call
 * saveManifest after changing the table. Status 0 marks an item downloaded, 1 new and 2 a changed
 * version; every non-zero status counts as pending.
 */
package sdk;

import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.jalnetec.nb.data.Box;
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
 * Manifest Information stores 'latest known' metadata. It is persisted in a store on the device,
 * and most of the calls of this API are simple gets and puts.
 */
public class DatasetManifest {
	/**
	 * Also written as the record's first string, so loadManifest can recognise its own records.
	 */
	public static final String MANIFEST_STORE_NAME = "enhancedDataManifestStore";
	/**
	 * Written right after the name; a stored record carrying any other value is ignored on load,
	 * so a change to the field layout below needs a new value here.
	 */
	public static final byte MANIFEST_VERSION = 1;
	/**
	 * Keyed by dataset id string with DatasetEntry values; every instance method works on this one
	 * table, and setDatasets replaces it outright.
	 */
	private Hashtable datasets = new Hashtable();
	/**
	 * Counts the checkDownloadComplete updates that were not saved at once; it is pre-incremented,
	 * so a save happens on the 20th, 40th and later such updates.
	 */
	private int saveCounter;
	public static final byte SAVE_INTERVAL = 20; // content status updates are saved every 20 updates
	/**
	 * Holds the result of the most recent diffAdded call made by merge, which is null when that
	 * call found no new items.
	 */
	private DataItemIdentifier[] addedDatasets;

	/**
	 * Builds an entry with no items and stores it under cityID, replacing any entry already kept
	 * for that id together with its items.
	 */
	private void createEmptyManifest(String cityID, String versionInfo, byte type) {
		DatasetEntry entry = new DatasetEntry();
		entry.setVersion(versionInfo);
		entry.setDatasetId(cityID);
		entry.setType(type);
		putDataset(cityID, entry);
		DebugLog.logEnhancedDataManagerInfo("[MM] create empty manifest: datasetId=" + cityID + " version=" + versionInfo
				+ " type=" + type);
	}

	/**
	 * Serialises the table and then overwrites record 1 or adds the first record. A null or empty
	 * manifest produces no bytes, so the store is opened but left unwritten. The method returns
	 * false only when serialisation throws; store errors are logged and it still returns true.
	 */
	public static boolean saveManifest(DatasetManifest manifestInfo) {
		DebugLog.logEnhancedDataManagerInfo("[MM] Saving Manifest information...");
		ByteArrayOutputStream baos = null;
		byte[] dataBytes = null;
		DataOutputStream dos = null;
		if ((manifestInfo != null) && (manifestInfo.getDatasets().size() > 0)) {
			try {
				baos = new ByteArrayOutputStream();
				dos = new DataOutputStream(baos);

				dos.writeUTF(MANIFEST_STORE_NAME);
				dos.writeByte(MANIFEST_VERSION);
				// The count is written before the keys and has to equal the number of key blocks
				// that follow, because loadManifest loops exactly that many times.
				Hashtable datasets = manifestInfo.getDatasets();
				Enumeration enumeration = datasets.keys();
				dos.writeInt(manifestInfo.getDatasets().size());
				while (enumeration.hasMoreElements()) {
					String key = (String) enumeration.nextElement();
					// write key to stream
					dos.writeUTF(key);

					// write the dataset information to stream
					DatasetEntry ds = (DatasetEntry) manifestInfo.getDatasets().get(key);
					Vector items = ds.getItems();

					// writeUTF throws on a null string, so an entry or item without a version or
					// id makes the catch below return false and nothing is saved.
					dos.writeUTF(ds.getVersion());
					dos.writeByte(ds.getType());
					dos.writeInt(items.size());
					// write content detail array
					for (int i = 0; i < items.size(); i++) {
						// The per-item order (id, version, size, x1, y1, x2, y2, status) must stay
						// identical to the reads in loadManifest.
						ContentItem cd = (ContentItem) items.elementAt(i);
						dos.writeUTF(cd.getContentId());
						dos.writeUTF(cd.getVersion());
						dos.writeInt(cd.getSize());
						dos.writeDouble(cd.getPoint1X());
						dos.writeDouble(cd.getPoint1Y());
						dos.writeDouble(cd.getPoint2X());
						dos.writeDouble(cd.getPoint2Y());
						dos.writeByte(cd.getStatus());
					}
				}
				// Prepare the array to store in the record
				dos.flush();
				dataBytes = baos.toByteArray();

			} catch (Exception e) {
				DebugLog.logEnhancedDataManagerWarning(e);
				return false;
			} finally {
				if (dos != null) {
					try {
						dos.close();
					} catch (IOException e) {
						// no-op
					}
				}
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
						// No op
					}
				}
			}
		}

		NimStoreManager nsm = null;

		try {
			nsm = NimStoreManager.openStore(MANIFEST_STORE_NAME, true);
			if (nsm != null && dataBytes != null) {
				// An empty store gets the record added; otherwise record 1, the one loadManifest
				// reads, is overwritten.
				if (nsm.getRecordCount() < 1) {
					nsm.addRecordWithSync(dataBytes, 0, dataBytes.length, true);
				} else {
					nsm.setRecordWithSync(1, dataBytes, 0, dataBytes.length, true);
				}
				nsm.closeStore();
			}
			DebugLog.logEnhancedDataManagerInfo("[MM] Manifest information saved");
		} catch (Exception e) {
			DebugLog.logEnhancedDataManagerWarning(e);
		} finally {
			if (nsm != null) {
				nsm.closeStore();
			}
		}
		return true;
	}

	/**
	 * Returns null when the store cannot be opened, holds no record, has a null record or a header
	 * mismatch, or when any read throws. A partly read manifest is never returned, because
	 * manifestInfo is assigned only after the whole loop has finished.
	 */
	public static DatasetManifest loadManifest() {

		NimStoreManager nsm = NimStoreManager.openStore(MANIFEST_STORE_NAME, true);
		DatasetManifest manifestInfo = null;

		if (nsm != null) {
			ByteArrayInputStream bais = null;
			DataInputStream dis = null;

			try {
				if (nsm.getRecordCount() > 0) {
					DebugLog.logEnhancedDataManagerInfo("[MM] Loading persistent copy of Manifest");
					DatasetManifest loaded = new DatasetManifest();
					byte[] rec = nsm.getRecord(1);
					if (rec != null) {
						bais = new ByteArrayInputStream(rec);

						dis = new DataInputStream(bais);
						String manifest_name = dis.readUTF();
						byte manifest_version = dis.readByte();

						// handle version not matching here
						if (!manifest_name.equals(MANIFEST_STORE_NAME)
								|| manifest_version != MANIFEST_VERSION) {
							DebugLog.logEnhancedDataManagerInfo("[MM] Persistent Manifest ignored -- name/version mismatch");
						} else {
							String key, versionInfo;
							int datasetCount, citycatapacitySize;
							// Reads mirror saveManifest: key, version, type and item count per
							// dataset, then the fields of each item.
							datasetCount = dis.readInt();
							for (int i = 0; i < datasetCount; i++) {
								key = dis.readUTF();
								versionInfo = dis.readUTF();
								byte type = dis.readByte();
								citycatapacitySize = dis.readInt();
								DatasetEntry ds = new DatasetEntry();
								ds.setVersion(versionInfo);
								ds.setDatasetId(key);
								ds.setType(type);
								for (int j = 0; j < citycatapacitySize; j++) {
									ContentItem cd = new ContentItem();
									cd.setContentId(dis.readUTF());
									// setVersion runs before setStatus because setVersion sets
									// status 1 on a fresh item; the later setStatus restores the
									// persisted value.
									cd.setVersion(dis.readUTF());
									cd.setSize(dis.readInt());
									// Java evaluates arguments left to right, so the first
									// readDouble becomes x and the second y, in the order they
									// were written.
									cd.setPoint12(dis.readDouble(), dis.readDouble());
									cd.setPoint22(dis.readDouble(), dis.readDouble());
									cd.setStatus(dis.readByte());
									ds.addItem(cd);
								}
								loaded.putDataset(key, ds);
							}
							manifestInfo = loaded;
							DebugLog.logEnhancedDataManagerInfo("[MM] Loaded persistent copy of Manifest " + manifestInfo);
						}
					}
				}
			} catch (Exception e) {
				DebugLog.logEnhancedDataManagerWarning(e);
			} finally {
				if (nsm != null) {
					nsm.closeStore();
				}
				if (dis != null) {
					try {
						dis.close();
					} catch (IOException e) {
					}
				}
				if (bais != null) {
					try {
						bais.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return manifestInfo;
	}

	/**
	 * Sums the sizes of the downloaded items of a dataset.
	 * 
	 * @param datasetID
	 */
	public int getDownloadedSize(String datasetID) {
		// Sums getSize over the items whose status is 0. For items of size 100 with status 0 and
		// 50 with status 1 the result is 100; an unknown dataset id gives 0.
		int totalSize = 0;
		DatasetEntry ds = (DatasetEntry) datasets.get(datasetID);
		if (ds != null) {
			Vector items = ds.items;
			int length = items.size();
			for (int i = 0; i < length; i++) {
				ContentItem cd = (ContentItem) items.elementAt(i);
				// status 0 means downloaded
				totalSize = (cd.getStatus() == 0) ? totalSize + cd.getSize()
						: totalSize;
			}
		}
		return totalSize;
	}

	public DatasetManifest() {
	}

	/**
	 * Returns null when the dataset is absent or its entry has no version.
	 */
	public String getVersion(DataItemIdentifier key) {
		if (datasets != null) {
			DatasetEntry versionInfo = (DatasetEntry) datasets.get(key.getDatasetId());
			if (versionInfo != null) {
				return versionInfo.getVersion();
			}
		}
		return null;
	}

	/**
	 * get the hashtable containing dataset information
	 */
	public Hashtable getDatasets() {
		return datasets;
	}

	/**
	 * For each incoming entry: an unknown id gets the incoming entry object itself inserted. A
	 * known type 0 entry only receives matching item statuses, and its diff goes to addedDatasets
	 * without the new items being added. Any other known entry is merged through mergeFrom. The
	 * result is saved, and this instance is returned.
	 */
	public DatasetManifest merge(DatasetManifest mi) {
		DatasetManifest md = this;
		Hashtable incoming = mi.datasets;
		Enumeration e = incoming.elements();
		while (e.hasMoreElements()) {
			DatasetEntry incomingDs = (DatasetEntry) e.nextElement();
			DatasetEntry existingDs = (DatasetEntry) datasets.get(incomingDs.getDatasetId());
			if (existingDs != null) {
				if (existingDs.getType() == 0) {
					addedDatasets = existingDs.diffAdded(incomingDs);
					continue;
				} else {
					existingDs.mergeFrom(incomingDs);
				}
			} else {
				datasets.put(incomingDs.getDatasetId(), incomingDs);
			}
		}
		saveManifest(md);
		return md;
	}

	public void putDataset(String datasetID, DatasetEntry versionInfo) {
		datasets.put(datasetID, versionInfo);
	}

	/**
	 * Remember to flush changes.
	 * 
	 * @param datasets
	 */
	public void setDatasets(Hashtable datasets) {
		this.datasets = datasets;
	}

	/**
	 * Replaces each entry's version with the one os reports for the entry's type and id. Item
	 * statuses are left alone, and nothing is saved.
	 */
	public void applyStatuses(MetadataStore os) {
		if (datasets != null) {
			Enumeration e = datasets.elements();
			while (e.hasMoreElements()) {
				DatasetEntry entry = (DatasetEntry) e.nextElement();
				entry.setVersion(os.getManifestVersion(entry.getType(), entry.datasetId));
			}
		}
	}

	/**
	 * Searches the entry's items for the key's data item id, ignoring case. A match goes through
	 * ContentItem.setVersion, which sets status 2 when the version differs. Without a match a new
	 * item is appended, and its status becomes 1. Nothing is saved here.
	 */
	public void updateVersion(DataItemIdentifier key, String itemVersion) {
		if (datasets != null) {
			DatasetEntry ds = (DatasetEntry) datasets.get(key.getDatasetId());
			if (ds != null) {
				Vector items = ds.items;
				if (items != null) {
					int size = items.size();
					ContentItem temp;
					String lookingFor = key.getDataitemId();
					for (int i = 0; i < size; i++) {
						temp = (ContentItem) items.elementAt(i);
						if (temp.getContentId().equalsIgnoreCase(lookingFor)) {
							DebugLog.logEnhancedDataManagerInfo("[MM] update version to " + itemVersion + " : " + key);
							temp.setVersion(itemVersion);
							return;
						}
					}
					temp = new ContentItem();
					temp.setContentId(lookingFor);
					temp.setVersion(itemVersion);
					ds.addItem(temp);
					DebugLog.logEnhancedDataManagerInfo("[MM] add content detail " + temp);
				} else {
					DebugLog.logEnhancedDataManagerInfo("[MM] Dataset does not have content details " + key);
				}
			} else {
				DebugLog.logEnhancedDataManagerInfo("[MM] Dataset does not exist in Manifest for " + key);
			}
		}
	}

	/**
	 * Marks every content item of the given cities as not downloaded and saves
	 * the manifest.
	 * 
	 * @param purchasedAreas
	 * @param os
	 */
	public void resetStatuses(EnhancedDataCityInformation[] purchasedAreas, MetadataStore os) {
		// A null or empty array returns without saving.
		if ((purchasedAreas == null) || (purchasedAreas.length == 0)) {
			return;
		}

		for (int i = 0; i < purchasedAreas.length; i++) {
			// Cities unknown to os are skipped, and the entry is looked up by the id os returns.
			// The manifest is saved afterwards even when no item changed.
			EnhancedDataCityInformation ci = os.getCity(purchasedAreas[i].getCityID());
			if (ci != null) {
				DatasetEntry ds = (DatasetEntry) datasets.get(ci.getCityID());
				if (ds != null) {
					Vector items = ds.getItems();
					int size = items.size();
					for (int j = 0; j < size; j++) {
						((ContentItem) items.elementAt(j)).markNew();
					}
				}
			}
		}
		saveManifest(this);
	}

	/**
	 * Marks the key's item downloaded and reports whether every item of the dataset now has status
	 * 0. An unknown dataset reports true. For example, with items A(0), B(1) and C(1) and key B, B
	 * is set to 0, C is found pending, the loop stops, and the result is false.
	 */
	public boolean checkDownloadComplete(MetadataStore os, DataItemIdentifier key) {
		boolean needsUpdate = false;
		boolean entryComplete = true;
		DatasetEntry ds = (DatasetEntry) datasets.get(key.getDatasetId());
		if (ds != null) {
			Vector items = ds.getItems();
			int size = items.size();
			ContentItem temp;
			// we must look at all the items
			boolean isComplete = true;
			boolean foundItemMatch = false;
			for (int i = 0; i < size; i++) {
				temp = (ContentItem) items.elementAt(i);
				// The matching item is set to 0 before the completeness check in the same pass, so
				// it counts as done.
				if (temp.getContentId().equalsIgnoreCase(key.getDataitemId())) {
					// dataitemId match
					if (temp.getStatus() != 0) {
						needsUpdate = true;
						temp.setStatus((byte) 0);
					}
					foundItemMatch = true;
				}
				if (isComplete) {
					// If we already found a pending item, we no longer have to check complete.
					if (temp.status != 0) {
						isComplete = false;
						DebugLog.logEnhancedDataManagerInfo("[MM] Dataset download for " + key.getDatasetId()
								+ " not complete yet. Pending " + temp.getContentId());
					}
				}
				// The loop stops only once the match has been handled and a pending item seen;
				// before the match it goes on, so the key's item is still updated.
				if (foundItemMatch && !isComplete) {
					break; // early exit
				}
			}
			entryComplete = isComplete;
		}

		// Data item keys and completed datasets save at once. Other keys save on every
		// SAVE_INTERVAL-th change, so 19 changes in a row stay in memory only.
		if (needsUpdate) {
			// save right away for data item keys or once the dataset is complete,
			// otherwise every SAVE_INTERVAL updates
			if (key.isDataitemType() || entryComplete || ++saveCounter % SAVE_INTERVAL == 0) {
				DebugLog.logEnhancedDataManagerInfo("[MM] save manifest: " + key);
				saveManifest(this);
			}
		}
		return entryComplete;
	}

	/**
	 * Adds empty manifest entries for the metadata keys known to the metadata
	 * store.
	 * 
	 * @param os
	 */
	public void addMetadataDatasets(MetadataStore os) {
		// For types 1, 4 and 5 adds an empty entry under the first key os returns, with os's
		// version. An existing entry with that id loses its items. Nothing is saved.
		if (datasets != null) {

			// Add map1 key
			String key = os.getFirstMjoKey();
			if (key != null) {
				createEmptyManifest(key, os.getManifestVersion((byte) 1,
						key), (byte) 1);
			}

			key = os.getFirstKey4();
			if (key != null) {
				createEmptyManifest(key, os.getManifestVersion((byte) 4, key),
						(byte) 4);
			}

			key = os.getFirstKey5();
			if (key != null) {
				createEmptyManifest(key, os.getManifestVersion((byte) 5, key),
						(byte) 5);
			}
		}
	}

	/**
	 * Saves the manifest if a previously selected city is no longer selected.
	 */
	public void saveIfSelectionChanged(EnhancedDataCityInformation[] newSelections, MetadataStore os) {
		// Needs os to know every city in newSelections, because ci is used without a null check.
		// Only a change from selected to unselected triggers a save, and newly selected cities do
		// not.
		boolean save = false;
		for (int i = 0; i < newSelections.length; i++) {
			EnhancedDataCityInformation ci = os.getCity(newSelections[i].getCityID());
			boolean old = ci.isSelected();
			boolean newSetting = newSelections[i].isSelected();
			if (old && !newSetting) {
				save = true;
				break;
			}
		}

		if (save) {
			saveManifest(this);
		}
	}

	/**
	 * Deletes the persisted manifest store.
	 */
	public boolean masterClear() {

		// Deletes only the persisted store, leaving the in-memory table as it is; returns false
		// when deleteStore throws.
		boolean result = true;
		DebugLog.logEnhancedDataManagerInfo("[MM] ManifestInformation.masterClear");

		try {
			NimStoreManager.deleteStore(MANIFEST_STORE_NAME);
		} catch (Exception e) {
			DebugLog.logEnhancedDataManagerInfo(e);
			result = false;
		}
		return result;
	}

	/**
	 * Test if an item is pending or not.
	 * 
	 * @param key
	 */
	public boolean isPending(DataItemIdentifier key) {
		// Returns true only for an item found by case-insensitive id with a non-zero status;
		// unknown datasets or items give false.
		if (datasets != null) {
			DatasetEntry ds = (DatasetEntry) datasets.get(key.getDatasetId());
			if (ds != null) {
				Vector items = ds.items;
				if (items != null) {
					int size = items.size();
					ContentItem temp;
					String lookingFor = key.getDataitemId();
					for (int i = 0; i < size; i++) {
						temp = (ContentItem) items.elementAt(i);
						if (temp.getContentId().equalsIgnoreCase(lookingFor)) {
							return temp.status != 0;
						}
					}
				}
			} else {
				DebugLog.logEnhancedDataManagerInfo("[MM] Dataset does not exist in Manifest for " + key);
			}
		}
		return false;
	}

	/**
	 * Gets and array of boxes for a particular datasetId
	 * 
	 * @param datasetId
	 */
	public Box[] getBoxes(String datasetId) {
		// Builds one Box per item in item order, named by content id. Corners that were never set
		// keep -999.0. An unknown dataset returns null.
		if (datasets != null) {
			DatasetEntry ds = (DatasetEntry) datasets.get(datasetId);
			if (ds != null) {
				Vector items = ds.items;
				int size = items.size();
				Box[] result = new Box[size];
				ContentItem temp;
				for (int i = 0; i < size; i++) {
					temp = (ContentItem) items.elementAt(i);
					result[i] = new Box();
					result[i].setPoint1(temp.point1X, temp.point1Y);
					result[i].setPoint2(temp.point2X, temp.point2Y);
					result[i].setName(temp.contentId);
				}
				return result;
			} else {
				DebugLog.logEnhancedDataManagerWarning("[MM] city doesn't exist in Manifest " + datasetId);
			}
		}
		return null;
	}

	/**
	 * Gets the size of the content item matching the key, or 0.
	 * 
	 * @param key
	 */
	public int getSize(DataItemIdentifier key) {
		// Returns the size of the first item whose id matches ignoring case, or 0 when the dataset
		// or item is unknown.
		DatasetEntry ds = (DatasetEntry) datasets.get(key.getDatasetId());
		if (ds != null) {
			Vector items = ds.getItems();
			int size = items.size();
			ContentItem ci;
			for (int i = 0; i < size; i++) {
				ci = (ContentItem) items.elementAt(i);
				if (ci.getContentId().equalsIgnoreCase(key.getDataitemId())) {
					return ci.getSize();
				}
			}
		}
		return 0;
	}

	/**
	 * Removes type 0 entries that the metadata store reports as pending.
	 */
	public void pruneUnavailable(MetadataStore os) {
		// Drops type 0 entries whose identifier os reports as pending; the change is not saved.
		Enumeration e = datasets.elements();
		while (e.hasMoreElements()) {
			DatasetEntry ds = (DatasetEntry) e.nextElement();
			boolean isAvailable1 = os.isPending(DataItemIdentifier.create(ds.getType(), ds.getDatasetId()));
			if (isAvailable1 && ds.getType() == 0) {
				datasets.remove(ds.getDatasetId());
			}
		}
	}

	public DataItemIdentifier[] getAddedDatasets() {
		return addedDatasets;
	}

	/**
	 * Every identifier uses type 0, whatever the entry's type. An unknown dataset yields an empty
	 * array rather than null.
	 */
	public DataItemIdentifier[] getDatasetKeys(String datasetId) {
		DatasetEntry ds = (DatasetEntry) datasets.get(datasetId);
		DataItemIdentifier[] list;
		if (ds!= null) {
			list = new DataItemIdentifier[ds.items.size()];
			for (int i = 0; i < list.length; i++) {
				list[i] = DataItemIdentifier.createWithDataitem((byte) 0, datasetId, ((ContentItem)ds.items.elementAt(i)).contentId);
			}
		} else {
			list = new DataItemIdentifier[0];
		}
		return list;
	}

	// Remove entries that no longer have metadata.
	public void removeDeleted(MetadataStore os) {
		// Keys are collected first and removed after the enumeration, so the table is not changed
		// while being walked. Each removed id is registered with os under its own type and under
		// type 3, and the manifest is saved only when something was removed.
		if (datasets != null) {
			Vector removeThese = new Vector();
			Enumeration e = datasets.keys();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				DatasetEntry entry = (DatasetEntry) datasets.get(key);
				DataItemIdentifier check = DataItemIdentifier.create(entry.getType(), key);
				if (!os.hasMetadata(check)) {
					removeThese.addElement(key);
					os.registerDataset(check);
					os.registerDataset(DataItemIdentifier.create((byte) 3, key));
				} else {
					DebugLog.logEnhancedDataManagerInfo("[MM] found in metadata, datasetId=" + key + " type="
							+ entry.getType());
				}
			}
			int size = removeThese.size();
			String temp;
			for (int i = 0; i < size; i++) {
				temp = (String) removeThese.elementAt(i);
				DebugLog.logEnhancedDataManagerInfo("[MM]  Remove deleted manifest: datasetId=" + temp);
				datasets.remove(temp);
			}
			if (size > 0) {
				saveManifest(this);
			}
		}
	}

	public String toString() {
		Enumeration e = datasets.elements();
		StringBuffer sb = new StringBuffer();
		while (e.hasMoreElements()) {
			DatasetEntry ds = (DatasetEntry) e.nextElement();
			sb.append(ds.toString());
		}
		return sb.toString();
	}

	/**
	 * equals compares content ids case-sensitively, so the Vector.indexOf calls in diffAdded and
	 * mergeFrom match ids exactly, unlike the case-insensitive lookups elsewhere.
	 */
	public static class ContentItem {
		private String contentId = null;
		/**
		 * Set by setContentId to the sum of the id's first two '_'-separated parts when both parse
		 * as ints, and 0 otherwise. Equal ids give equal hashes, which matches equals.
		 */
		private int hash = 0; // cached for efficiency
		private String version = null;
		private int size = 0;
		/**
		 * -999.0 marks a corner that was never set.
		 */
		private double point1X = -999.0;
		private double point1Y = -999.0;
		private double point2X = -999.0;
		private double point2Y = -999.0;
		// by default every item is pending.
		private byte status = 1;

		public byte getStatus() {
			return status;
		}

		/**
		 * Copies only the status; the id, version, size and corners stay as they were.
		 */
		public ContentItem copyFrom(ContentItem alterThisItem) {
			// Only take the status
			this.status = alterThisItem.status;
			return this;
		}

		public void setStatus(byte status) {
			this.status = status;
		}

		public void setPoint12(double x1, double y1) {
			this.point1X = x1;
			this.point1Y = y1;
		}

		public void setContentId(String SETContentid) {
			this.contentId = SETContentid;
			// The hash is computed here instead of in hashCode()
			String[] arrays = StringUtil.split(contentId, '_', true);
			// Fewer than two parts, or a part that is not a number, leaves the hash at 0.
			if (arrays.length >= 2) {
				try {
					int a = Integer.parseInt(arrays[0]);
					int b = Integer.parseInt(arrays[1]);
					this.hash = a + b;
				} catch (NumberFormatException badData) {
					this.hash = 0;
				}
			} else {
				this.hash = 0;
			}
		}

		public void setSize(int size) {
			this.size = size;
		}

		public void setPoint22(double x2, double y2) {
			this.point2X = x2;
			this.point2Y = y2;
		}

		/**
		 * The first version sets status 1. A version that differs ignoring case, including null,
		 * sets 2. An equal version leaves the status unchanged.
		 */
		public void setVersion(String version) {
			// a changed version marks the item with status 2, a first version with status 1
			if (this.version != null) {
				if (!this.version.equalsIgnoreCase(version)) {
					this.status = 2;
				}
			} else {
				this.status = 1;
			}
			this.version = version;
		}

		public String getContentId() {
			return contentId;
		}

		public String getVersion() {
			return version;
		}

		public int getSize() {
			return size;
		}

		public double getPoint1X() {
			return point1X;
		}

		public double getPoint1Y() {
			return point1Y;
		}

		public double getPoint2X() {
			return point2X;
		}

		public double getPoint2Y() {
			return point2Y;
		}

		public boolean equals(Object o) {
			boolean ret = false;
			if ((o != null) && (o instanceof ContentItem)) {
				ContentItem other = (ContentItem) o;
				ret = contentId.equals(other.contentId);
			}
			return ret;
		}

		public int hashCode() {
			return hash;
		}

		public void markNew() {
			status = 1;
		}

		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("id=").append(contentId).append(" ver=").append(version).append(" status=")
					.append(MetadataStore.statusName(status)).append(" size=").append(size).append(" pt1=")
					.append(point1X).append(",").append(point1Y).append(" pt2=").append(point2X).append(",")
					.append(point2Y);
			return sb.toString();
		}
	}

	public static class DatasetEntry {
		private String datasetId;
		private String version;
		private Vector items = new Vector();
		private byte type = 0;

		/**
		 * return those that exist in the 'other' object but not in this one,
		 * or null if there are none
		 * 
		 * @param other
		 */
		private DataItemIdentifier[] diffAdded(DatasetEntry other) {
			// First copies the status from the other entry's items with the same id and version.
			// It then collects, as identifiers of this entry's type, the ids present only in the
			// other entry. The other entry's items are not added here.
			Vector added = new Vector();
			Vector myItems = this.items;
			Vector theirItems = other.getItems();
			int limit = myItems.size();

			ContentItem temp;
			// first copy the status of matching items that have the same version
			for (int i = 0; i < limit; i++) {
				temp = (ContentItem) myItems.elementAt(i);
				int matchIndex = theirItems.indexOf(temp);
				if (matchIndex != -1) {
					ContentItem theirItem = (ContentItem) theirItems.elementAt(matchIndex);
					if (theirItem.getVersion().equalsIgnoreCase(temp.getVersion())) {
						temp.copyFrom(theirItem);
					}
				}
			}

			limit = theirItems.size();
			DataItemIdentifier diTemp;
			for (int i = 0; i < limit; i++) {
				temp = (ContentItem) theirItems.elementAt(i);
				if (myItems.indexOf(temp) == -1) {
					diTemp = DataItemIdentifier.createWithDataitem(type, datasetId, temp.contentId);
					added.addElement(diTemp);
				}
			}
			limit = added.size();
			DataItemIdentifier[] list = null;
			// Returns null rather than an empty array when nothing was added.
			if (limit > 0) {
				list = new DataItemIdentifier[limit];
				added.copyInto(list);
			}
			return list;
		}

		/**
		 * Acts only when both entry versions match ignoring case. Matching items with the same
		 * version take the other's status, and unmatched items are appended as the other entry's
		 * own objects, not copies.
		 */
		private void mergeFrom(DatasetEntry other) {
			Vector myItems = this.items;
			Vector theirItems = other.getItems();
			//if version different, do nothing
			if (StringUtil.safeString(other.version).equalsIgnoreCase(
					StringUtil.safeString(this.version))) {
				int size = theirItems.size();
				ContentItem temp;
				for (int i = 0; i < size; i++) {
					temp = (ContentItem) theirItems.elementAt(i);
					int matchIndex = myItems.indexOf(temp);
					if (matchIndex != -1) {
						ContentItem myItem = (ContentItem) myItems.elementAt(matchIndex);
						if (myItem.getVersion().equalsIgnoreCase(temp.getVersion())) {
							myItem.copyFrom(temp);
						}
					} else {
						addItem(temp);
					}
				}
			}
		}

		public String getVersion() {
			return version;
		}

		public void setType(byte type) {
			this.type = type;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public void setItems(Vector items) {
			this.items = items;
		}

		public void addItem(ContentItem citem) {
			items.addElement(citem);
		}

		public Vector getItems() {
			return items;
		}

		public void setDatasetId(String datasetId) {
			this.datasetId = datasetId;
		}

		public String getDatasetId() {
			return datasetId;
		}

		public byte getType() {
			return type;
		}

		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("Manifest Info. Dataset=").append(datasetId).append(" Ver=").append(version)
					.append("\r");
			int size = items.size();
			for (int i = 0; i < size; i++) {
				ContentItem ci = (ContentItem) items.elementAt(i);
				sb.append(ci.toString()).append("\r");
			}
			return sb.toString();
		}
	}
}
