/*
 * Defines the contract every external event meets: report one ExternalEventType, whose integer
 * code is fixed per constant.
 */
package com.torrebex.android.enginewrapper.extevents;

public interface ExternalEvent {
	
	public enum ExternalEventType {
		/**
		 * Codes run from 0 to 7 in declaration order, so each code equals the constant's
		 * ordinal().
		 */
		EXTERNAL_EVENT_NONE(0),
		EXTERNAL_EVENT_DISTANCE(1),
		EXTERNAL_EVENT_LOCATION(2),
		EXTERNAL_EVENT_HR(3),
		EXTERNAL_EVENT_CRANK(4),
		EXTERNAL_EVENT_WHEEL(5),
		EXTERNAL_EVENT_REP_COUNT(6),
		EXTERNAL_EVENT_POWER(7);
		
		
		private int code = 0;
		
		ExternalEventType(int code) {
			this.code = code;
		}
		
		public int getCode() {
			return this.code;
		}
		
	}
	
	public enum ExternalHREventType {
		/**
		 * These codes reuse 0 and 1 from ExternalEventType, so a bare code is ambiguous without
		 * knowing its enum.
		 */
		EXTERNAL_HR_EVENT_BPM(0),
		EXTERNAL_HR_EVENT_RR(1);
		
		private int code = 0;
		
		ExternalHREventType(int code) {
			this.code = code;
		}
		
		public int getCode() {
			return this.code;
		}
		
	}
	
	public ExternalEventType getEventType();

}
