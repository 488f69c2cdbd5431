package com.jalnetec.app.atlasbook.navigation.session;

/**
 * Availability of the SAR feature; states start at SAR_UNAVAILABLE.
 */
public enum SarStatus {
	SAR_UNAVAILABLE, SAR_DISMISSED_BY_USER, SAR_AVAILABLE, SAR_NEW_AVAILABLE
}
