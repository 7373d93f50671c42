package com.torrebex.android.enginewrapper.workoutengine;

/**
 * Class representing a workout HR zone. It is basically a struct containing the
 * zone id and its high and low HRs.
 */
public class Zone {

	/**
	 * Zone id
	 */
	private int zoneId;

	/**
	 * Low bound HR for the HR Zone
	 */
	private int low;

	/**
	 * High bound HR for the HR Zone
	 */
	private int high;

	/**
	 * When a heart-rate zone is not needed, we use the none zone type.
	 */
	public static final int ZONE_ID_NONE = 0;

	/**
	 * The lowest heart rate zone of 5.
	 */
	public static final int ZONE_ID_1 = 1;

	/**
	 * The lower middle heart rate zone of 5.
	 */
	public static final int ZONE_ID_2 = 2;

	/**
	 * The middle heart rate zone of 5.
	 */
	public static final int ZONE_ID_3 = 3;

	/**
	 * The high middle heart rate zone of 5.
	 */
	public static final int ZONE_ID_4 = 4;

	/**
	 * The highest heart rate zone of 5.
	 */
	public static final int ZONE_ID_5 = 5;

	/**
	 * Indicates the calculated run zones workout type.
	 */
	public static final int RUN_HR_ZONES_TYPE = 1;
	/**
	 * Indicates the calculated bike zones workout type.
	 */
	public static final int BIKE_HR_ZONES_TYPE = 2;

	/**
	 * Default constructor which just initializes data.
	 */
	public Zone() {
		// A default zone carries the none id and a 0..0 range, so callers can tell it from a real
		// zone by its id.
		this.zoneId = Zone.ZONE_ID_NONE;
		this.low = 0;
		this.high = 0;
	}

	/**
	 * Retrieves the high HR value in the zone
	 * 
	 * @return HR value
	 */
	public int getHigh() {
		return high;
	}

	/**
	 * Retrieves the id of the zone
	 * 
	 * @return zone id
	 */
	public int getId() {
		return zoneId;
	}

	/**
	 * Retrieves the low HR value in the zone
	 * 
	 * @return HR value
	 */
	public int getLow() {
		return low;
	}

	/**
	 * Sets the high HR value in the zone
	 * 
	 * @param high
	 *            HR value
	 */
	void setHigh(int high) {
		this.high = high;
	}

	/**
	 * Constructor that sets the zone id and the low and high HR values of the
	 * zone
	 * 
	 * @param id
	 *            ID of the zone
	 * @param low
	 *            Low HR value of the zone
	 * @param high
	 *            High HR value of the zone
	 */
	public Zone(int id, int low, int high) {
		// Values are stored as given; nothing checks that low is at most high or that the id is
		// one of the zone constants.
		this.zoneId = id;
		this.low = low;
		this.high = high;
	}

	/**
	 * Sets the id of the zone
	 * 
	 * @param id
	 *            Id of the zone
	 */
	void setId(int id) {
		// The setters are package-private, so only classes in this package can change a zone after
		// it is built.
		this.zoneId = id;
	}

	/**
	 * Sets the low HR value in the zone
	 * 
	 * @param low
	 *            HR value
	 */
	void setLow(int low) {
		this.low = low;
	}
}
