/*
 * Runnable that gathers the traffic incidents of every trip on the host's screen into one set and
 * hands it to the tile map renderer for drawing.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.navigation.ITrip;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

// task to collect all traffic incidents and display
class TrafficIncidentCollector implements Runnable {
	final RouteMapTouchHandler host;
	
	TrafficIncidentCollector(RouteMapTouchHandler host) {
		this.host = host; 
	}
	
	@Override
	public void run() {
		// collect incident to local 
		Vector trips = host.screen.getTrips();
		// With no trip vector, it returns before the renderer is called, so the incidents already
		// shown stay as they are.
		if (trips == null) {
			return; 
		}
		// A HashSet keeps incidents shared by several trips only once, as far as
		// TrafficIncidentPlace equality allows; with an empty trip vector, an empty set reaches
		// the renderer.
		Set incidentCacheCollection = new HashSet(); 
		
		for (int i = 0, size = trips.size(); i < size; i++) {
			ITrip currTrip = (ITrip) trips.elementAt(i); 
			Vector traffics = currTrip.getTrafficInfo().getTrafficIncidents(0.0);
			for (int j = 0, tSize = traffics.size(); j < tSize; j++) {
				// Entries that are not TrafficIncidentPlace instances are skipped.
				if (traffics.get(j) instanceof TrafficIncidentPlace) {
					incidentCacheCollection.add((TrafficIncidentPlace) traffics.get(j));
				}
			}
		}
		// add to overlay to draw
		this.host.screen.tileMapView.getRenderer().showTrafficIncidents(incidentCacheCollection);
	}

}
