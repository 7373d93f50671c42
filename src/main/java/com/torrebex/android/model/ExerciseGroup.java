/*
 * Builds a group of exercises from a json map. Each map in its "exercises" list becomes an
 * Exercise keyed by the group prefix plus a running index, and a numeric "type" selects how the
 * exercises are grouped. The nested GroupType enum pairs each kind with an int value and a string
 * key, and converts either one back to a kind.
 */
package com.torrebex.android.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExerciseGroup {
    /**
     * The lookups below never return UNKNOWN; it stays on a group only when the json has no
     * numeric "type".
     */
    public enum GroupType {
        EXERCISE_GROUP_TYPE_UNKNOWN(0, "unknown"),
        EXERCISE_GROUP_TYPE_SINGLE(1, "single"),
        EXERCISE_GROUP_TYPE_SUPERSET(2, "superset"),
        EXERCISE_GROUP_TYPE_CIRCUIT(3, "circuit");

        private int result;
        private String key;

        private GroupType(int result, String key) {
            this.result = result;
            this.key = key;
        }

        public int getType() {
            return result;
        }

        public String getKey() {
            return key;
        }

        /**
         * Matching is case-insensitive; any key other than circuit or superset, including
         * "unknown" and null, yields SINGLE.
         */
        public static GroupType getTypeFromKey(String key) {
            if (GroupType.EXERCISE_GROUP_TYPE_CIRCUIT.key.equalsIgnoreCase(key)) {
                return EXERCISE_GROUP_TYPE_CIRCUIT;
            }
            else if (GroupType.EXERCISE_GROUP_TYPE_SUPERSET.key.equalsIgnoreCase(key)) {
                return EXERCISE_GROUP_TYPE_SUPERSET;
            }
            else { // treat other types as single
                return EXERCISE_GROUP_TYPE_SINGLE;
            }
        }

        /**
         * Any value other than 2 or 3, including 0, yields SINGLE.
         */
        public static GroupType getTypeFromValue(int value) {
            if (GroupType.EXERCISE_GROUP_TYPE_CIRCUIT.result == value) {
                return EXERCISE_GROUP_TYPE_CIRCUIT;
            }
            else if (GroupType.EXERCISE_GROUP_TYPE_SUPERSET.result == value) {
                return EXERCISE_GROUP_TYPE_SUPERSET;
            }
            else { // treat other types as single
                return EXERCISE_GROUP_TYPE_SINGLE;
            }
        }
    }

    private final String keyPrefix;

    private List<Exercise> exercises;

    private GroupType type;

    public ExerciseGroup(Map json, String keyPrefix) {
        this.exercises = new ArrayList<Exercise>();

        this.type = GroupType.EXERCISE_GROUP_TYPE_UNKNOWN;

        this.keyPrefix = keyPrefix;

        Object obj = json.get("exercises");
        if (obj instanceof List) {
            List<Object> data = (List<Object>) obj;

            // i advances only for map entries, so keys stay consecutive: with prefix "g" and
            // entries [map, "x", map] the exercises get "g_0" and "g_1".
            int i = 0;
            for (Object o : data) {
                if ((o instanceof Map)) {
                    Map detail = (Map) o;
                    exercises.add(new Exercise(detail, keyPrefix + "_" + i++));
                }
            }
        }

        obj = json.get("type");
        if ((obj instanceof Number)) {
            Number n = (Number) obj;

            // intValue truncates, so both 2.0 and 2.7 give SUPERSET.
            type = GroupType.getTypeFromValue(n.intValue());
        }

    }

    public List<Exercise> getExercises() {
        return exercises;
    }

    public GroupType getGroupType() {
        return type;
    }
}
