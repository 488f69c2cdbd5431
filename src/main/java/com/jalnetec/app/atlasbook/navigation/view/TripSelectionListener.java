/*
 * Callback for a chosen trip or a cancelled selection.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.nb.navigation.ITrip;

public interface TripSelectionListener {
	
	void onTripSelected(ITrip trip);
	void onCancel();

}
