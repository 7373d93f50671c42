/*
 * Names the EntityList whose elements are Workout, so a page has its own type.
 */
package com.ua.zenvenix.workout;

import com.ua.zenvenix.EntityList;

public interface WorkoutList extends EntityList<Workout> {
}
