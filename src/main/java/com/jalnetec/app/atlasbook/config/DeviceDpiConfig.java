/*
 * Reads the device DPI from the "value" attribute of the first "device-dpi" child of an "admin"
 * element.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.ErrorCodeException;

public class DeviceDpiConfig {	
	/**
	 * A successful construction always overwrites this; when no section is found the constructor
	 * throws instead.
	 */
	private float dpi = 240.0f;
	
	public DeviceDpiConfig(ConfigElement config) throws ErrorCodeException {
		if (!config.getName().equals("admin")) {
			throw new ErrorCodeException(0, this);
		}
		for (int i = 0; i < config.getElementCount(); i++) {
			ConfigElement element = config.getElement(i);
			if ((element != null) && "device-dpi".equalsIgnoreCase(element.getName())) {
				try {
					dpi = element.getFloat("value");
				} catch (ConfigException ce) {
					// A missing or bad value fails with code 0 and no cause, the same as a missing
					// section.
					throw new ErrorCodeException(0, this);
				}
				return;
			}
		}
		throw new ErrorCodeException(0, this);
	}
		
	public float getDpi() {
		return this.dpi;
	}
}
