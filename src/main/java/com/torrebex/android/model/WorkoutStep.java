/*
 * Parses one step map into a type, reps, weight, intensity and a duration in milliseconds, while
 * StepType ties each string key to a numeric code. Absent numeric fields stay 0, and an absent
 * "type" leaves the type null.
 */
package com.torrebex.android.model;

import java.util.Map;

public class WorkoutStep {
    public enum StepType {
        SUBSET_TYPE_TYPE_REPS(0, "reps"),
        SUBSET_TYPE_TYPE_INTENSITY(1, "intensity"),
        SUBSET_TYPE_TYPE_TIME(2, "time");

        private int result;
        private String key;

        StepType(int result, String key) {
            this.result = result;
            this.key = key;
        }

        /**
         * Matching ignores case, and any other key, null included, falls back to
         * SUBSET_TYPE_TYPE_REPS; for example, "TIME" gives SUBSET_TYPE_TYPE_TIME and "sets" gives
         * reps.
         */
        static public StepType getTypeFromKey(String key){
            if(SUBSET_TYPE_TYPE_INTENSITY.key.equalsIgnoreCase(key)){
                return SUBSET_TYPE_TYPE_INTENSITY;
            }else if(SUBSET_TYPE_TYPE_TIME.key.equalsIgnoreCase(key)){
                return SUBSET_TYPE_TYPE_TIME;
            }else{
                return SUBSET_TYPE_TYPE_REPS;
            }
        }

        public String getKey(){
            return key;
        }

        /**
         * Returns the numeric code: 0 for reps, 1 for intensity, 2 for time.
         */
        public int getType(){
            return result;
        }
    }

    private final String stepId;
    private StepType type;
    private double reps = 0;
    private double weight = 0;
    private double intensity = 0;
    private double timeMs = 0;

    WorkoutStep(Map w, String stepId){
        this.stepId = stepId;

        if(w.containsKey("type")){
            type = StepType.getTypeFromKey((String)w.get("type"));
        }
        // Present values are cast to Double, so each must arrive as a Double.
        if(w.containsKey("reps")){
            reps = (Double)w.get("reps");
        }
        if(w.containsKey("weight")){
            weight = (Double)w.get("weight");
        }
        if(w.containsKey("intensity")){
            intensity = (Double)w.get("intensity");
        }
        // Seconds become milliseconds: time 1.5 gives timeMs 1500.0.
        if(w.containsKey("time")){
            timeMs = ((Double)w.get("time")) * 1000;
        }
    }

    public String getStepId() {
        return stepId;
    }

    public double getIntensity() {
        return intensity;
    }

    public double getReps() {
        return reps;
    }

    public double getTimeMs() {
        return timeMs;
    }

    public StepType getStepType() {
        return type;
    }

    public double getWeight() {
        return weight;
    }
}
