package com.torrebex.android.pear.util;

/**
 * Units a body weight shows in. Weights are kept in grams.
 */
public enum WeightUnit {
	METRIC(1000.0, "kg", "kg"),
	/**
	 * 453.59237 g is the exact international pound.
	 */
	ENGLISH(453.59237, "lb", "lbs");

	private double gramsPerUnit;
	private String singular;
	private String plural;

	private WeightUnit(double gramsPerUnit, String singular, String plural) {
		this.gramsPerUnit = gramsPerUnit;
		this.singular = singular;
		this.plural = plural;
	}

	/**
	 * @return the weight in this unit, e.g. 65000 g is 65.0 kg or 143.3 lbs
	 */
	public double convert(double grams) {
		// For example, 65000 / 1000 = 65.0 kg and 65000 / 453.59237 ≈ 143.3 lbs.
		return grams / gramsPerUnit;
	}

	public String getLabel(boolean plural) {
		// Metric uses "kg" for both forms.
		return plural ? this.plural : singular;
	}
}
