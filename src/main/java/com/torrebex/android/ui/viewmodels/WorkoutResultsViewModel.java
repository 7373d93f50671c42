/*
 * Turns one finished workout record (Workout3) into display values for a results screen, exposed
 * through getters and notifyPropertyChanged calls. The constructor reads the workout's attributes
 * once and passes them through setters that format text and fire change ids; setDuration and
 * setDistance both recompute the pace text from the stored distance and seconds. Account-wide data
 * such as the distance unit, the profile and the subscription state is read from AccountManager
 * and StoreManager each time a value is formatted, so some strings follow the current account
 * rather than the workout. Map markers and the route polyline are built lazily from session
 * samples and cached in shared lists. An account listener is registered in onResume and removed in
 * onPause to refresh the fitness values.
 */
package com.torrebex.android.ui.viewmodels;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.torrebex.android.enginewrapper.workoutengine.Zone;
import com.torrebex.android.model.BlockStep;
import com.torrebex.android.model.Exercise;
import com.torrebex.android.model.UserProfile;
import com.torrebex.android.model.WorkoutHistory;
import com.torrebex.android.model.WorkoutTimeline;
import com.torrebex.android.model.Workout3;
import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.ExtrasListener;
import com.torrebex.android.managers.StoreManager;
import com.torrebex.android.managers.WorkoutHistoryManager;
import com.torrebex.android.managers.workout.SessionSummary;
import com.torrebex.android.managers.ZoneProfileManager;
import com.torrebex.android.pear.util.DistanceUnit;
import com.torrebex.android.pear.util.FitnessLevels;
import com.torrebex.android.pear.util.UnitFormatter;
import com.torrebex.android.pear.util.UnitFormatter2;
import com.torrebex.android.ui.fragments.workoutresults.WorkoutResultsPercentFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import member.android.trxshop.R;

public class WorkoutResultsViewModel extends BaseViewModel
{
    private static Boolean[] DEFAULT_FLAGS = new Boolean[]{false, false, false, false, false};

    /**
     * Set from workout.isBike(); it picks per-hour speed text over pace text, the average title,
     * the speed-or-pace unit summary and the wider marker spacing for 16 to 25 units.
     */
    private boolean useSpeed = false;

    /**
     * Placeholder shown before a setter runs, and the fallback for distanceDisplay when the
     * distance is zero and for speed text in updatePaceText.
     */
    private final String defaultValue = "000";
    private final String defaultTime = "00:00";

    /**
     * Copied from isSpecialSku in the constructor; together with isHidden it decides isEditable.
     */
    public boolean hasSession = false;
    /**
     * Copied from isFirstBeat; only when true does the constructor call initThreshold, so
     * zoneRanges stays null otherwise.
     */
    public boolean hasDetails = false;
    /**
     * Both flags are derived from the workout's blocks at the end of the constructor; they stay
     * false when there are no blocks.
     */
    public boolean hasTargetPace = false;
    public boolean singleZone = false;

    public Boolean isVisible = false;

    private Boolean isHidden = false;

    public  String comment = defaultValue;
    public  String durationText = defaultValue;
    /**
     * Divisor in updatePace. With zero seconds the double division gives Infinity, or NaN when
     * distance is also zero, and that value goes to the formatter.
     */
    private int durationSeconds = 0;
    public  String distanceText = defaultValue;
    public  String distanceDisplay = defaultValue;
    private double distance = 0;
    private String paceText = defaultValue;
    private String gradeText = defaultValue;
    private String vo2MaxText = defaultValue;
    private String caloriesText = defaultValue;
    private Integer fitnessScore = 0;

    private String avgHeartRateText = defaultValue;
    private String maxHeartRateText = defaultValue;
    private int minHeartRate = 0;

    public String summary = "";
    private final String sessionId;

    /**
     * Built once from the workout's min/max latitude and longitude attributes and never changed
     * afterwards.
     */
    private final LatLngBounds routeBounds;
    /**
     * Filled by buildMarkers together with markerOptions; the getters hand out these same objects,
     * not copies.
     */
    private final PolylineOptions routeOptions = new PolylineOptions();
    private final List<MarkerOptions> markerOptions = new ArrayList<>();

    /**
     * Read from the lt_hr attribute; adjustedThreshold is this value, or this value minus 10 when
     * adjusted is false.
     */
    private double lactateThresholdHr = 0;
    private double adjustedThreshold = 0;
    private String thresholdText = defaultValue;
    /**
     * Starts true, so the first updateThreshold uses the unadjusted threshold.
     */
    private Boolean adjusted = true;
    /**
     * Created only by initThreshold with five entries, one per zone; updateZoneRanges overwrites
     * them by index.
     */
    private ArrayList<String> zoneRanges;
    /**
     * Guards against registering or unregistering the account listener twice across repeated
     * onResume and onPause calls.
     */
    private boolean listening;
    /**
     * Filled once by loadRoutePoints, each Point taken from a sample's minHeartRate and
     * maxHeartRate fields.
     */
    private final ArrayList<Point> routePoints = new ArrayList<>();
    /**
     * Values of the time_split map in key order "1", "2", and so on.
     */
    private final ArrayList<Double> splitTimes = new ArrayList<>();
    /**
     * Taken from time_in_zones; timeSplitTotal is the sum of these values and is the denominator
     * of getSplitPercent.
     */
    private ArrayList<Double> timeSplitValues;
    private double timeSplitTotal;
    /**
     * Miles unless the workout has a time_split_unit attribute; getUnits returns this, while the
     * formatting methods use the account's unit instead.
     */
    private DistanceUnit distanceUnit = DistanceUnit.MILES;

