package com.jalnetec.app.atlasbook.core;

class RestartListener implements Action {
	final App2AppCommandHandler owner;

	RestartListener(App2AppCommandHandler owner) {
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
