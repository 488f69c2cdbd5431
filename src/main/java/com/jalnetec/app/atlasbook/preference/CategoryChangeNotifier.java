/*
 * Observable that forwards category indexes to its observers except index 0; data must be a
 * non-null Integer.
 */
package com.jalnetec.app.atlasbook.preference;

import java.util.Observable;

class CategoryChangeNotifier extends Observable {
	final CategorySpinner spinner;

	CategoryChangeNotifier(CategorySpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void notifyObservers(Object data) {
		int index = ((Integer) data).intValue();
		// Index 0 is never reported to observers
		if (index != 0) {
			// Observable delivers nothing unless setChanged was called first.
			setChanged();
			super.notifyObservers(data);
		}
	}
}
