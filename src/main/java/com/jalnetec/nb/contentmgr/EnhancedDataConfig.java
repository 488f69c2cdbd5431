package com.jalnetec.nb.contentmgr;

/**
 * This class contains the user configurations for content downloading
 */
public class EnhancedDataConfig {

	/**
	 * Passed in through the constructor only; there are no setters, so a change needs a new
	 * instance.
	 */
	private boolean feature;
	private int connectionType;
	private boolean downloadPaused;
	
	/** content downloads happen over WiFi only */
	public final static int	WIFI_ONLY	= 0;
	/** content downloads happen over the mobile network */
	public final static int	MOBILE_ONLY	= 1;

	/**
	 * Constructor
	 * 
	 * @param connectionType
	 * @param feature
	 * @param downloadPaused
	 */
	public EnhancedDataConfig(int connectionType, boolean feature,
			boolean downloadPaused) {
		// connectionType is not checked against WIFI_ONLY or MOBILE_ONLY, so any int is stored as
		// it is.
		this.connectionType = connectionType;
		this.feature = feature;
		this.downloadPaused = downloadPaused;
	}

	/**
	 * Returns the connection type set in user config
	 * 
	 * @return the connection type set by user for content download
	 */
	public int getConnectionType() {
		return connectionType;
	}

	/**
	 * Returns the content feature option set in user config
	 * 
	 * @return if the content feature set in user config
	 */
	public boolean hasFeature() {
		return feature;
	}
	
	/**
	 * Returns the pause downloading option set in user config
	 * @return pause downloading option set in user config
	 */
	public boolean isDownloadPaused() {
		return downloadPaused;
	}
}
