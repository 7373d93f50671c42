/*
 * Holds four mutable values for one event through plain setters and getters; every field starts at
 * zero.
 */
package com.torrebex.android.enginewrapper.extevents;

public class EventData {
	private double distance = 0;
	private long timestamp = 0;
	private int eventType = 0;
	private double value = 0;
	
	
	/**
	 * Writes the timestamp field, so getTimestamp returns this delta.
	 */
	public void setTimeDelta(long timestamp) {
		this.timestamp = timestamp;
	}
	
	/**
	 * Writes the distance field, so getDistance returns this secondary value.
	 */
	public void setSecondaryValue(double distance) {
		this.distance = distance;
	}
	
	
	public double getValue() {
		return this.value;
	}
	
	public double getDistance() {
		return this.distance;
	}
	
	
	public long getTimestamp() {
		return this.timestamp;
	}

	public int getEventType()
	{
		return eventType;
	}
	
	public void setEventType(int evType)
	{
		eventType = evType;
	}

	public void setValue(double value)
	{
		this.value = value;
	}
}