    /**
     * Set only while a subscription exists; fitnessLowerBound and fitnessUpperBound are the range
     * getFitnessPercent scales against.
     */
    private FitnessLevels.FitnessLevel fitnessResult;
    private int fitnessLowerBound;
    private int fitnessUpperBound;

    private int grade = 0;

    /**
     * Null unless the workout has a timeline; every method that reads groups or scores from it
     * needs hasResults to be true first.
     */
    private WorkoutTimeline workoutResults;

    /**
     * Only stored through the setters and read back as ordinals; nothing else in this class acts
     * on either rating.
     */
    private WorkoutRating workoutRating =  WorkoutRating.WORKOUT_RATING_NONE;

    private DifficultyRating difficultyRating = DifficultyRating.DIFFICULT_RATING_NONE;

    private int intensity = 0;

    /**
     * Public copies of the latest computed values; calculateDistanceDelta, calculateTimeDifference
     * and getPaceDifferenceText overwrite them each time they run.
     */
    public double targetPace = 0;
    public double distanceDelta = 0;
    public double paceDifference = 0;
    public double timeDifference = 0;

    public String exerciseTypeKey = "exerciseType";
    private ArrayList<BlockStep> sets;

    public Boolean hasSplits = false;
    public Boolean hasRoute = false;
    public Boolean hasPhotos = false;
    public Boolean hasNotes = false;
    public Boolean hasHeartRate = false;

    public final Workout3 workout;

    /**
     * Fills every display value from the workout in one pass. The order matters: sessionId must be
     * assigned before loadRoutePoints reads it, and zone setup depends on hasDetails, which is set
     * near the top.
     */
    public WorkoutResultsViewModel(Context context, Workout3 workout)
    {
        super(context);
        this.workout = workout;
        this.useSpeed = workout.isBike();
        this.hasSession = workout.isSpecialSku();
        this.hasDetails = workout.isFirstBeat();
        this.isVisible = false;
        this.isHidden = false;
        this.setComment(workout.getDisplayTitle());
        // setDuration runs while distance is still 0, so its pace is 0, or NaN for a zero
        // duration; setDistance on the next line recomputes pace with the real distance.
        this.setDuration(workout.getInt("duration"));
        this.setDistance(workout.getDouble("distance"));
        this.setDistanceText(workout.getInt("calories"));
        this.setGrade(workout.getInt("grade"));
        this.setVo2Max(workout.getInt("vo2max"));
        this.setAvgHeartRate(workout.getInt("avg_hr"));
        this.setMaxHeartRate(workout.getInt("max_hr"));
        this.minHeartRate = workout.getInt("min_hr");
        // An absent attribute leaves timeSplitValues null, which makes getSplitPercent return 0
        // and getSplitPercentText return "0%".
        this.setSplits((ArrayList<Double>)workout.getObject("time_in_zones"));
        // Must not be null, since sets.size() is read below.
        this.sets = workout.getBlocks();

        if (workout.hasTimeline())
        {
            this.workoutResults = workout.getTimeline();

        }

        // initThreshold builds zoneRanges before updateZoneRanges writes into it, so it must run
        // before any call to setAdjusted.
        if (hasDetails) {
            initThreshold(workout);
        }

        this.sessionId = workout.getString("session");
        routeBounds = new LatLngBounds(new LatLng(workout.getDouble("minlatitude"), workout.getDouble("minlongitude")),
                new LatLng(workout.getDouble("maxlatitude"), workout.getDouble("maxlongitude")));

        // Keys are looked up as "1" to "n", where n is the map size. For keys "1", "2" and "4",
        // the lookups are "1", "2" and "3"; "3" is absent and skipped, "4" is never read, and
        // splitTimes holds two values.
        if (workout.hasAttribute("time_split")) {

            Map<String,Double> splits = (Map<String,Double>)workout.getObject("time_split");
            for (int i = 0; i < splits.size(); i++) {
                Double split = splits.get(String.valueOf(i + 1));
                if (split != null) {
                    splitTimes.add(split);
                }
            }
        }

        if (workout.hasAttribute("time_split_unit")) {
            this.distanceUnit = DistanceUnit.fromId(workout.getInt("time_split_unit"));
        }

        this.loadRoutePoints();

        if (sets.size() > 0)
        {
            BlockStep block = sets.get(0);
            // Only the first block is checked, and only a positive value counts. A target_pace of
            // 300 sets hasTargetPace and targetPace, while 0 or a missing attribute leaves both at
            // their defaults.
            hasTargetPace = (block.hasAttribute("target_pace") && (block.getDouble("target_pace") > 0));
            // True for exactly one block, whatever that block holds.
            singleZone = (sets.size() == 1);

            if (hasTargetPace)
            {
                targetPace = block.getDouble("target_pace");
            }
        }
    }

    /**
     * Divides the stored distance by the stored seconds, for example 5000 over 1500 gives about
     * 3.33, and hands the result to updatePaceText for unit formatting.
     */
    private void updatePace()
    {
        double pace = this.distance / this.durationSeconds;
        this.updatePaceText(pace);
    }

