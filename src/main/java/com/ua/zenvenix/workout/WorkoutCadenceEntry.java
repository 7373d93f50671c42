/*
 * A cadence entry, comparable only with other cadence entries so that a channel can sort them.
 */
package com.ua.zenvenix.workout;

public interface WorkoutCadenceEntry extends BaseTimeSeriesEntry<WorkoutCadenceEntry> {
}
