/*
 * Holds one wizard slot's Place with its label, position, name and zoom. It tells an optional
 * LocationPairListener the old and new locations before each replacement. stagePending snapshots
 * the current state, and applyPending restores it later, replaying the saved location through the
 * listener.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

public class LocWizardPlaceHolder {
	private Place place;
	private String label;
	private LocationPairListener listener;
	private LocWizardPlaceHolder pending;
	private Location pendingLocation;

	private String name;
	private int position;
	private int zoom;

	public LocWizardPlaceHolder(String name, int zoom) {
		this.name = name;
		this.zoom = zoom;
		// Each holder starts with a place at latitude 0 and longitude 0. Since setPlace ignores
		// null, place is never null.
		place = new Place();
		Location loc = new Location();
		loc.setLatLon(0, 0);
		place.setLocation(loc);
	}

	/**
	 * The copy shares the same Place object and has no listener, so setting its place notifies no
	 * one.
	 */
	public LocWizardPlaceHolder copy() {
		LocWizardPlaceHolder ph = new LocWizardPlaceHolder(name, zoom);
		ph.setPosition(position);
		ph.setPlace(place);
		ph.setLabel(getLabel());
		return ph;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void copyFrom(LocWizardPlaceHolder ph) {
		setPosition(ph.getPosition());
		setPlace(ph.getPlace());
		setLabel(ph.getLabel());
	}

	public void setListener(LocationPairListener listener) {
		this.listener = listener;
	}

	public void setLocation(Location location) {
		// Null is ignored. The listener gets the old and new locations before the place changes,
		// so it can compare the two.
		if (location != null) {
			if (listener != null) {
				listener.onLocationsSelected(place.getLocation(), location);
			}
			place.setLocation(location);
		}
	}

	public void setPlace(Place place) {
		if (place != null) {
			if (listener != null) {
				listener.onLocationsSelected(this.place.getLocation(),
						place.getLocation());
			}
			this.place = place;
		}
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public void reset() {
	}

	/**
	 * The constructor and setPlace keep place non-null, so this stages a snapshot and returns
	 * true. pendingLocation is the same Location object held by the staged place.
	 */
	public boolean stagePending() {
		boolean status = place != null;
		if (status) {
			pending = copy();
			pendingLocation = place.getLocation();
		}
		return status;
	}

	/**
	 * copyFrom restores the staged place, label and position first. setLocation then writes
	 * pendingLocation back and notifies the listener. Clearing pending makes a second call do
	 * nothing.
	 */
	public void applyPending() {
		if (pending != null) {
			copyFrom(pending);
			setLocation(pendingLocation);
			pending = null;
		}
	}

	public int getPosition() {
		return position;
	}

	public Place getPlace() {
		return place;
	}

	public String getLabel() {
		return label;
	}

	public String getName() {
		return name;
	}

	public int getZoom() {
		return zoom;
	}

}