    /**
     * Subtracts the distance delta from the duration in seconds and stores it in timeDifference;
     * getZoneStatus and getTimeDifferenceText both call it, so each call reads the account history
     * again.
     */
    private double calculateTimeDifference()
    {
        double difference = (durationSeconds - calculateDistanceDelta());
        timeDifference = difference;

        return timeDifference;
    }

    /**
     * Finds how long the first daily history entry's distance would take at the target pace. With
     * targetPace 300, expectedMetersPerMinute is 1000 / 300 = 3.33, and 5000 meters give a delta
     * of 1500. A null or empty history yields 0 meters and a delta of 0. A targetPace of 0 makes
     * the divisor Infinity, so any finite distance also gives 0.
     */
    private double calculateDistanceDelta()
    {
        WorkoutHistory history = AccountManager.getInstance().getSubscription();

        double expectedMetersPerMinute = (1000.0 / this.targetPace);
        double distanceInMeters = 0;
        List<WorkoutHistory.DailyEntry> workouts = history != null ? history.getEntries() : null;
        if (workouts != null && workouts.size() > 0) {
            WorkoutHistory.DailyEntry summary = workouts.get(0);
            if (summary != null) {
                distanceInMeters = summary.getDouble("distance_in_meters");
            }
        }

        distanceDelta = (distanceInMeters / expectedMetersPerMinute);
        return distanceDelta;
    }

    /**
     * Reads the stored samples for this session. It returns with no points when the manager gives
     * null, and skips samples whose maxHeartRate is not positive.
     */
    private void loadRoutePoints()
    {
        List<SessionSummary> summaryList = WorkoutHistoryManager.getInstance().readSessionSamples(this.sessionId);
        if (summaryList == null)
        {
            return;
        }

        synchronized (routePoints)
        {
            for (SessionSummary sample : summaryList)
            {
                if (sample.maxHeartRate > 0)
                {
                    Point point = new Point(sample.minHeartRate, sample.maxHeartRate);
                    routePoints.add(point);
                }
            }
        }
    }

    private void registerAccountListener()
    {
        if (!this.listening)
        {
            AccountManager.getInstance().registerListener(accountListener, AccountManager.AccountEvent.ACCOUNT_LISTENER_UPDATE_ACCOUNT_UPDATE);
            this.listening = true;
        }
    }

    private void unregisterAccountListener()
    {
        if (this.listening) {
            AccountManager.getInstance().unregisterListener(accountListener);
            this.listening = false;
        }
    }

    /**
     * The bundle is not read; setVo2Max is called with the workout's own vo2max again, but the
     * profile level, bounds and subscription check are re-read from the account.
     */
    private ExtrasListener accountListener = new ExtrasListener() {

        @Override
        public void onExtrasReceived(Bundle extras) {

            setVo2Max(workout.getInt("vo2max"));
        }
    };

    /**
     * Recomputes the threshold shown to the user. A lactate threshold of 165 stays 165 when
     * adjusted is true and becomes 155 when it is false, and the int cast drops any fraction. It
     * needs zoneRanges from initThreshold because updateZoneRanges writes into it.
     */
    private void updateThreshold()
    {
        this.adjustedThreshold = this.lactateThresholdHr;

        if (!adjusted) {
            this.adjustedThreshold -= 10;
        }

        this.thresholdText = String.valueOf((int)this.adjustedThreshold);


        this.notifyPropertyChanged(225);
        this.updateZoneRanges();
    }

    /**
     * Zones 1 to 5 map to list indexes 0 to 4. Because set is used rather than add, the list must
     * already hold five entries.
     */
    private void updateZoneRanges()
    {
        for (int i = 1; i <= 5; i++)
        {
            int lower = ZoneProfileManager.getZoneBpm(i, this.adjustedThreshold);
            int upper = ZoneProfileManager.getZoneIndex(i, this.adjustedThreshold);

            // Locale.ENGLISH keeps ASCII digits whatever the device locale is.
            String range = String.format(Locale.ENGLISH,"%d - %d", lower, upper);
            this.zoneRanges.set(i - 1, range);
        }

        this.notifyPropertyChanged(402);
    }

    /**
     * Uses the account's distance unit, not the workout's time_split_unit. Speed text falls back
     * to defaultValue, and pace text falls back to defaultTime.
     */
    private void updatePaceText(double pace)
    {
        DistanceUnit units = AccountManager.getInstance().getAccount().getDistanceUnit();

        if (this.useSpeed)
        {
            this.paceText = UnitFormatter.formatPerHour(pace, units, this.defaultValue);
        }
        else
        {
            this.paceText = UnitFormatter.formatPace(pace, units, this.defaultTime);
        }

        this.notifyPropertyChanged(29);
    }

    private void setAvgHeartRate(int heartRate)
    {
        this.avgHeartRateText = Integer.toString(heartRate);
        this.notifyPropertyChanged(28);
    }

