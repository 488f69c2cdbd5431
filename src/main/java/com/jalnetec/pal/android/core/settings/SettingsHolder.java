package com.jalnetec.pal.android.core.settings;

/**
 * Options passed by AndroidPal to the GPS provider.
 */
public class SettingsHolder {

	private boolean enabled;

	/**
	 * Constructs an instance of SettingsHolder with default values.
	 */
	public SettingsHolder() {
		// Enabled by default, so a holder made by AndroidPal when none is given has this set.
		enabled = true;
	}

	/**
	 * Sets the enabled.
	 * 
	 * @param enabled
	 *            the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Gets the enabled.
	 * 
	 * @return the enabled
	 */
	public boolean getEnabled() {
		return enabled;
	}
}
