/*
 * Builds a new, empty event object for a given event type.
 */
package com.torrebex.android.enginewrapper.extevents;

public class ExternalEventFactory {
	
	
	public static ExternalEvent createEvent(ExternalEvent.ExternalEventType eventType) {
		if(eventType == ExternalEvent.ExternalEventType.EXTERNAL_EVENT_HR) {
			return new HRExternalEvent();
		}
		else if(eventType == ExternalEvent.ExternalEventType.EXTERNAL_EVENT_DISTANCE) {
			return new DistanceExternalEvent();
		}
		
		// Every other type, including null, yields null, so callers must check the result.
		return null;
	}

}
