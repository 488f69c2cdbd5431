package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.util.log.Logger;

/**
 * Clears the owner's registered flag when a location or a location error arrives.
 */
class LocationListenerAdapter implements LocationCallback {
				
				/** The owner. */
				LocalSearchController owner;
				LocationListenerAdapter(LocalSearchController o) {
					owner = o;
				}
				
				/* (non-Javadoc)
				 * @see com.jalnetec.app.atlasbook.core.location.LocationCallback#onStatusChanged(int)
				 */
				@Override
				public void onStatusChanged(int status) {
					// Any status counts as the end of the request, so the owner may register
					// again; the status value itself is not checked.
					owner.registered = false;
					Logger.error(this, "on Location Error");
				}
				
				/* (non-Javadoc)
				 * @see com.jalnetec.app.atlasbook.core.location.LocationCallback#onLocationChanged(android.location.Location)
				 */
				@Override
				public void onLocationChanged(Location loc) {
					owner.registered = false;
					Logger.error(this, "on Location Changed");
				}
				

			}
