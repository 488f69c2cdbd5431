/*
 * Action that, when the owner's isGeocodeFinish is set, switches placeIndex to 1, geocodes
 * location2 and clears the flag; otherwise it dispatches the owner's command.
 */
package com.jalnetec.app.atlasbook.core;

class RestartListener implements Action {
	final CreateBubbleHelper owner;

	RestartListener(CreateBubbleHelper owner) {
		this.owner = owner;
	}

	@Override
	public void perform() {
		if (owner.isGeocodeFinish) {
			owner.placeIndex = 1;
			owner.geocodeLocation(owner.location2, true);
			owner.isGeocodeFinish = false;
		} else {
			owner.dispatchCommand();
		}
	}

}
