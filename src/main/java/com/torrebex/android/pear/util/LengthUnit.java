/*
 * Length units that convert to a base unit by multiplying by a factor. The four fixed constants
 * hold centimeters per unit. The two unit-system constants also carry a long name and a metric
 * flag, and formatLength uses that flag.
 */
package com.torrebex.android.pear.util;

import java.util.Locale;

public enum LengthUnit {
	METERS(100.0, "m"), 
	INCHES(2.54, "in"), 
	FEET(30.48, "ft"), 
	KILOMETERS(100000.0, "km"), 
	ENGLISH(UnitSystem.ENGLISH_SYSTEM), 
	METRIC(UnitSystem.METRIC_SYSTEM);

	/**
	 * Set only by the UnitSystem constructor, so it stays false for every fixed-factor constant.
	 */
	private boolean metric;
	private double factor;
	private String symbol;
	private String longName;
	
	private LengthUnit(double factor, String symbol) {
		this.factor = factor;
		this.symbol = symbol;
	}
	
	private LengthUnit(UnitSystem unitSystem) {
		metric = unitSystem == UnitSystem.METRIC_SYSTEM;
		factor = metric ? 1.0 : 39.3701;
		symbol = metric ? "m" : "in";
		longName = metric ? "Meters" : "Feet";
	}

	public String getLabel(boolean plural) {
		// For the fixed constants longName is null, so a plural label is null.
		return plural ? longName : symbol;
	}
	
	/**
	 * The four length units convert by their centimeters; the unit systems take feet, as the
	 * height dialog's feet picker gives them.
	 */
	public double toInches(double length) {
		// A null longName marks a fixed unit: FEET gives 1 × 30.48 / 2.54 = 12 inches, while a
		// unit system gives 5 × 12 = 60.
		return longName == null ? length * factor / INCHES.factor : 12 * length;
	}
	
	public double toBase(double length) {
		return length * factor;
	}

	public double fromBase(double length) {
		return length / factor;
	}
	
	public String formatLength(double length) {
		if (!metric) {
			// The length is taken as meters: 1.8 gives 70.87 inches, so the result is 5' 10".
			double heightInches = length * 39.3701;
			int feet = (int) (heightInches / 12.0);
			int inches = (int) (heightInches % 12.0);
			return String.format(Locale.ENGLISH, "%d' %d\"", feet, inches);
		} else {
			// For example, 1.8 gives "1.80 m".
			return String.format(Locale.ENGLISH, "%.2f m", length);
		}		
	}
}
