/*
 * Keeps two shared pieces of state and reconciles them as callbacks arrive: a MetadataStore of
 * content sources per dataset, and a DatasetManifest of data items with their sizes and versions.
 * The constructor loads persisted copies, and if only metadata exists it builds the manifest from
 * it. onSearchResult, onMessage, onContentReady and getContentEntry fold new results and downloads
 * into both, while the query methods read them for paths, sizes, pending lists and readiness.
 * Every public method is synchronized on the instance, and queries that use metadata without a
 * null check need isReady to be true first.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.jalnetec.nb.contentmgr.EnhancedDataStorageStats;
import com.jalnetec.nb.data.Box;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.ProjectionParameters;
import com.jalnetec.util.StringUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Map Data Manager implementation. Translates multiple GetMetadata and
 * GetContentState results into a single set of datasets and their combined
 * status. Provides a map Data Manager.
 * 
 * @see MapContentListener
 * @see MapDataManager
 */
public class MetadataManifestImpl implements MapContentListener,
		MapDataManager {
	/**
	 * Map data sources for the different content types.
	 */
	private MetadataStore metadata;
	/**
	 * Listing of the currently-known available datasets, file sizes, and
	 * manifest versions.
	 */
	private DatasetManifest manifest;
	/**
	 * MIME file extension for each type of content
	 */
	private String[] fileExtensions;
	/**
	 * NBGM versioning code
	 */
	private String nbgmVersion;

	/**
	 * Content kinds are indexed by type throughout: getSize and getPendingContents loop over kinds
	 * 0 to 5, and getContentPath and getContentName index fileExtensions by type. That is why
	 * fewer than six extensions are rejected.
	 */
	public MetadataManifestImpl(String[] mjoExtensions, String version) {
		if (mjoExtensions == null || mjoExtensions.length < 6)
			throw new IllegalArgumentException("Needs more file extensions");
		if (version == null)
			throw new IllegalArgumentException("NBGM Version is not set");
		fileExtensions = mjoExtensions;
		nbgmVersion = version;
		// Persisted metadata may be absent; isReady then stays false until onSearchResult assigns
		// it.
		metadata = MetadataStore.load();

		if (metadata == null)
			DebugLog.logEnhancedDataManagerError("[MM] No valid persitent copy of Metadata available");
		else
			DebugLog.logEnhancedDataManagerError("[MM] Loaded persistent copy of Metadata: "
					+ metadata);
		manifest = DatasetManifest.loadManifest();
		if (BuildConfig.DEBUG_VERBOSE)
			if (manifest == null)
				DebugLog.logEnhancedDataManagerError("[MM] No valid persitent copy of Manifest available");
			else
				DebugLog.logEnhancedDataManagerError("[MM] Loaded persistent copy of Manifest: "
						+ manifest);

		// With both copies loaded, the metadata sizes are refreshed from the manifest. With
		// metadata alone, a fresh manifest is built from its datasets. Without metadata, the
		// loaded manifest, if any, is used as is.
		if (metadata != null) //refresh cached copy
			if (manifest != null)
				metadata.refreshSizes(manifest, null);
			else {
				manifest = new DatasetManifest();
				manifest.addMetadataDatasets(metadata);
			}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sdk.MapDataManager#getCityInfo(java.lang.String)
	 */
	@Override
	public synchronized EnhancedDataCityInformation getCityInfo(String dataset) {
		return metadata.getCity(dataset);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sdk.MapContentListener#getContentEntry(sdk.DataItemIdentifier)
	 */
	@Override
	public synchronized DataItemIdentifier getContentEntry(DataItemIdentifier id) {
		// Metadata entries are marked complete at once. A data item counts only while the manifest
		// still lists it as pending, so a repeated or unsolicited item changes nothing. A pending
		// item either completes its dataset or adds its manifest size to the downloaded bytes.
		if (id.hasNoDataitemId())
			metadata.markDownloadComplete(id);
		else
			// Data item, not metadata
			if (manifest != null) {
				if (manifest.isPending(id)) { // don't accept unsolicited data
					if (manifest.checkDownloadComplete(metadata, id))
						metadata.markDownloadComplete(id);
					else
						metadata.addDownloadedBytes(id, manifest.getSize(id));
				} else
					DebugLog.logEnhancedDataManagerError("[MM] Ignore item that has already been downloaded: "
							+ id);
			} else
				DebugLog.logEnhancedDataManagerSevere("No manifest available");

		return getCurrentContent();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sdk.MapContentListener#onLocationUpdate(com.jalnetec.nb.data.GPSPoint)
	 */
	@Override
	public synchronized void onLocationUpdate(GPSPoint p) {
		if (metadata != null)
			metadata.setCurrentLocation(p);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sdk.MapContentListener#onSearchResult(sdk.MetadataStore)
	 */
	@Override
	public synchronized void onSearchResult(MetadataStore m) {
		// new results must combine actual current downloaded copy.
		metadata = m.preserveFrom(metadata);
		// The first search seeds the manifest from the combined metadata. Later searches build a
		// new manifest from the metadata, prune the old one against it and merge the two, so
		// datasets dropped by the search go away and new ones are added.
		if (manifest == null) {
			manifest = new DatasetManifest();
			manifest.addMetadataDatasets(metadata);
		} else {
			// prune any old datasets that are removed by this search
			DatasetManifest copy = new DatasetManifest();
			copy.addMetadataDatasets(metadata);
			manifest.pruneUnavailable(metadata);
			manifest = copy.merge(manifest); // add any new ones
		}
		manifest.removeDeleted(metadata);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sdk.MapContentListener#onMessage(sdk.DatasetManifest,
	 *      java.lang.String)
	 */
	@Override
	public synchronized void onMessage(DatasetManifest mfest, String msg) {
		// The incoming manifest first takes statuses and datasets from the current metadata. Sizes
		// are refreshed only when a manifest already existed.
		if (mfest != null) {
			mfest.applyStatuses(metadata);
			mfest.addMetadataDatasets(metadata);
			if (manifest == null) {
				manifest = mfest;
			} else { // merge updated readiness and versions
				manifest = mfest.merge(manifest);
				if (metadata != null)
					if (manifest != null)
						metadata.refreshSizes(manifest, msg);
			}
		}
	}

	/**
	 * Failed content is ignored.
	 */
	@Override
	public synchronized void onContentFailed(DataItemIdentifier id,
			NBException er) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sdk.MapContentListener#onContentReady(sdk.DataItemIdentifier,
	 *      java.lang.String)
	 */
	@Override
	public synchronized void onContentReady(DataItemIdentifier id, String msg) {
		// Versions for metadata entries go to the metadata, and versions for data items go to the
		// manifest; isUpdating later compares the two.
		if (id.hasNoDataitemId()) {
			if (metadata != null)
				metadata.setManifestVersion(id, msg);
		} else {
			if (manifest != null)
				manifest.updateVersion(id, msg);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sdk.MapContentListener#onCitiesLoaded(com.jalnetec.nb.contentmgr.EnhancedDataCityInformation[])
	 */
	@Override
	public synchronized void onCitiesLoaded(EnhancedDataCityInformation[] c) {
		// Runs before updateSelections, so the manifest sees the metadata as it was before this
		// update; metadata must be non-null here.
		if (manifest != null)
			manifest.saveIfSelectionChanged(c, metadata);
		metadata.updateSelections(c);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sdk.MapDataManager#isReady()
	 */
	@Override
	public synchronized boolean isReady() {
		return (metadata != null);
	}

	@Override
	public synchronized DataItemIdentifier[] findContents(byte type, String city) {
		// Type 0 expands to every dataset key the manifest holds for the city, and needs a
		// manifest. Any other type yields one identifier built from the type and city.
		return (type == 0 ? manifest
				.getDatasetKeys(city) : new DataItemIdentifier[] { DataItemIdentifier
				.create(type, city) });
	}

	@Override
	public synchronized long getSize(String dsid) {
		// Adds the total size recorded for this dataset across all six content kinds; each kind's
		// table must contain the dataset.
		long sum = 0;
		Hashtable htab;
		MetadataStore.ContentSource mjo;
		for (byte kind = 0; kind < 6; kind++) {
			htab = metadata.getSourceTable(kind);
			mjo = (MetadataStore.ContentSource) htab.get(dsid);
			sum += (long) mjo.getUrlArguments().getMetadata().getTotalSize();
		}
		return sum;
	}

	@Override
	public synchronized void onContentRemoved(DataItemIdentifier id) {
		if (metadata != null)
			metadata.resetEntry(id.getType(), id.getDatasetId());
	}

	@Override
	public synchronized void onCitiesUpdated(EnhancedDataCityInformation[] infos) {
		if (manifest != null)
			manifest.resetStatuses(infos, metadata);
		metadata.resetCities(infos);
	}

	@Override
	public synchronized EnhancedDataCityInformation[] getCities() {
		return metadata.getSelectedCities();
	}

	@Override
	public synchronized DataItemIdentifier[] getAllContents() {
		return metadata.getSelectedDatasets();
	}

	@Override
	public synchronized Box getBox(String dsid) {
		return metadata.getBoundingBox(dsid);
	}

	@Override
	public synchronized EnhancedDataCityInformation getCityInfoFor(
			DataItemIdentifier id) {
		return metadata.getCityFor(id);
	}

	@Override
	public synchronized EnhancedDataStorageStats getStorageStats() {
		return metadata.getDownloadStats();
	}

	@Override
	public synchronized ProjectionParameters getProjection(String dsid) {
		return metadata.getProjection(dsid);
	}

	@Override
	public synchronized boolean isDownloaded(DataItemIdentifier id) {
		return (metadata != null ? metadata.isSelectedForDownload(id) : false);
	}

	@Override
	public synchronized String getContentPath(DataItemIdentifier id) {
		MetadataStore.ContentSource mjo = (MetadataStore.ContentSource) metadata
				.getSourceTable(id.getType()).get(id.getDatasetId());

		// A null or empty base URL yields null rather than a bare template.
		String url = mjo.getBaseUrl();
		if (url == null || url.equals(""))
			return null;
		else {
			// placeholders are substituted in the template only, not in the base URL
			String template = mjo.getUrlArguments().getTemplate();
			template = StringUtil.replace(template, "$id", id.getDataitemId());
			template = StringUtil.replace(template, "$ds", id.getDatasetId());
			// $fmtv is replaced before $fmt because $fmt is its prefix; in the other order the
			// extension would be left followed by a stray v. With format version 3 and extension
			// bin, '$ds.$fmt?v=$fmtv' for dataset abc becomes 'abc.bin?v=3'.
			template = StringUtil.replace(template, "$fmtv", nbgmVersion);
			template = StringUtil.replace(template, "$mv", mjo.getUrlArguments().getMetadata()
					.getManifestVersion());
			template = StringUtil.replace(template, "$fmt", fileExtensions[id.getType()]);
			url += template;
		}

		return url;
	}

	@Override
	public synchronized DataItemIdentifier getCurrentContent() {
		return metadata.getNextDatasetToUpdate();
	}

	@Override
	public synchronized Box[] getBoxes(String dsid) {
		return (manifest != null ? manifest.getBoxes(dsid) : null);
	}

	@Override
	public synchronized String getContentName(DataItemIdentifier id) {
		// A metadata entry is named by its dataset id and a data item by its data item id, each
		// followed by the type's extension. For example, data item x7 of type 2 with extension bin
		// gives 'x7.bin'.
		return (id.hasNoDataitemId() ? id.getDatasetId() + "."
				+ fileExtensions[id.getType()] : id.getDataitemId() + "."
				+ fileExtensions[id.getType()]);
	}

	@Override
	public synchronized DataItemIdentifier[] getContentList() {
		return manifest.getAddedDatasets();
	}

	@Override
	public synchronized int getContentStatus(DataItemIdentifier id) {
		if (id.hasNoDataitemId())
			return (metadata != null ? metadata.getTotalSize(id) : 0);

		return (manifest != null ? manifest.getSize(id) : 0);
	}

	@Override
	public synchronized DataItemIdentifier[] getPendingContents() {
		Vector that = new Vector();
		Hashtable sourceTable;
		MetadataStore.ContentSource mjo;
		MetadataStore.MetadataInfo mdi;
		// Collects, across all six kinds, each source whose metadata is marked for forced deletion
		// or whose flag is set, clearing the flag as it goes. A second call therefore returns only
		// sources flagged since the first. Kinds without a table are skipped.
		for (byte kind = 0; kind < 6; kind++) {
			sourceTable = metadata.getSourceTable(kind);

			if (sourceTable != null) {
				for (Enumeration elms = sourceTable.elements(); elms
						.hasMoreElements();) {
					mjo = (MetadataStore.ContentSource) elms.nextElement();
					mdi = mjo.getUrlArguments().getMetadata();
					if (mdi.isForceDelete()) {
						that.addElement(DataItemIdentifier.create(kind, mdi
								.getId()));
						mjo.setFlagged(false);
					} else if (mjo.isFlagged()) {
						that.addElement(DataItemIdentifier.create(kind, mdi
								.getId()));
						mjo.setFlagged(false);
					}
				}
			}
		}

		DataItemIdentifier[] them = null;
		// An empty result comes back as null, not as an empty array.
		if (that.size() != 0) {
			them = new DataItemIdentifier[that.size()];
			that.copyInto(them);
		} // else no new metadata
		return them;
	}

	@Override
	public synchronized boolean hasUpdates() {
		boolean sourcesClean = true;
		// Both clear calls run before the results are combined, so neither is skipped when the
		// other reports changes; a missing store counts as clean.
		if (metadata != null)
			sourcesClean = metadata.clearStore();
		// else no data sources loaded
		boolean manifestClean = true;
		if (manifest != null)
			manifestClean = manifest.masterClear();
		// else no getContentState loaded
		return (manifestClean && sourcesClean);
	}

	@Override
	public synchronized boolean isUpdating(DataItemIdentifier id) {
		// Reported busy unless the metadata's type-0 manifest version for the dataset and the
		// manifest's version for the item are both known and equal ignoring case. For example,
		// 'A1' and 'a1' count as not updating.
		boolean busy = true;
		if (manifest != null) {
			String metadataVersion = metadata.getManifestVersion(
					(byte) 0, id.getDatasetId());
			String dataVersion = manifest.getVersion(id);
			if (metadataVersion != null && dataVersion != null
					&& dataVersion.equalsIgnoreCase(metadataVersion))
				busy = false;
		} // else couldn't know if no manifest
		return busy;
	}

	@Override
	public synchronized void refresh() {
		if (manifest != null)
			DatasetManifest.saveManifest(manifest);
	}

	@Override
	public synchronized boolean isRemovable(DataItemIdentifier dsid) {
		return (dsid.hasNoDataitemId() ? metadata.hasMetadata(dsid) : true);
	}

	@Override
	public synchronized String getVersion() {
		return (metadata != null ? metadata.getFirstCommonKey() : null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sdk.MapDataManager#isValid(sdk.DataItemIdentifier)
	 */
	@Override
	public synchronized boolean isValid(DataItemIdentifier id) {
		boolean ready = true;

		// Metadata entries are valid unless they need an update, and data items are valid unless
		// still pending; a missing store makes either kind invalid.
		if (id.hasNoDataitemId())
			if (metadata != null) {
				boolean changed = metadata.needsUpdate(id);
				if (changed)
					ready = false;
			} else {
				ready = false;
				DebugLog.logEnhancedDataManagerSevere("No metadata available");
			}
		else if (manifest != null)
			ready = (manifest.isPending(id) ? false : true);
		else {
			ready = false;
			DebugLog.logEnhancedDataManagerSevere("No manifest available");
		}
		return ready;
	}

	@Override
	public synchronized String isStorageAvailable() {
		return (metadata != null ? metadata.getFirstMjoKey() : null);
	}

	@Override
	public synchronized boolean canDelete(DataItemIdentifier id) {
		return (metadata != null ? metadata.isDatasetSelected(id) : false);
	}

	@Override
	public synchronized String getDataDir() {
		return (metadata != null ? metadata.getFirstKey4() : null);
	}

	@Override
	public synchronized String getContentUrl(DataItemIdentifier id) {
		// Yields the manifest version recorded in the metadata for the id's type and dataset; a
		// null id gives null.
		return (id != null ? metadata.getManifestVersion(id.getType(), id
				.getDatasetId()) : null);
	}

	@Override
	public synchronized String getCacheDir() {
		return (metadata != null ? metadata.getFirstCacheKey() : null);
	}

	@Override
	public synchronized String getLocale() {
		return (metadata != null ? metadata.getFirstKey5() : null);
	}

	@Override
	public synchronized String toString() {
		return "MetadataManifestImpl: \r" + metadata + "\r" + manifest;
	}
}
