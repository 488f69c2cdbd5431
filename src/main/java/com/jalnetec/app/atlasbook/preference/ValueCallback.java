/*
 * Callback that receives one selected string value through onValueSelected.
 */
package com.jalnetec.app.atlasbook.preference;

public interface ValueCallback {
	public abstract void onValueSelected(String value);
}
