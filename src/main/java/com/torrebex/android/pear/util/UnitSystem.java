/*
 * Names the metric and English unit systems, plus an UNDEFINED value.
 */
package com.torrebex.android.pear.util;

public enum UnitSystem {
	UNDEFINED,
	METRIC_SYSTEM,
	ENGLISH_SYSTEM
}
