/*
 * Carries an Android Location as a distance-type event; the location stays null until setLocation
 * is called.
 */
package com.torrebex.android.enginewrapper.extevents;

import android.location.Location;

public class DistanceExternalEvent implements ExternalEvent {

	Location location = null;
	
	public void setLocation(Location location) {
		this.location = location;
	}
	
	public Location getLocation() {
		return this.location;
	}
	
	@Override
	public ExternalEventType getEventType() {
		return ExternalEvent.ExternalEventType.EXTERNAL_EVENT_DISTANCE;
	}

}