    /**
     * With a subscription, the score comes from the argument, but the level comes from the
     * profile's current vo2max, using the profile's gender and age. The bounds are the ceiling of
     * level 0 and the threshold of level 6. Without a subscription, the score and bounds go to 0
     * but fitnessResult keeps any earlier value. Both paths fire the same seven change ids.
     */
    private void setVo2Max(int vo2Max)
    {
        UserProfile profile = AccountManager.getInstance().getAccount();

        if (StoreManager.getInstance().hasSubscription())
        {
            this.fitnessScore = vo2Max;
            FitnessLevels levels = new FitnessLevels(profile.getGender(), profile.getInt("age"));
            this.fitnessResult = levels.levelFor(profile.getVo2Max().getDouble("current"));
            this.fitnessLowerBound = levels.levelAt(0).ceiling;
            this.fitnessUpperBound = levels.levelAt(6).threshold;
        }
        else
        {
            this.fitnessScore     = 0;
            this.fitnessLowerBound = 0;
            this.fitnessUpperBound = 0;
        }

        this.notifyPropertyChanged(128);
        this.notifyPropertyChanged(131);
        this.notifyPropertyChanged(317);
        this.notifyPropertyChanged(164);
        this.notifyPropertyChanged(129);
        this.notifyPropertyChanged(127);
        this.notifyPropertyChanged(132);
    }

    private void setMaxHeartRate(int heartRate)
    {
        this.maxHeartRateText = Integer.toString(heartRate);
        this.notifyPropertyChanged(236);
    }

    /**
     * Because grade is an int, the NaN test is always false, so only positivity decides the text:
     * 12 shows "12", while 0 or -3 shows "N/A". The raw value is stored either way.
     */
    private void setGrade(int grade)
    {
        this.gradeText = Double.isNaN(grade) ? "N/A" : (grade > 0 ? Integer.toString(grade) : "N/A");
        this.grade = grade;
        this.notifyPropertyChanged(388);
    }

    public String getDistanceText() {
        return distanceText;
    }

    public String getAverageTitle() {
        return getContext().getString(useSpeed ? R.string.units_average_speed_title : R.string.units_average_pace_title);
    }

    public String getDistanceDisplay() {
        return distanceDisplay;
    }

    public double getDistance() {
        return this.distance;
    }

    public String getDurationText() {
        return durationText;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public int getIntensity() {
        return this.intensity;
    }

    public String getGradeText() {
        return gradeText;
    }

    public int getGrade() {
        return this.grade;
    }

    /**
     * Bike zones come straight from the workout; getWorkoutZones returns the run zones instead.
     */
    public ArrayList<Zone> getZones() {
        return this.workout.getBikeZones();
    }

    public String getComment() {
        return comment;
    }

    public ArrayList<String> getZoneRanges() {
        return this.zoneRanges;
    }

    // Rating
    public enum WorkoutRating {
        WORKOUT_RATING_NONE,
        WORKOUT_RATING_GOOD,
        WORKOUT_RATING_BAD
    }

    public enum DifficultyRating {
        DIFFICULT_RATING_NONE,
        DIFFICULT_RATING_EASY,
        DIFFICULT_RATING_NORMAL,
        DIFFICULT_RATING_HARD
    }

    public int getWorkoutRatingOrdinal() {
        return this.workoutRating.ordinal();
    }


    public boolean hasResults() {
        return this.workoutResults != null;
    }

    public boolean hasRoutePoints() {
        return this.routePoints.size() > 0;
    }

    public List<WorkoutTimeline.ExerciseGroup> getNonRestResults() {

        List<WorkoutTimeline.ExerciseGroup> list = new ArrayList<>();
        // Requires a timeline; when hasResults is false workoutResults is null. Only the first
        // exercise's type decides whether a group counts as rest; a group with no exercises is
        // left out.
        List<WorkoutTimeline.ExerciseGroup> groups = this.workoutResults.getGroups();
        for (int i = 0; i < groups.size(); i++) {

            WorkoutTimeline.ExerciseGroup block = groups.get(i);
            List<WorkoutTimeline.Exercise> exercises = block.getExercises();
            if (exercises.isEmpty()) {
                continue;
            }
            String exerciseType = exercises.get(0).getString("type");
            // Comparison ignores case, and a null type compares unequal, so a group whose first
            // exercise has no type is kept as non-rest.
            if (!Exercise.ExerciseType.EXERCISE_TYPE_REST.getKey().equalsIgnoreCase(exerciseType)) {
                list.add(block);
            }
        }

        return list;
    }

    /**
     * Builds the route polyline and distance markers once; a non-empty marker list means an
     * earlier build happened, and it returns at once.
     */
    public void buildMarkers()
    {
        try
        {
            if (this.markerOptions.size() > 0) {
                return;
            }

            synchronized (this.markerOptions) {
                this.routeOptions.color(ContextCompat.getColor(this.getContext(), R.color.linkFGColor));
                UserProfile profile = AccountManager.getInstance().getAccount();
                DistanceUnit units =  profile.getDistanceUnit();
                double unitMeters = units.toMeters(1);
                double step = 1;
                double distance = getDistance();

                // Marker spacing in whole distance units, wider for longer routes
                if (((int) (distance / unitMeters)) > 100) {
                    step = 20;
                } else if (((int) (distance / unitMeters)) > 75) {
                    step = 15;
                } else if (((int) (distance / unitMeters)) > 50) {
                    step = 10;
                } else if (((int) (distance / unitMeters)) > 25) {
                    step = 5;
                } else if ((((int) (distance / unitMeters)) > 15) && useSpeed) {
                    step = 5;
                }

                // Marker spacing converted to meters, to compare with the meter distances from
                // Location.distanceBetween.
                double nextStep = step * unitMeters;
                double stepRemainder = 0;
                double workoutDistance = 0;

                LatLng previousPoint = null;
                boolean first = true;

                // Samples are read again here rather than reused from loadRoutePoints. A null list
                // throws on iteration, and the catch at the end absorbs it, leaving whatever was
                // built so far.
                List<SessionSummary> summaryList = WorkoutHistoryManager.getInstance().readSessionSamples(this.sessionId);
                for (SessionSummary sample : summaryList) {
                    // Samples with a zero in either field are skipped, so they add neither to the
                    // path nor to the distance.
                    if (sample.distance != 0 && sample.elevationGain != 0) {
                        // The sample's distance field is used as latitude and its elevationGain
                        // field as longitude.
                        LatLng point = new LatLng(sample.distance, sample.elevationGain);
                        if (previousPoint != null) {
                            float[] results = new float[3];
                            // results[0] receives the distance between the two positions in
                            // meters.
                            Location.distanceBetween(sample.distance, sample.elevationGain, previousPoint.latitude, previousPoint.longitude, results);
                            workoutDistance += results[0];
                            stepRemainder += results[0];

                            // The remainder resets to 0 rather than subtracting the step, so
                            // overshoot is dropped. With a 1000 m step, segments summing to 1030 m
                            // place a marker, and counting restarts from 0, not 30.
                            if (stepRemainder >= nextStep) {
                                stepRemainder = 0;

                                // The label is the whole number of units covered so far,
                                // truncated, then a line break and the unit's short name: 2015 m
                                // in kilometers gives 2.
                                MarkerOptions marker = new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(((int)(workoutDistance / unitMeters)) + "\n" + units.getShortName(false))));
                                this.markerOptions.add(marker);
                            }


                        } else {
                            // Only the first kept sample reaches this branch, because
                            // previousPoint is null only before any point is kept.
                            MarkerOptions marker = new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.workout_results_map_marker_start));
                            this.markerOptions.add(marker);
                        }

                        this.routeOptions.add(point);

                        previousPoint = point;
                        first = false;
                    }
                }

