/*
 * Defines the contract between a workout engine and the code that drives it. It covers control
 * calls (Start, Pause, Skip, Goto, Stop, release), reads of results and latest values, and an
 * observer for pause, resume and player events. Most enums pair each constant with an explicit
 * integer code, read through getType, getValue or getState, and many also give that code as a
 * decimal string through getKey. String constants name the keys for event and result payloads.
 * ExerciseIndex and ExerciseResult are Parcelable carriers whose Parcel constructors must read
 * fields in exactly the order writeToParcel writes them.
 */
package com.torrebex.android.enginewrapper.workoutengine;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.torrebex.android.model.WorkoutBlock;
import com.torrebex.android.model.WorkoutStep;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface WorkoutEngineInterface {
    /**
     * Interface fields are implicitly public static final, so this is a compile-time constant
     * shared by every implementation.
     */
    final static String WORKOUT_RESULT_COMPLETED = "PEARWorkoutComplete";

    /**
     * Events
     * ------
     */
    public enum WorkoutEvent {
        WORKOUT_EVENT_CALORIES(1),
        WORKOUT_EVENT_DISTANCE(2),
        WORKOUT_EVENT_TIME(3),
        WORKOUT_EVENT_CURRENT_PACE(4),
        WORKOUT_EVENT_CURRENT_ZONE(5),
        WORKOUT_EVENT_TARGET_ZONE(6),
        WORKOUT_EVENT_HR_BPM(7),
        WORKOUT_EVENT_AVG_PACE(8),
        WORKOUT_EVENT_CURRENT_SPEED(9),
        WORKOUT_EVENT_AVG_SPEED(10),
        WORKOUT_EVENT_HR_AVG_OVER_PERIOD(11),
        /**
         * Codes jump here from 11 to 50, so from WORKOUT_AUDIO_PROMPT onward the code no longer
         * equals the ordinal (WORKOUT_AUDIO_PROMPT has ordinal 11 but getType 50). Turning a raw
         * int back into a constant has to compare getType, not index into values().
         */
        WORKOUT_AUDIO_PROMPT(50),
        WORKOUT_RESULT(51),
        WORKOUT_GPS_LOST(52),
        WORKOUT_SINGLE_EVENT(53),
        WORKOUT_BLOCK_TRANSITION_EVENT(54),
        WORKOUT_BLOCK_PROGRESS_EVENT(55),
        WORKOUT_BLOCK_COMPLETE_EVENT(56),
        WORKOUT_EXERCISE_PROGRESS_EVENT(57),
        WORKOUT_EXERCISE_UPDATE_EVENT(58),
        WORKOUT_HRM_LOST(59),
        WORKOUT_HRM_FOUND(60),
        ;

        private int event;

        WorkoutEvent(int e) {
            this.event = e;
        }

        public int getType() {
            return this.event;
        }
    }

    public enum AudioPromptType {
        /**
         * Codes start at 1, so getType is the ordinal plus one; for example
         * AUDIO_PROMPT_TYPE_COACH has ordinal 3 and code 4.
         */
        AUDIO_PROMPT_TYPE_PERIODIC(1),
        AUDIO_PROMPT_TYPE_DISTANCE(2),
        AUDIO_PROMPT_TYPE_INFO(3),
        AUDIO_PROMPT_TYPE_COACH(4),
        ;

        private int type;

        AudioPromptType(int t) {
            this.type = t;
        }

        public int getType() {
            return this.type;
        }
    }

    public enum WorkoutSpecificPrompts {
        /**
         * Codes run from 0 to 54 without gaps, so each code currently equals its ordinal.
         * Appending the next free number keeps that true, while inserting or skipping a number
         * breaks it. The accessor is getValue rather than the getType used by most sibling enums.
         */
        WORKOUT_SPECIFIC_PROMPTS_NONE(0),
        WORKOUT_SPECIFIC_PROMPTS_WORKOUT_COMPLETE(1),
        WORKOUT_SPECIFIC_PROMPTS_WORKOUT_PAUSE(2),
        WORKOUT_SPECIFIC_PROMPTS_WORKOUT_RESUME(3),
        WORKOUT_SPECIFIC_PROMPTS_WORKOUT_IS_PAUSED(4),
        WORKOUT_SPECIFIC_PROMPTS_HR_MONITOR_LOST(5),
        WORKOUT_SPECIFIC_PROMPTS_HR_MONITOR_FOUND(6),
        WORKOUT_SPECIFIC_PROMPTS_GPS_OFF(7),
        WORKOUT_SPECIFIC_PROMPTS_HEART_RATE(8),
        WORKOUT_SPECIFIC_PROMPTS_TIME(9),
        WORKOUT_SPECIFIC_PROMPTS_HOUR(10),
        WORKOUT_SPECIFIC_PROMPTS_HOURS(11),
        WORKOUT_SPECIFIC_PROMPTS_MINUTE(12),
        WORKOUT_SPECIFIC_PROMPTS_MINUTES(13),
        WORKOUT_SPECIFIC_PROMPTS_SECOND(14),
        WORKOUT_SPECIFIC_PROMPTS_SECONDS(15),
        WORKOUT_SPECIFIC_PROMPTS_DISTANCE(16),
        WORKOUT_SPECIFIC_PROMPTS_MILE(17),
        WORKOUT_SPECIFIC_PROMPTS_MILES(18),
        WORKOUT_SPECIFIC_PROMPTS_KILOMETER(19),
        WORKOUT_SPECIFIC_PROMPTS_KILOMETERS(20),
        WORKOUT_SPECIFIC_PROMPTS_POINT(21),
        WORKOUT_SPECIFIC_PROMPTS_CALORIES(22),
        WORKOUT_SPECIFIC_PROMPTS_CURRENT_ZONE(23),
        WORKOUT_SPECIFIC_PROMPTS_BELOW(24),
        WORKOUT_SPECIFIC_PROMPTS_TARGET_ZONE(25),
        WORKOUT_SPECIFIC_PROMPTS_PACE(26),
        WORKOUT_SPECIFIC_PROMPTS_AVERAGE_PACE(27),
        WORKOUT_SPECIFIC_PROMPTS_PER_MILE(28),
        WORKOUT_SPECIFIC_PROMPTS_PER_KILOMETER(29),
        WORKOUT_SPECIFIC_PROMPTS_SPEED(30),
        WORKOUT_SPECIFIC_PROMPTS_AVERAGE_SPEED(31),
        WORKOUT_SPECIFIC_PROMPTS_KM_PER_HOUR(32),
        WORKOUT_SPECIFIC_PROMPTS_MILES_PER_HOUR(33),
        WORKOUT_SPECIFIC_PROMPTS_CADENCE(34),
        WORKOUT_SPECIFIC_PROMPTS_CADENCE_AVERAGE(35),
        WORKOUT_SPECIFIC_PROMPTS_RPM(36),
        WORKOUT_SPECIFIC_PROMPTS_CADENCE_MONITOR_LOST(37),
        WORKOUT_SPECIFIC_PROMPTS_CADENCE_MONITOR_FOUND(38),
        WORKOUT_SPECIFIC_PROMPTS_CADENCE_TARGET_RANGE(39),
        WORKOUT_SPECIFIC_PROMPTS_CADENCE_CURRENT_RANGE(40),
        WORKOUT_SPECIFIC_PROMPTS_POWER(41),
        WORKOUT_SPECIFIC_PROMPTS_POWER_AVERAGE(42),
        WORKOUT_SPECIFIC_PROMPTS_POWER_MAX(43),
        WORKOUT_SPECIFIC_PROMPTS_WATT(44),
        WORKOUT_SPECIFIC_PROMPTS_WATTS(45),
        WORKOUT_SPECIFIC_PROMPTS_POWER_MONITOR_LOST(46),
        WORKOUT_SPECIFIC_PROMPTS_POWER_MONITOR_FOUND(47),
        WORKOUT_SPECIFIC_PROMPTS_POWER_TARGET_ZONE(48),
        WORKOUT_SPECIFIC_PROMPTS_POWER_CURRENT_ZONE(49),
        WORKOUT_SPECIFIC_PROMPTS_POWER_FTP(50),
        WORKOUT_SPECIFIC_PROMPTS_SPEED_MAX(51),
        WORKOUT_SPECIFIC_PROMPTS_HR_LOST_GENERIC(52),
        WORKOUT_SPECIFIC_PROMPTS_HR_LOST_APPLE(53),
        WORKOUT_SPECIFIC_PROMPTS_HR_LOST_SAMSUNG(54),

        ;

        private int value;

        WorkoutSpecificPrompts(int v) {
            this.value = v;
        }

        public int getValue() {
            return this.value;
        }
    }

    // Keys:
    public final static String WORKOUT_BLOCK_EXIT_ID_KEY = "block_exit_id";
    /**
     * Plain string keys for block-level fields. Constant names and string values differ in form
     * (WORKOUT_BLOCK_TARGET_PACE_KEY holds "target_pace"), so writers and readers must share the
     * constant rather than rebuild the string.
     */
    public final static String WORKOUT_BLOCK_ID_KEY = "block_id";
    public final static String WORKOUT_BLOCK_TIME_KEY = "block_time";
    public final static String WORKOUT_BLOCK_VALUE_KEY = "block_value";
    public final static String WORKOUT_BLOCK_PROGRESS_KEY = "block_progress";
    public final static String WORKOUT_BLOCK_DISTANCE_KEY = "block_distance";
    public final static String WORKOUT_BLOCK_TARGET_PACE_KEY = "target_pace";
    public final static String WORKOUT_BLOCK_CURRENT_PACE_KEY = "current_pace";
    public final static String WORKOUT_BLOCK_TARGET_PACE_ZONE_KEY = "target_pace_zone";
    public final static String WORKOUT_BLOCK_CURRENT_PACE_ZONE_KEY = "currents_pace_zone";

    enum WorkoutBlockType
    {
        /**
         * Carries no explicit code, so its only numeric identity is ordinal(): BLOCK_TYPE_NONE is
         * 0 and BLOCK_TYPE_END is 7. Reordering the constants changes those numbers.
         */
        BLOCK_TYPE_NONE,
        BLOCK_TYPE_TIME,
        BLOCK_TYPE_DISTANCE,
        BLOCK_TYPE_CALORIES,
        BLOCK_TYPE_LOCATION,
        BLOCK_TYPE_TRANS,
        BLOCK_TYPE_REP_COUNT,
        BLOCK_TYPE_END
    }

    public enum BlockActivity {
        /**
         * Also ordinal-only, with BLOCK_ACTIVITY_NOT_SET at ordinal 0. Appending new activities at
         * the end leaves the existing ordinals unchanged, while inserting one shifts every later
         * activity.
         */
        BLOCK_ACTIVITY_NOT_SET,
        BLOCK_ACTIVITY_PREPARE,
        BLOCK_ACTIVITY_REST,
        BLOCK_ACTIVITY_WORK,
        BLOCK_ACTIVITY_RUN,
        BLOCK_ACTIVITY_BIKE,
        BLOCK_ACTIVITY_ABDOMINAL_CRUNCHES,
        BLOCK_ACTIVITY_CHAIR_STEP_UPS,
        BLOCK_ACTIVITY_RUNNING_IN_PLACE,
        BLOCK_ACTIVITY_LUNGES,
        BLOCK_ACTIVITY_PUSH_UPS,
        BLOCK_ACTIVITY_PUSH_UPS_WITH_ROTATION,
        BLOCK_ACTIVITY_SQUATS,
        BLOCK_ACTIVITY_TRICEP_DIPS,
        BLOCK_ACTIVITY_JUMPING_JACKS,
        BLOCK_ACTIVITY_MOUNTAIN_CLIMBERS,
        BLOCK_ACTIVITY_BOX_SQUAT,
        BLOCK_ACTIVITY_WALL_PUSH_UPS,
        BLOCK_ACTIVITY_BENT_LEG_RAISES,
        BLOCK_ACTIVITY_PLIE_SQUATS,
        BLOCK_ACTIVITY_DIAMOND_PUSH_UPS,
        BLOCK_ACTIVITY_BEAR_CRAWL,
        BLOCK_ACTIVITY_SKIPPING,
        BLOCK_ACTIVITY_ONE_LEG_DEADLIFTS,
        BLOCK_ACTIVITY_WIDE_PUSH_UPS
    }

    public enum WorkoutBlockExitConditionType {
        /**
         * getKey renders the code in decimal, so BLOCK_EXIT_CONDITION_TYPE_DISTANCE gives "3", and
         * getType gives the same number as an int. The other enums with a getKey below follow this
         * same scheme.
         */
        BLOCK_EXIT_CONDITION_TYPE_NONE (0),
        BLOCK_EXIT_CONDITION_TYPE_TIME(1),
        BLOCK_EXIT_CONDITION_TYPE_HR_ZONE(2),
        BLOCK_EXIT_CONDITION_TYPE_DISTANCE(3),
        BLOCK_EXIT_CONDITION_TYPE_CALORIES(4),
        BLOCK_EXIT_CONDITION_TYPE_REP_COUNT(5);

        private int result;
        WorkoutBlockExitConditionType (int r) {
            this.result = r;
        }
        public String getKey() {
            return "" + this.result;
        }

        public int getType() {
            return this.result;
        }
    }

    public enum WorkoutBlockHeartRateProfile {
        /**
         * 0 means no profile, so through getKey run is "1" and bike is "2".
         */
        BLOCK_HR_PROFILE_NONE(0),
        BLOCK_HR_PROFILE_RUN(1),
        BLOCK_HR_PROFILE_BIKE(2);

        private int result;
        WorkoutBlockHeartRateProfile (int r) {
            this.result = r;
        }
        public String getKey() {
            return "" + this.result;
        }

        public int getType() {
            return this.result;
        }
    }

    public enum WorkoutExerciseInfo {
        /**
         * Codes skip 7 and 8, so from EXERCISE_INFO_SET_RESULT on the code runs two above the
         * ordinal (SET_RESULT has ordinal 7 and code 9). Look constants up by code, not by
         * values() index.
         */
        EXERCISE_INFO_ID (0),
        EXERCISE_INFO_TITLE (1),
        EXERCISE_INFO_EQUIPMENT (2),
        EXERCISE_INFO_VIDEO_URL (3),
        EXERCISE_INFO_TYPE (4),
        EXERCISE_INFO_TOTAL_SETS (5),
        EXERCISE_INFO_CURRENT_SET (6),
        EXERCISE_INFO_SET_RESULT (9),
        EXERCISE_INFO_DURATION (10),
        EXERCISE_INFO_REST (11),
        EXERCISE_INFO_NEXT_TITLE (12),
        EXERCISE_INFO_NEXT_EQUIPMENT (13),
        EXERCISE_INFO_DESCRIPTION (14),
        EXERCISE_INFO_AUDIO (15),
        EXERCISE_INFO_TRAINER_NOTE (16),
        EXERCISE_INFO_THUMBNAIL_RECT (17),
        EXERCISE_INFO_THUMBNAIL_SQUARE (18),
        EXERCISE_INFO_MOVE_ID (19);

        private int result;
        WorkoutExerciseInfo (int r) {
            this.result = r;
        }
        public String getKey() {
            return "" + this.result;
        }

        public int getType() {
            return this.result;
        }
    }

    public enum WorkoutBlockInfo {
        /**
         * Codes 0 to 11 match the ordinals one to one, with BLOCK_INFO_ID as 0.
         */
        BLOCK_INFO_ID (0),
        BLOCK_INFO_TYPE (1),
        BLOCK_INFO_HR_PROFILE (2),
        BLOCK_INFO_TARGET_ZONE (3),
        BLOCK_INFO_VIDEO_URL (4),
        BLOCK_INFO_VIDEO_TITLE (5),
        BLOCK_INFO_VIDEO_THUMBNAIL (6),
        BLOCK_INFO_ACTIVITY (7),
        BLOCK_INFO_TITLE (8),
        BLOCK_INFO_EXERCISE_VIDEO (9),
        BLOCK_INFO_EXIT_CONDITION (10),
        BLOCK_INFO_TARGET_PACE_ZONE (11);

        private int result;
        WorkoutBlockInfo (int r) {
            this.result = r;
        }
        public String getKey() {
            return "" + this.result;
        }

        public int getType() {
            return this.result;
        }
    }

    public enum WorkoutBlockExitCondition {
        BLOCK_EXIT_CONDITION_ID (0),
        BLOCK_EXIT_CONDITION_TYPE (1),
        BLOCK_EXIT_CONDITION_COMPARISON (2),
        BLOCK_EXIT_CONDITION_VALUE (3);

        private int result;
        WorkoutBlockExitCondition (int r) {
            this.result = r;
        }
        public String getKey() {
            return "" + this.result;
        }

        public int getType() {
            return this.result;
        }
    }

    public enum WorkoutBlockUserExitType {
        /**
         * Two codes only: stop is 0 and skip is 1, so getKey yields "0" or "1".
         */
        BLOCK_USER_EXIT_STOP (0),
        BLOCK_USER_EXIT_SKIP (1);

        private int result;
        WorkoutBlockUserExitType (int r) {
            this.result = r;
        }
        public String getKey() {
            return "" + this.result;
        }

        public int getType() {
            return this.result;
        }
    }

    public enum WorkoutBlockEventType {
        BLOCK_EVENT_NONE (0),
        BLOCK_EVENT_TRANSITION (1),
        BLOCK_EVENT_INFO (2),
        BLOCK_EVENT_COMPLETE (3);

        private int result;
        WorkoutBlockEventType (int r) {
            this.result = r;
        }
        public String getKey() {
            return "" + this.result;
        }

        public int getType() {
            return this.result;
        }
    }

    public enum WorkoutBlockExitTriggerType {
        /**
         * Ordinal-only. Ordinals 0 to 5 line up with the codes of WorkoutBlockExitConditionType in
         * the same order (TIME is 1 in both, REP_COUNT is 5). BLOCK_EXIT_TRIGGER_USER, at ordinal
         * 6, has no counterpart there.
         */
        BLOCK_EXIT_TRIGGER_NONE,
        BLOCK_EXIT_TRIGGER_TIME,
        BLOCK_EXIT_TRIGGER_HR_ZONE,
        BLOCK_EXIT_TRIGGER_DISTANCE,
        BLOCK_EXIT_TRIGGER_CALORIES,
        BLOCK_EXIT_TRIGGER_REP_COUNT,
        BLOCK_EXIT_TRIGGER_USER
    }

    // Keys:
    public final static String WORKOUT_SINGLE_EVENT_TYPE_KEY = "SINGLE_EVENT_TYPE";
    public final static String WORKOUT_SINGLE_EVENT_VALUE_KEY = "SINGLE_EVENT_VALUE";
    public final static String WORKOUT_SINGLE_EVENT_PROMPT_KEY = "audio";

    // Single event values - index 1 values
    public static final String WORKOUT_SINGLE_EVENT_VAL1_KEY = "val1";
    // Single event values - index 2 values
    public static final String WORKOUT_SINGLE_EVENT_VAL2_KEY = "val2";

    // Keys:
    public final static String WORKOUT_HR_BPM_KEY = "HR_BPM";
    public final static String WORKOUT_TARGET_PACE = "TARGET_PACE";
    public final static String WORKOUT_CURRENT_PACE_KEY = "CURRENT_PACE";
    public final static String WORKOUT_CURRENT_SPEED_KEY = "CURRENT_SPEED";
    public final static String WORKOUT_AVG_SPEED_KEY = "AVG_SPEED";
    public final static String WORKOUT_AVG_PACE_KEY = "AVG_PACE";
    public final static String WORKOUT_DISTANCE_KEY = "DISTANCE";
    public final static String WORKOUT_CALORIES_KEY = "CALORIES";
    public final static String WORKOUT_TIME_KEY = "TIME";
    public final static String WORKOUT_AVG_HR_OVER_PERIOD_KEY = "AVG_HR_OVER_PERIOD";
    public final static String WORKOUT_TARGET_ZONE_KEY = "TARGET_ZONE";
    public final static String WORKOUT_CURRENT_ZONE_KEY = "CURRENT_ZONE";
    public final static String WORKOUT_AUDIO_PROMPTS_URL_KEY = "AUDIO_PROMPT_URL";
    public final static String WORKOUT_AUDIO_PROMPTS_TYPE_KEY = "AUDIO_PROMPTS_TYPE";

    public enum WorkoutResult {
        /**
         * Codes equal ordinals from 0 to 17, with RESULT_NONE as 0; getKey gives "6" for
         * RESULT_AVG_HR and "17" for RESULT_INTENSITY.
         */
        RESULT_NONE (0),
        RESULT_CALORIES (1),
        RESULT_DISTANCE (2),
        RESULT_TIME (3),
        RESULT_AVG_PACE (4),
        RESULT_AVG_SPEED (5),
        RESULT_AVG_HR (6),
        RESULT_MIN_HR (7),
        RESULT_MAX_HR (8),
        RESULT_REP_COUNT (9),
        RESULT_ZONE_TIME_DISTRIBUTION (10),
        RESULT_DISTANCE_UNIT_SPLIT (11),
        RESULT_FIRSTBEAT (12),
        RESULT_SCORE (13),
        RESULT_BLOCKS (14),
        RESULT_TIMELINE (15),
        RESULT_WEIGHT (16),
        RESULT_INTENSITY (17);

        private int result;
        WorkoutResult (int r) {
            this.result = r;
        }
        public String getKey() {
            return "" + this.result;
        }

        public int getType() {
            return this.result;
        }
    }

    public enum WorkoutFirstBeatResult {
        /**
         * Codes 0 to 16 equal the ordinals. The last three constants carry a PEAR_ prefix the
         * others lack, so any lookup by constant name must include it.
         */
        RESULT_FIRSTBEAT_NONE (0),
        RESULT_FIRSTBEAT_CORR_HR (1),
        RESULT_FIRSTBEAT_MIN_HR (2),
        RESULT_FIRSTBEAT_MAX_HR (3),
        RESULT_FIRSTBEAT_MAX_MET (4),
        RESULT_FIRSTBEAT_MAX_MET_MIN (5),
        RESULT_FIRSTBEAT_VO2_MAX (6),
        RESULT_FIRSTBEAT_RECOVERY_MIN (7),
        RESULT_FIRSTBEAT_EPOC (8),
        RESULT_FIRSTBEAT_LOADPEAK (9),
        RESULT_FIRSTBEAT_EFFECT (10),
        RESULT_FIRSTBEAT_PERCENTACHIEVED (11),
        RESULT_FIRSTBEAT_TIMETONEXTLEVEL (12),
        RESULT_FIRSTBEAT_TIMETOTARGET (13),
        PEAR_RESULT_FIRSTBEAT_PHRASENUMBER (14),
        PEAR_RESULT_FIRSTBEAT_ENERGYEXPENDITURE (15),
        PEAR_RESULT_FIRSTBEAT_ENERGYEXPENDITURE_CUM (16);

        private int result;
        WorkoutFirstBeatResult (int r) {
            this.result = r;
        }
        public String getKey() {
            return "" + this.result;
        }

        public int getType() {
            return this.result;
        }
    }

    public enum WorkoutBlockResult {
        /**
         * Unlike most coded enums here, this one starts at 0 with BLOCK_RESULT_TYPE rather than a
         * NONE entry, so 0 is a real field code and not an empty value.
         */
        BLOCK_RESULT_TYPE (0),
        BLOCK_RESULT_EXIT_TRIGGER (1),
        BLOCK_RESULT_EXIT_VALUE (2),
        BLOCK_RESULT_TRIGGER_VALUE (3),
        BLOCK_RESULT_EXIT_TIME (4),
        BLOCK_RESULT_HR_PROFILE (5),
        BLOCK_RESULT_TARGET_HR_ZONE (6),
        BLOCK_RESULT_SUBTYPE (7),
        BLOCK_RESULT_PACE_TARGET (8),
        BLOCK_RESULT_PACE_RESULT (9),
        BLOCK_RESULT_PACE_TARGET_ZONE (10),
        BLOCK_RESULT_PACE_AVG_ZONE (11);


        private int result;
        WorkoutBlockResult (int r) {
            this.result = r;
        }
        public String getKey() {
            return "" + this.result;
        }

        public int getType() {
            return this.result;
        }
    }

    // Engine types
    public enum WorkoutActivityType {
        /**
         * 0 marks an engine with no activity configured; the real activities take codes 1 to 3.
         */
        ACTIVITY_NOT_CONFIGURED(0),
        ACTIVITY_RUN(1),
        ACTIVITY_BIKE(2),
        ACTIVITY_INDOOR(3);

        private int type;
        WorkoutActivityType(int t) {
            this.type = t;
        }
        public int getType() { return this.type;}
    }

    public enum SingleEventType {
        /**
         * Single events are split by this type into measurements and engine-state changes, with 0
         * as none. SingleEventMetricType, SingleEventCalculationType and SingleEventEngineState
         * then use 0 for none or idle in the same way.
         */
        WE_SINGLE_EVENT_NONE(0),
        WE_SINGLE_EVENT_MEASUREMENT(1),
        WE_SINGLE_EVENT_ENGINE_STATE(2);

        private int type;
        SingleEventType(int t) { this.type = t;}
        public int getType() { return this.type;}
    }

    public enum SingleEventMetricType {
        WE_METRIC_NONE(0),
        WE_METRIC_HEARTRATE(1),
        WE_METRIC_BIKE_POWER(2);

        private int type;
        SingleEventMetricType(int t) { this.type = t;}
        public int getType() { return this.type;}
    }

    public enum SingleEventCalculationType {
        WE_MEAS_NONE(0),
        WE_MEAS_AVG(1),
        WE_MEAS_MAX(2),
        WE_MEAS_MIN(3);

        private int type;
        SingleEventCalculationType(int t) { this.type = t;}
        public int getType() { return this.type;}
    }


    public enum SingleEventEngineState {
        /**
         * The code is read with getState, not getType; IDLE is 0 and ERROR is 4.
         */
        WE_STATE_IDLE(0),
        WE_STATE_STARTED(1),
        WE_STATE_PAUSED(2),
        WE_STATE_STOPPED(3),
        WE_STATE_ERROR(4);

        private int state;
        SingleEventEngineState(int s) { this.state = s;}
        public int getState() { return this.state;}
    }

    public enum DistanceUnitType {
        /**
         * Miles has code 0, the value a zero-initialised int decodes to; kilometres is 1.
         */
        DISTANCE_IN_MILES(0),
        DISTANCE_IN_KM(1);

        private int type;
        DistanceUnitType(int t) { this.type = t;}
        public int getType() { return this.type;}
    }

    public enum CaloriesCalculationType {
        FROM_HEART_RATE(0),
        FROM_DISTANCE(1);

        private int type;
        CaloriesCalculationType(int t) { this.type = t;}
        public int getType() { return this.type;}
    }

    /**
     * Three position counters, all 0 by default, that cross a Parcel as three ints in the order
     * group, exercise, set. The fields are package-private.
     */
    static class ExerciseIndex implements Parcelable {
        int group = 0;
        int exercise = 0;
        int set = 0;
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads back in this same order, so a new field must be added
            // at the same position in both places.
            dest.writeInt(this.group);
            dest.writeInt(this.exercise);
            dest.writeInt(this.set);
        }

        /**
         * Package-private no-arg constructor that leaves all three counters at 0.
         */
        ExerciseIndex() {}

        private ExerciseIndex(Parcel p) {
            this.group = p.readInt();
            this.exercise = p.readInt();
            this.set = p.readInt();
        }

        /**
         * Android rebuilds the object from a Parcel through this static CREATOR field, which
         * delegates to the private Parcel constructor.
         */
        public static final Creator<ExerciseIndex> CREATOR = new Creator<ExerciseIndex>() {
            @Override
            public ExerciseIndex createFromParcel(Parcel in) {
                return new ExerciseIndex(in);
            }

            @Override
            public ExerciseIndex[] newArray(int size) {
                return new ExerciseIndex[size];
            }
        };

    }

    /**
     * Per-block record of target and achieved values, holding one subset per step plus skipped and
     * consumed flags, that can be sent through a Parcel.
     */
    static class ExerciseResult implements Parcelable{

        public boolean getSkipped() {
            return skipped;
        }

        public boolean getConsumed() {
            return consumed;
        }

        public String getId() {
            return this.id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Non-static inner class, so every instance belongs to an enclosing ExerciseResult. The
         * private no-arg constructor is used by the Parcel constructor, which then fills all eight
         * fields.
         */
        public class ExerciseSubsetResult {
            public String id = "unknown";
            public double target_weight = 0;
            public double target_reps = 0;
            public double target_intensity = 0;
            public double target_time = 0;
            public double result_weight = 0;
            public double result_reps = 0;
            public double result_time = 0;

            ExerciseSubsetResult(WorkoutStep step) {
                this.id = step.getStepId();
                this.target_intensity = step.getIntensity();
                this.target_reps = step.getReps();
                this.target_time = step.getTimeMs();
                // Result weight and reps start equal to their targets, so a set that is never
                // updated reports its target as achieved. result_time stays 0, while target_time
                // takes step.getTimeMs().
                this.target_weight = this.result_weight = step.getWeight();
                this.result_reps = this.target_reps;
            }

            private ExerciseSubsetResult() {}

        }

        String id = "unknown";
        Boolean skipped = false;
        Boolean consumed = false;
        /**
         * Each constructor replaces this list rather than clearing it. getSubsetResults hands out
         * the live list, so edits made through it change what writeToParcel writes.
         */
        private List<WorkoutEngineInterface.ExerciseResult.ExerciseSubsetResult> subsetResultList = new ArrayList<>();


        public List<ExerciseSubsetResult> getSubsetResults() {
            return this.subsetResultList;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            // The flags go out as single bytes, consumed before skipped, and the Parcel
            // constructor reads them in that order, treating any nonzero byte as true.
            dest.writeByte((byte) (this.consumed?1:0));
            dest.writeByte((byte) (this.skipped?1:0));
            // The size goes first so the reader knows how many records follow. With 3 subsets that
            // is one int, then 3 records of one string and seven doubles, with fields in the order
            // the Parcel constructor reads them.
            dest.writeInt(this.subsetResultList.size());
            for (WorkoutEngineInterface.ExerciseResult.ExerciseSubsetResult result : this.subsetResultList) {
                dest.writeString(result.id);
                dest.writeDouble(result.target_weight);
                dest.writeDouble(result.target_reps);
                dest.writeDouble(result.target_intensity);
                dest.writeDouble(result.target_time);
                dest.writeDouble(result.result_weight);
                dest.writeDouble(result.result_reps);
                dest.writeDouble(result.result_time);

            }
        }

        /**
         * Builds one subset per step of block.getSteps(), in step order, so subset positions match
         * step positions. Both flags start false.
         */
        ExerciseResult(WorkoutBlock block) {
            this.consumed = this.skipped = false;
            this.subsetResultList = new ArrayList<>();
            for (WorkoutStep step : block.getSteps()) {
                this.subsetResultList.add(new WorkoutEngineInterface.ExerciseResult.ExerciseSubsetResult(step));
            }
            this.id = block.getBlockId();
        }
        /**
         * Pairs subsets by position, so result must hold at least as many subsets as this record,
         * or get(i) throws IndexOutOfBoundsException. Only result weight and reps are copied;
         * targets, ids and flags stay as they were.
         */
        void updateResult(ExerciseResult result) {
            for (int i = 0; i < this.subsetResultList.size(); ++i) {
                ExerciseSubsetResult item = this.subsetResultList.get(i);
                ExerciseSubsetResult other = result.subsetResultList.get(i);
                item.result_weight = other.result_weight;
                item.result_reps = other.result_reps;
            }
        }
        /**
         * Case-insensitive id match that updates every subset carrying that id, not only the
         * first. An unknown id changes nothing, and id must be non-null because it is the receiver
         * of equalsIgnoreCase.
         */
        void updateResult(String id, int reps, double result_weight) {
            for (WorkoutEngineInterface.ExerciseResult.ExerciseSubsetResult item : this.subsetResultList) {
                if (id.equalsIgnoreCase(item.id)) {
                    item.result_weight = result_weight;
                    item.result_reps = reps;
                }
            }
         }
        private ExerciseResult(Parcel p) {
            this.consumed = this.skipped = false;
            this.subsetResultList = new ArrayList<>();
            this.id = p.readString();
            this.consumed = p.readByte() != 0;
            this.skipped = p.readByte() != 0;

            // listSize decides how many eight-field records are read; a count of 0 leaves the list
            // empty, and each record is read in the field order writeToParcel uses.
            int listSize = p.readInt();
            for (int i = 0; i < listSize; ++i) {
                WorkoutEngineInterface.ExerciseResult.ExerciseSubsetResult s = new WorkoutEngineInterface.ExerciseResult.ExerciseSubsetResult();
                s.id = p.readString();
                s.target_weight = p.readDouble();
                s.target_reps = p.readDouble();
                s.target_intensity = p.readDouble();
                s.target_time = p.readDouble();
                s.result_weight = p.readDouble();
                s.result_reps = p.readDouble();
                s.result_time = p.readDouble();

                this.subsetResultList.add(s);
            }
        }

        /**
         * Android uses this CREATOR to rebuild an ExerciseResult from a Parcel through the private
         * constructor above; newArray only allocates an array of nulls.
         */
        public static final Creator<WorkoutEngineInterface.ExerciseResult> CREATOR = new Creator<WorkoutEngineInterface.ExerciseResult>() {
            @Override
            public WorkoutEngineInterface.ExerciseResult createFromParcel(Parcel in) {
                return new WorkoutEngineInterface.ExerciseResult(in);
            }

            @Override
            public WorkoutEngineInterface.ExerciseResult[] newArray(int size) {
                return new WorkoutEngineInterface.ExerciseResult[size];
            }
        };

    }
    String Start(boolean resume);
    void Stop();
    void GoBack();
    void Goto(int index);
    void Skip();
    void Consume();
    String Pause();
    String getSystemPrompt(int prompt);
    Bundle getWorkoutResults();
    /**
     * Latest values are keyed by WorkoutEvent constant rather than by its int code, with each
     * value held as a Double.
     */
    Map<WorkoutEngineInterface.WorkoutEvent, Double> getLastestWorkoutValues();
    void release();
    /**
     * handlePlayerEvent receives the event as a raw int and its payload as an Object, so the
     * receiver has to cast data according to the event it gets.
     */
    interface WorkoutPlayerObserver{
        void handlePause(String reason);
        void handleResume(String reason);
        void handlePlayerEvent(int event, Object data);
    }

}
