package com.torrebex.android.enginewrapper.extevents;

/**
 * Event carrying one heart rate reading: bpm, the RR interval when the sensor gives one (0
 * otherwise), and the id of the sensor it came from. An event with no bpm set reads 0.
 */
public class HRExternalEvent implements ExternalEvent {

	double bpm = 0;
	double rrValue = 0;
	int source = 0;

	/**
	 * bpm is stored as a double, but this int setter means it never carries a fraction.
	 */
	public void setBpm(int bpm) {
		this.bpm = bpm;
	}

	public double getBpm() {
		return this.bpm;
	}

	public double getRrValue() {
		return this.rrValue;
	}

	public void setSource(int source) {
		this.source = source;
	}

	@Override
	public ExternalEventType getEventType() {
		return ExternalEvent.ExternalEventType.EXTERNAL_EVENT_HR;
	}

}