                // A finish marker goes on the last kept point; with only one kept point, start and
                // finish sit at the same position.
                if (!first) {
                    MarkerOptions marker = new MarkerOptions().position(previousPoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.workout_results_map_marker_finish));
                    this.markerOptions.add(marker);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<BlockStep> getSets() {
        return this.sets;
    }

    public Map getFirstBeat() {
        return (Map) this.workout.getObject("first_beat");
    }

    /**
     * Returns null when no score was recorded or no level was computed; otherwise it returns the
     * level's message in lower case.
     */
    public String getFitnessLabel() {

        if (this.fitnessScore == 0 || this.fitnessResult == null) {
            return null;
        }

        String message = this.fitnessResult.getMessage(getContext());
        return message != null ? message.toLowerCase() : null;
    }

    /**
     * The subscription check comes first, so a lapsed subscription always shows the sub-required
     * message. Levels of 4 and above get an extra paragraph after a blank line.
     */
    public String getFitnessNumberMessage() {
        if (!StoreManager.getInstance().hasSubscription()) {
            return getContext().getString(R.string.workout_results_fitness_number_sub_required_message);
        }

        if ((this.fitnessScore >= 1) && (this.fitnessResult != null)) {

            String fitnessNumberMessage = getContext().getString(R.string.workout_results_fitness_number_message, getFitnessLabel());
            String niceWorkMessage = "";
            if (this.fitnessResult.level >= 4) {

                niceWorkMessage += "\n\n" + getContext().getString(R.string.workout_results_fitness_number_nice_work);

            }

            return fitnessNumberMessage + niceWorkMessage;

        } else {
            return getContext().getString(R.string.workout_results_fitness_number_no_result_message);
        }
    }

    /**
     * Without a subscription the title is "not available" text; a score of 0 uses the no-result
     * title.
     */
    public String getFitnessNumberTitle() {

        if (!StoreManager.getInstance().hasSubscription()) {
            return getContext().getString(R.string.not_available);
        }

        return this.fitnessScore > 0 ? Integer.toString(this.fitnessScore) : getContext().getString(R.string.workout_results_fitness_number_no_result_title);
    }

    public int getDifficultyOrdinal() {
        return this.difficultyRating.ordinal();
    }

    /**
     * Linear position of the score in the level range, using integer math. Bounds of 30 and 60
     * with a score of 45 give 15 * 100 / 30 = 50. Only the low side is clamped: 20 gives 0, and 70
     * gives 133. An empty or inverted range returns 0.
     */
    public int getFitnessPercent() {
        int range = this.fitnessUpperBound - this.fitnessLowerBound;
        if (range <= 0) {
            return 0;
        }

        return Math.max(0, (fitnessScore - fitnessLowerBound) * 100 / range);
    }

    /**
     * Requires a timeline. A NaN score maps to 0, and any other score is truncated toward zero.
     */
    public int getScore() {

        Double score = this.workoutResults.getDouble("score");
        return Double.isNaN(score) ? 0 : score.intValue();
    }

    /**
     * Distances of 1 or less count as none.
     */
    public boolean hasDistance() {
        return this.distance > 1;
    }

    public String getDistanceSummary() {
        DistanceUnit units = AccountManager.getInstance().getAccount().getDistanceUnit();
        String distanceTitle = getContext().getString(R.string.workout_results_summary_distance);

        return String.format(distanceTitle, UnitFormatter2.capitalize(units.getLongName(true)));
    }

    public Boolean hasAccount() {
        return StoreManager.getInstance().hasSubscription();
    }

    /**
     * Returns the live list that loadRoutePoints filled.
     */
    public ArrayList<Point> getRoutePoints() {
        return this.routePoints;
    }

