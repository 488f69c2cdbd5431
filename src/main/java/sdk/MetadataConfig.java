/*
 * Holds the settings for a metadata manifest run in plain fields set and read through accessors.
 * validate checks that the manifest objects, context, country and language are set and that the
 * screen numbers are positive. It throws IllegalArgumentException on the first check that fails,
 * in the order written. Neither listener is checked, and the four flags are never checked, so they
 * may stay null or false.
 */
package sdk;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandlerListener;

public class MetadataConfig {
	private MapDataManager manifest;
	private MapContentListener manifestSync;
	private ManifestListener manifestSyncListener;
	private NBHandlerListener listener;
	private NBHandlerListener completionListener;
	private NBContext context;
	private String country;
	private String language;

	/**
	 * All four flags default to false until set.
	 */
	private   boolean     offlineAllowed;
	private   boolean     forceRefresh;
	private   boolean     verbose;
	private   boolean     dryRun;
	/**
	 * The screen values default to 0, which validate rejects, so each must be set to a positive
	 * number first.
	 */
	private int screenWidth;
	private int screenHeight;
	private int screenResolution;

	public MapDataManager getManifest() {
		return manifest;
	}

	public void setScreenWidth(int width) {
		this.screenWidth = width;
	}

	public void setContext(NBContext context) {
		this.context = context;
	}

	public void setListener(NBHandlerListener listener) {
		this.listener = listener;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setManifestSyncListener(ManifestListener manifestSyncListener) {
		this.manifestSyncListener = manifestSyncListener;
	}

	public void setManifestSync(MapContentListener manifestSync) {
		this.manifestSync = manifestSync;
	}

	public void setManifest(MapDataManager manifest) {
		this.manifest = manifest;
	}

	public void setOfflineAllowed(boolean offlineAllowed) {
		this.offlineAllowed = offlineAllowed;
	}

	public MapContentListener getManifestSync() {
		return manifestSync;
	}

	public void setScreenHeight(int height) {
		this.screenHeight = height;
	}

	public void setCompletionListener(NBHandlerListener completionListener) {
		this.completionListener = completionListener;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}

	public String getCountry() {
		return country;
	}

	public void setScreenResolution(int resolution) {
		this.screenResolution = resolution;
	}

	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	public String getLanguage() {
		return language;
	}

	public void setDryRun(boolean dryRun) {
		this.dryRun = dryRun;
	}

	public boolean isOfflineAllowed() {
		return offlineAllowed;
	}

	public boolean isForceRefresh() {
		return forceRefresh;
	}

	public boolean isVerbose() {
		return verbose;
	}

	public boolean isDryRun() {
		return dryRun;
	}

	public ManifestListener getManifestSyncListener() {
		return manifestSyncListener;
	}

	public NBHandlerListener getListener() {
		return listener;
	}

	public NBHandlerListener getCompletionListener() {
		return completionListener;
	}

	public NBContext getContext() {
		return context;
	}

	/**
	 * Call this before using the config; a value of 0 fails the same as a negative one, e.g. a
	 * screen height of 0 throws Screen Height is invalid.
	 */
	public void validate() {
		if (manifest == null) {
			throw new IllegalArgumentException("MetadataManifest is null");
		}
		if (manifestSync == null) {
			throw new IllegalArgumentException("MetadataManifestSync is null");
		}
		if (manifestSyncListener == null) {
			throw new IllegalArgumentException("MetadataManifestSyncListener is null");
		}

		if (context == null) {
			throw new IllegalArgumentException("NBContext is null");
		}

		if (country == null) {
			throw new IllegalArgumentException("Country is null");
		}

		if (language == null) {
			throw new IllegalArgumentException("Language is null");
		}

		if (screenHeight <= 0) {
			throw new IllegalArgumentException("Screen Height is invalid");
		}

		if (screenWidth <= 0) {
			throw new IllegalArgumentException("Screen Width is invalid");
		}

		if (screenResolution <= 0) {
			throw new IllegalArgumentException("Screen Resolution is invalid");
		}
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public int getScreenResolution() {
		return screenResolution;
	}

}
