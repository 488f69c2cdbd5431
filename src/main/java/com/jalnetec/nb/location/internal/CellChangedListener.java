/*
 * Implements the change-listener callback with an empty body, so notifications have no effect.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.pal.utils.IChangeListener;

public class CellChangedListener implements IChangeListener {

	@Override
	public void OnChanged() {
	}
}
