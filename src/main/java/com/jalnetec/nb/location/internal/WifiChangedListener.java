/*
 * Change listener whose OnChanged callback does nothing, so change notifications are ignored.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.pal.utils.IChangeListener;

public class WifiChangedListener implements IChangeListener {

	@Override
	public void OnChanged() {
	} 
}
