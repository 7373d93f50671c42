/*
 * Distance units, each storing its length in metres plus short and long singular and plural names.
 * Conversions divide or multiply by that length, directly or through kilometres.
 */
package com.torrebex.android.pear.util;

/**
 * Distance units and conversions between them.
 */

public enum DistanceUnit {
    /**
     * MILES and KM give all four names. METERS and INCHES pass one string that the chained
     * constructors copy into all four name slots.
     */
    MILES(1609.344, "mi", "mi", "mile", "miles"),
    KM(1000, "km", "km", "kilometer", "kilometers"),
    METERS(1, "m"),
    INCHES(0.0254, "in");

    private double metersPerUnit;
    private String shortSingular;
    private String shortPlural;
    private String longSingular;
    private String longPlural;

    DistanceUnit(double metersPerUnit, String shortSingular, String shortPlural, String longSingular, String longPlural) {
        this.metersPerUnit = metersPerUnit;
        this.shortSingular = shortSingular;
        this.shortPlural = shortPlural;
        this.longSingular = longSingular;
        this.longPlural = longPlural;
    }

    /**
     * Uses the short names as the long names too.
     */
    DistanceUnit(double metersPerUnit, String shortSingular, String shortPlural) {
        this(metersPerUnit, shortSingular, shortPlural, shortSingular, shortPlural);
    }

    DistanceUnit(double metersPerUnit, String shortAndLong) {
        this(metersPerUnit, shortAndLong, shortAndLong);
    }

    public static DistanceUnit fromId(int unitId) {
        // Any id other than 1 means kilometers
        return (unitId == 1 ? MILES : KM);
    }

    /**
     * Miles and inches are shown with one decimal; kilometres and metres with two.
     */
    public int getDecimalPlaces() {
        return (this == MILES || this == INCHES ? 1 : 2);
    }

    /**
     * Example: MILES.fromMeters(3218.688) gives 2.0.
     */
    public double fromMeters(double meters) {
        return (meters / metersPerUnit);
    }

    public double toMeters(double units) {
        return (units * metersPerUnit);
    }

    /**
     * Example: KM.fromKilometers(5) gives 5; MILES.fromKilometers(1) gives 1000 / 1609.344, about
     * 0.621.
     */
    public double fromKilometers(double kilometers) {
        return (kilometers * (1000.0 / metersPerUnit));
    }

    /**
     * Example: INCHES.toKilometers(1000) gives 1000 × 0.0254 / 1000 = 0.0254.
     */
    public double toKilometers(double units) {
        return (units * (metersPerUnit / 1000.0));
    }

    public String getShortName(boolean plural) {
        return (plural ? shortPlural : shortSingular);
    }

    public String getLongName(boolean plural) {
        return (plural ? longPlural : longSingular);
    }
}