    public Boolean getVisible()
    {
        return this.isVisible;
    }

    public Boolean getHidden()
    {
        return this.isHidden;
    }

    public void setHidden(boolean hidden)
    {
        this.isHidden = hidden;
        this.notifyPropertyChanged(212);
    }

    /**
     * Does nothing when the value is unchanged. Otherwise it fires its own change id and then
     * recomputes the threshold and zone ranges.
     */
    public void setAdjusted(boolean adjusted)
    {
        if (this.adjusted.booleanValue() == adjusted) {
            return;
        }

        this.adjusted = adjusted;
        this.notifyPropertyChanged(226);
        this.updateThreshold();
    }

    /**
     * Matching is exact and case-sensitive; a missing result_type counts as not strength.
     */
    public boolean isStrengthType() {
        String resultType = this.workout.getString("result_type");
        if (resultType == null) {
            return false;
        }

        return resultType.equals("yoga") || resultType.equals("strength") || resultType.equals("stretching");
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest whole percent. Values 1 and 2, with a
     * total of 3, give 33.8 then 33 for index 0, and 67.2 then 67 for index 1.
     */
    public int getSplitPercent(int index) {
        return (int) ((this.timeSplitValues != null ? ((this.timeSplitValues.get(index) * 100) / this.timeSplitTotal) + 0.5 : 0));
    }

    public String getThresholdText()
    {
        return this.thresholdText;
    }

    /**
     * Sums completed_time over every subset whose type equals TIME_KEY, across all exercises and
     * sets in the group. The sum is treated as milliseconds and truncated to seconds: 90500
     * becomes 90. A subset with a null type throws.
     */
    public String getTotalTimeText(int exerciseIndex) {

        int total = 0;

        List<WorkoutTimeline.ExerciseGroup> exercises = this.workoutResults.getGroups();
        WorkoutTimeline.ExerciseGroup exercise = exercises.get(exerciseIndex);
        List<WorkoutTimeline.Exercise> exs = exercise.getExercises();
        for (WorkoutTimeline.Exercise result : exs)
        {
            List<WorkoutTimeline.Set> sets = result.getSets();
            for (WorkoutTimeline.Set set : sets) {
                List<WorkoutTimeline.Subset> subsets = set.getSubsets();
                for (WorkoutTimeline.Subset s : subsets) {

                    if ((s).getString("type").equals(WorkoutResultsPercentFragment.TIME_KEY)) {

                        total += s.getInt("completed_time");
                    }

                }
            }
        }

        return UnitFormatter.formatDuration((int)TimeUnit.MILLISECONDS.toSeconds(total));
    }

    public Boolean getAdjusted()
    {
        return this.adjusted;
    }

    /**
     * The break leaves only the subset loop; the outer loops keep running, but once set the flag
     * is never cleared, so the result is the same.
     */
    public boolean hasTypeAt(int index) {

        boolean containsTimeType = false;

        List<WorkoutTimeline.ExerciseGroup> exercises = this.workoutResults.getGroups();
        WorkoutTimeline.ExerciseGroup exercise = exercises.get(index);
        List<WorkoutTimeline.Exercise> exs = exercise.getExercises();
        for (WorkoutTimeline.Exercise result : exs)
        {
            List<WorkoutTimeline.Set> sets = result.getSets();
            for (WorkoutTimeline.Set s : sets) {
                List<WorkoutTimeline.Subset> subsets = s.getSubsets();
                for (WorkoutTimeline.Subset ss : subsets) {
                    if (ss.getString("type").equals(WorkoutResultsPercentFragment.TIME_KEY)) {

                        containsTimeType = true;
                        break;
                    }

                }
            }

        }

        return  containsTimeType;
    }

    public LatLngBounds getRouteBounds()
    {
        return this.routeBounds;
    }

    public String getSplitPercentText(int index) {
        String text = "0%";
        if (this.timeSplitValues != null) {

            text = String.format(Locale.ENGLISH,"%d%%", getSplitPercent(index));
        }

        return text;
    }

    /**
     * Triggers the lazy build on first use and then returns the live list, not a copy.
     */
    public List<MarkerOptions> getMarkerOptions() {
        if (this.markerOptions.size() == 0) {
            this.buildMarkers();
        }
        synchronized (this.markerOptions) {
            return this.markerOptions;
        }
    }

    public void setDistanceText(int calorieCount) {
        distanceText = Integer.toString(calorieCount);
        notifyPropertyChanged(356);
    }

    public PolylineOptions getRouteOptions() {
        synchronized (this.routeOptions) {
            return this.routeOptions;
        }
    }

    /**
     * Registers the account listener on resume, and onPause removes it, so updates arrive only
     * while the screen is active.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        this.registerAccountListener();
    }

    public String getMaxHeartRateText()
    {
        return this.maxHeartRateText;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        this.unregisterAccountListener();
    }

    /**
     * Parses the text set by setMaxHeartRate, which always comes from Integer.toString, so it
     * parses back to the stored int.
     */
    public int getMaxHeartRate()
    {
        return Integer.parseInt(this.maxHeartRateText);
    }

    public int getMinHeartRate()
    {
        return this.minHeartRate;
    }

    /**
     * For miles the unit's long name is used, with true for speed and false for pace; other units
     * use the short name. Speed reads units over hours, pace reads minutes over units, and the two
     * locals end up holding the same string.
     */
    public String getSpeedOrPaceSummary()
    {
        DistanceUnit units = AccountManager.getInstance().getAccount().getDistanceUnit();

        String left = "";
        String right = "";

        if (this.useSpeed)
        {
            left = String.format("%1$s/%2$s", UnitFormatter2.capitalize(units == DistanceUnit.MILES ? units.getLongName(true) : units.getShortName(false)), UnitFormatter2.capitalize(this.getContext().getString(R.string.units_time_hours)));
        }
        else
        {
            left = String.format("%1$s/%2$s", UnitFormatter2.capitalize(this.getContext().getString(R.string.units_time_minutes)), UnitFormatter2.capitalize(units == DistanceUnit.MILES ? units.getLongName(false) : units.getShortName(false)));
        }

        right = left;

        return right;
    }

    /**
     * Maps getZoneStatus onto a color: "UNDER" and "OVER" have their own colors, and "IN TIME"
     * falls through to the in-zone color.
     */
    public int getZoneColor() {

        String status = this.getZoneStatus();
        int color;

        if (status.equalsIgnoreCase("UNDER")) {
            color = R.color.zoneIndicatorUnderZoneColor;
        } else if (status.equalsIgnoreCase("OVER")) {
            color = R.color.zoneIndicatorOverZoneColor;
        } else {
            color = R.color.zoneIndicatorInZoneColor;
        }

        return ContextCompat.getColor(getContext(), color);
    }

    public String getSku() {
        return this.workout.getString("sku");
    }

    public String getAvgHeartRateText() {
        return this.avgHeartRateText;
    }

    /**
     * Actual pace is seconds per 1000 distance units: 1500 s over 5000 gives 300. With a target of
     * 280 the difference is -20, shown as "+ " and the clock text. Being slower than target is
     * shown with a plus, and faster with a minus.
     */
    public String getPaceDifferenceText()
    {
        UserProfile profile = AccountManager.getInstance().getAccount();
        DistanceUnit distanceUnits  = profile.getDistanceUnit();

        double actualPace = durationSeconds / (this.distance / 1000);
        this.paceDifference = (targetPace - actualPace);

        String difference = (this.paceDifference < 0 ? "+ " : "- ") + UnitFormatter.formatClock(Math.abs(this.paceDifference), distanceUnits, "00:00");

        return String.format(Locale.ENGLISH,"%s", difference);
    }

    public String getPaceText()
    {
        return this.paceText;
    }

    public String getPaceUnitTitle()
    {
        UserProfile profile = AccountManager.getInstance().getAccount();
        DistanceUnit distanceUnits  = profile.getDistanceUnit();

        return getContext().getString(distanceUnits == DistanceUnit.MILES ? R.string.units_pace_imperial : R.string.units_pace_metric);
    }

    public String getDistanceDeltaText()
    {
        return UnitFormatter.formatMinutes(calculateDistanceDelta());
    }

    /**
     * A negative difference is prefixed with "- "; zero and positive values get "+ ".
     */
    public String getTimeDifferenceText()
    {
        double timeDifference = calculateTimeDifference();

        return String.format(Locale.ENGLISH,"%s%s", (timeDifference < 0 ? "- " : "+ "), UnitFormatter.formatMinutes(Math.abs(timeDifference)));
    }

    /**
     * Only an exact zero difference gives "IN TIME"; any fraction either way counts as under or
     * over.
     */
    public String getZoneStatus()
    {
        double timeDifference = calculateTimeDifference();
        String zoneStatus = "IN TIME";

        if (timeDifference < 0)
        {
            zoneStatus = "UNDER";
        }
        else if (timeDifference > 0)
        {
            zoneStatus = "OVER";
        }

        return zoneStatus;
    }

    public ArrayList<Zone> getWorkoutZones()
    {
        return this.workout.getRunZones();
    }

    public String getUserWorkoutId() {
        return this.workout.getString("user_workout_id");
    }

    /**
     * True only for subscribers whose score is missing or not positive.
     */
    public Boolean shouldShowFitnessSignup() {
        return StoreManager.getInstance().hasSubscription() && this.fitnessScore <= 0;
    }

    public List<Double> getSplitTimes() {
        return splitTimes;
    }

    public DistanceUnit getUnits() {
        return this.distanceUnit;
    }

    public String getTargetPaceText()
    {
        UserProfile profile   = AccountManager.getInstance().getAccount();
        DistanceUnit distanceUnits = profile.getDistanceUnit();

        return UnitFormatter.formatClock(this.targetPace, distanceUnits, "00:00");
    }

    public void setDifficulty(DifficultyRating rating) {
        this.difficultyRating = rating;
    }

    /**
     * Draws a distance label onto a copy of the step marker drawable. Text size is 12 dp in
     * pixels, so a density of 2 gives 24 px. The text wraps to the bitmap width minus 4 dp, is
     * centered, and starts 10 dp from the top.
     */
    private Bitmap createMarkerBitmap(String text) {


        Resources resources = getContext().getResources();
        float scale = resources.getDisplayMetrics().density;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.workout_results_map_marker_step);

        android.graphics.Bitmap.Config bitmapConfig = bitmap.getConfig();
        // A decoded bitmap can report a null config; ARGB_8888 is used in that case so the copy
        // below still works.
        if(bitmapConfig == null) {
            bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
        }

        // A Canvas can only draw on a mutable bitmap, and copy with true returns one.
        bitmap = bitmap.copy(bitmapConfig, true);


        Canvas canvas = new android.graphics.Canvas(bitmap);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.primaryFGColor));

        paint.setTextSize((int) (12 * scale));

        int textWidth = canvas.getWidth() - (int) (4 * scale);
        StaticLayout staticLayout = new StaticLayout(text, paint, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // Centers the text block, leaving 2 dp on each side: a 100 px bitmap at density 2 gives a
        // text width of 92 and an x of 4.
        int xPos = (bitmap.getWidth() - textWidth) / 2;
        float yPos = 10 * scale;

        // Save and restore keep the translate limited to this one drawing.
        canvas.save();
        canvas.translate((float) xPos, yPos);
        staticLayout.draw(canvas);
        canvas.restore();

        return bitmap;
    }

    public void setWorkoutRating(WorkoutRating rating) {
        this.workoutRating = rating;
    }

    /**
     * Takes the title of the group's first exercise; an empty group or an index out of range
     * throws.
     */
    public String getResultTitle(int resultNumber) {
        List<WorkoutTimeline.ExerciseGroup> results = this.workoutResults.getGroups();
        WorkoutTimeline.ExerciseGroup exercise = results.get(resultNumber);
        List<WorkoutTimeline.Exercise> exercises = exercise.getExercises();
        return exercises.get(0).getString("title");
    }

    /**
     * Pace is recomputed with whatever distance is already stored, so the constructor's later
     * setDistance call corrects it.
     */
    public void setDuration(int seconds) {

        durationText = UnitFormatter.formatDuration(seconds);
        durationSeconds = seconds;
        updatePace();
        notifyPropertyChanged(361);
    }

    public void setIntensity(int value) {
        this.intensity = value;
    }

    public void setComment(String value) {
        this.comment = value;
        this.notifyPropertyChanged(392);
    }

    public int getResultScore(int resultNumber) {
        Double score = this.workoutResults.getGroups().get(resultNumber).getDouble("score");
        return Double.isNaN(score) ? 0 : score.intValue();
    }

    /**
     * Negative distances are clamped to 0, and zero shows the default placeholder rather than a
     * formatted "0".
     */
    public void setDistance(double distance) {

        if (distance < 0) {
            distance = 0;
        }

        DistanceUnit distanceUnit = ((AccountManager.getInstance().getAccount()).getDistanceUnit());
        if (0 < distance) {
            distanceDisplay = UnitFormatter.formatDistanceWithUnit(distance, distanceUnit, false);
        } else {
            distanceDisplay = defaultValue;
        }

        // Must be stored before updatePace, which reads this.distance.
        this.distance = distance;

        notifyPropertyChanged(357);
        this.updatePace();
        notifyPropertyChanged(154);
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
        this.notifyPropertyChanged(206);
    }

    /**
     * The total is added to, not reset; the constructor is the only caller, so it starts from 0. A
     * null element in the list would throw when unboxed.
     */
    private void setSplits(ArrayList<Double> splits) {
        this.timeSplitValues = splits;

        if (this.timeSplitValues != null) {
            for (Double split : this.timeSplitValues) {
                this.timeSplitTotal += split;
            }
        }

        this.notifyPropertyChanged(403);
    }

    /**
     * Creates the five placeholder ranges before updateThreshold, because updateZoneRanges
     * replaces entries by index.
     */
    private void initThreshold(Workout3 workout) {

        this.lactateThresholdHr = workout.getInt("lt_hr");
        this.zoneRanges = new ArrayList<String>();

        for (int i = 0; i < 5; i++) {
            this.zoneRanges.add(this.defaultValue);
        }

        updateThreshold();
    }

    public Boolean isEditable() {
        return this.hasSession && !this.isHidden;
    }

    /**
     * Strength results count completed sets against all sets, and other results count exercises,
     * for example "7/10".
     */
    public String getResultsSummary(boolean isStrength) {

        if (!isStrength) {

            return this.workoutResults.countCompletedExercises() + "/" + this.workoutResults.countExercises();
        }

        return this.workoutResults.countCompletedSets() + "/" + this.workoutResults.countSets();
    }

    /**
     * A 0 flag returns completed over total reps; any other value returns weights. Each value is
     * truncated before summing, so two exercises of 2.9 reps total 4, not 5.
     */
    public String getResultSplit(int exerciseNumber, int isStrength) {

        List<WorkoutTimeline.ExerciseGroup> results = this.workoutResults.getGroups();
        WorkoutTimeline.ExerciseGroup exercise = results.get(exerciseNumber);
        List<WorkoutTimeline.Exercise> exercises = exercise.getExercises();

        int totalReps = 0;
        for (WorkoutTimeline.Exercise e : exercises) {
            totalReps += Double.valueOf(e.getReps()).intValue();
        }

        int completedReps = 0;
        for (WorkoutTimeline.Exercise e : exercises) {
            completedReps += Double.valueOf(e.getCompletedReps()).intValue();
        }

        int totalWeight = 0;
        for (WorkoutTimeline.Exercise e : exercises) {
            totalWeight += Double.valueOf(e.getWeight()).intValue();
        }

        int completedWeight = 0;
        for (WorkoutTimeline.Exercise e : exercises) {
            completedWeight += Double.valueOf(e.getCompletedWeight()).intValue();
        }

        if (isStrength == 0) {
            return completedReps + "/" + totalReps;
        }

        return completedWeight + "/" + totalWeight;
    }
}
