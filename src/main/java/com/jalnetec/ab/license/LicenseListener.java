package com.jalnetec.ab.license;

import com.jalnetec.nb.NBHandlerListener;

/**
 * Listener for the requests of a {@link LicenseHandler}.
 */
public interface LicenseListener extends NBHandlerListener {

	/**
	 * Called when the server has answered a license request.
	 * @param licenseInfo the licenses returned by the server
	 * @param handler the LicenseHandler whose request has been answered
	 */
	public void onLicenses(LicenseInformation licenseInfo, LicenseHandler handler);
}
