/*
 * Turns workout blocks from the workout engine into ordered maps, tracks which block is running
 * and how far the session has got, and reports this to the app through two broadcast intents.
 * loadBlocks must run first: it converts each Bundle, estimates a duration per block from its exit
 * conditions, and starts block 0. After that, the engine's progress and completion bundles feed
 * updateProgress and onBlockComplete, which share the block value, block time and progress fields
 * with broadcastProgress. startBlock and selectBlock move to another block and rebuild the step
 * list from the completed steps plus estimates for the blocks still ahead. parseBlockResults is
 * static and separately turns the engine's per-block results into plain maps.
 */
package com.torrebex.android.managers.workout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torrebex.android.model.BlockStep;
import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.pear.util.MapUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class BlockHandler
{
    /**
     * Simplified pace zone that just says whether you're in range, above, or below the target.
     */
    public enum PaceZone {
        PACE_ZONE_NONE,
        PACE_ZONE_IN_RANGE,
        /**
         * Set when the pace figure is lower than the target in single-block workouts, or when the
         * current pace zone number is higher than the target zone in multi-block workouts.
         */
        PACE_ZONE_ABOVE,
        PACE_ZONE_BELOW
    }
    private static final String TAG = "BlockHandlerForSession";

    /**
     * One map per block, in the order the engine sent them; a block's id is its position in this
     * list.
     */
    private ArrayList<Map> blockInfos;

    /**
     * Position of the running block; rebuildSteps starts estimating from here.
     */
    private int blockIndex;

    private boolean bikeMode;

    /**
     * Expected session length: the completed step durations plus the estimates of the remaining
     * blocks. In untimed mode it grows by 3600 whenever the elapsed block time passes it.
     */
    private double totalTime;

    /**
     * Map of the running block, set by startBlock and cleared by onBlockComplete.
     */
    private Map currentBlock;

    /**
     * Steps already finished, each carrying its measured duration, in completion order.
     */
    private ArrayList<BlockStep> completedSteps;
    /**
     * Completed steps followed by one estimated step for each block from blockIndex onward.
     */
    private ArrayList<BlockStep> steps;
    private Context context = null;
    /**
     * Sum of the durations in completedSteps, recomputed by rebuildSteps.
     */
    private double completedTime;
    /**
     * Estimated duration of the running block, copied from its "estimated_time" entry.
     */
    private double estimatedTime;

    private double blockValue;
    private double blockTime;

    /**
     * Amount of the session done so far, in the same unit as totalTime.
     */
    private double totalProgress;

    private double targetPace;
    private double currentPace;
    private double blockDistance;
    private int targetPaceZone;
    private int currentPaceZone;

    /**
     * Once set by setUntimed it is never cleared, and rebuildSteps then leaves the step list
     * unchanged.
     */
    private boolean untimed;

    BlockHandler(Context context)
    {
        this.context = context;
    }

    /**
     * Completed steps come first so their measured durations count toward totalTime. For example,
     * completed steps of 300 and 200 plus remaining blocks estimated at 400 and 600 give
     * completedTime 500 and totalTime 1500.
     */
    private void rebuildSteps()
    {
        if (untimed)
        {
            return;
        }
        if (null == completedSteps)
        {
            completedSteps = new ArrayList<BlockStep>();
        }
        // Reset before summing, because onBlockComplete adds a step to completedSteps without
        // updating this total.
        completedTime = 0;
        steps = new ArrayList<BlockStep>();
        // First add the completed steps to the new list and determine completed time
        for (BlockStep step : completedSteps)
        {
            steps.add(step);
            completedTime += step.getDouble("duration");
        }
        totalTime = completedTime;
        // Then go through remaining blocks
        for (int i = blockIndex; i < blockInfos.size(); i++)
        {
            Map blockInfo = blockInfos.get(i);
            BlockStep step = createStep(blockInfo);
            steps.add(step);
            totalTime += MapUtil.getDouble("estimated_time", blockInfo);
        }
    }

    /**
     * Returns false and changes nothing if blocks is null. Otherwise it replaces all earlier block
     * data, resets completed time and progress, and starts the first block. This requires at least
     * one block, because startBlock(0) reads index 0.
     */
    boolean loadBlocks(Bundle[] blocks)
    {
        if (null == blocks)
        {
            return false;
        }
        blockInfos = new ArrayList<Map>();
        // Reset here and then built up only from the kept estimates below, so that it ends as the
        // sum of the block estimates.
        totalTime = 0;
        for (Bundle currentBlock : blocks)
        {
            Map block = new TreeMap();

            block.put("hr_profile", currentBlock.getInt(WorkoutEngineInterface.WorkoutBlockInfo.BLOCK_INFO_HR_PROFILE.getKey()));
            block.put("video_url", currentBlock.getString(WorkoutEngineInterface.WorkoutBlockInfo.BLOCK_INFO_VIDEO_URL.getKey()));
            block.put("video_title", currentBlock.getString(WorkoutEngineInterface.WorkoutBlockInfo.BLOCK_INFO_VIDEO_TITLE.getKey()));
            block.put("video_thumbnail", currentBlock.getString(WorkoutEngineInterface.WorkoutBlockInfo.BLOCK_INFO_VIDEO_THUMBNAIL.getKey()));
            block.put("target_zone", currentBlock.getInt(WorkoutEngineInterface.WorkoutBlockInfo.BLOCK_INFO_TARGET_ZONE.getKey()));
            block.put("block_id", currentBlock.getInt(WorkoutEngineInterface.WorkoutBlockInfo.BLOCK_INFO_ID.getKey()));
            block.put("block_type", currentBlock.getInt(WorkoutEngineInterface.WorkoutBlockInfo.BLOCK_INFO_TYPE.getKey()));
            block.put("block_activity",currentBlock.getInt(WorkoutEngineInterface.WorkoutBlockInfo.BLOCK_INFO_ACTIVITY.getKey()));
            block.put("title", currentBlock.getString(WorkoutEngineInterface.WorkoutBlockInfo.BLOCK_INFO_TITLE.getKey()));
            block.put("exercise_video", currentBlock.getString(WorkoutEngineInterface.WorkoutBlockInfo.BLOCK_INFO_EXERCISE_VIDEO.getKey()));
            block.put("target_pace_zone",currentBlock.getInt(WorkoutEngineInterface.WorkoutBlockInfo.BLOCK_INFO_TARGET_PACE_ZONE.getKey()));

            Bundle[] exitConditions = (Bundle[]) currentBlock.get(WorkoutEngineInterface.WorkoutBlockInfo.BLOCK_INFO_EXIT_CONDITION.getKey());
            if (exitConditions != null)
            {
                for (Bundle exitCondition : exitConditions)
                {
                    int exitCondType = exitCondition.getInt(WorkoutEngineInterface.WorkoutBlockExitCondition.BLOCK_EXIT_CONDITION_TYPE.getKey());
                    double exitCondValue = exitCondition.getDouble(WorkoutEngineInterface.WorkoutBlockExitCondition.BLOCK_EXIT_CONDITION_VALUE.getKey());
                    // A condition of any other type gives 0, and a block with no positive estimate
                    // gets no "estimated_time" entry.
                    double duration = 0;
                    if (WorkoutEngineInterface.WorkoutBlockExitConditionType.BLOCK_EXIT_CONDITION_TYPE_TIME.getType() == exitCondType)
                    {
                        duration = exitCondValue;
                    }

                    // Our best guess of how long a workout will take if the user's value on all metrics
                    // are average.

                    else if (WorkoutEngineInterface.WorkoutBlockExitConditionType.BLOCK_EXIT_CONDITION_TYPE_DISTANCE.getType() == exitCondType)
                    {
                        // A distance value is turned into a time by this fixed factor; for
                        // example, a value of 1000 gives about 372.8.
                        duration = exitCondValue * 0.37282271534240036;
                    }
                    else if (WorkoutEngineInterface.WorkoutBlockExitConditionType.BLOCK_EXIT_CONDITION_TYPE_CALORIES.getType() == exitCondType)
                    {
                        // Calories become time at 10 per 60 units; for example, 50 calories give
                        // 50 / 10 * 60 = 300.
                        duration = exitCondValue / 10.0 * 60;
                    }

                    // Only the first positive estimate of a block is kept
                    if (0.0 < duration && !block.containsKey("estimated_time"))
                    {
                        totalTime += duration;
                        block.put("estimated_time", duration);
                    }
                }
            }
            blockInfos.add(block);
        }

        completedTime = 0;
        totalProgress = 0;
        // Start the first block
        startBlock(0);

        return true;
    }

    /**
     * Reads the engine's progress bundle into the shared fields and broadcasts the block percent.
     */
    void updateProgress(Bundle data)
    {
        double percent;
        blockValue = data.getDouble("block_value");
        // Divided by 1000 so the value is in the same unit as totalTime and the estimates.
        blockTime = data.getDouble("block_time") / 1000;
        if (untimed)
        {
            // The total is stretched by one hour at a time. For example, with a total of 3600 and
            // a block time of 4000, the total becomes 7200 and the percent is about 55.6. A block
            // time more than an hour past the total, such as 8000, still gives only one step
            // (7200), so the percent goes past 100.
            if (blockTime > totalTime)
            {
                totalTime += 3600;
            }
            percent = 100.0 * blockTime / totalTime;
            totalProgress = blockTime;
        } else
        {
            percent = data.getDouble("block_progress");
            // The engine supplies the percent of the current block. For example, completedTime
            // 600, estimatedTime 300 and 50 percent give totalProgress 750.
            totalProgress = completedTime + estimatedTime * percent / 100;
        }
        blockDistance = data.getDouble("block_distance");
        targetPace = data.getDouble("target_pace", 0);
        currentPace = data.getDouble("current_pace", 0);
        targetPaceZone = data.getInt("target_pace_zone", 0);
        currentPaceZone = data.getInt("currents_pace_zone", 0);

        // The pace values are divided by 60 only for this log line; the fields keep the raw
        // values.
        DecimalFormat formatter = new DecimalFormat(".##");

        com.torrebex.android.pear.util.Logger.debug(TAG,
                "Pace - Target: " + formatter.format(targetPace / 60)
                        + ", Current: " + formatter.format(currentPace / 60)
                        + ", Zone - Target: " + targetPaceZone
                        + ", Current: " + currentPaceZone);

        broadcastProgress(percent);
    }

    double getTotalTime()
    {
        return totalTime;
    }

    boolean isBike()
    {
        return bikeMode;
    }

    /**
     * Entries are read under the keys "0", "1", … in order, and reading stops at the first missing
     * one; a null bundle gives an empty list. Each numeric field is read as a double and cast.
     */
    static ArrayList<Map> parseBlockResults(Bundle blockResults)
    {
        ArrayList<Map> results = new ArrayList<Map>();

        if (null == blockResults)
        {
            return results;
        }
        for (Integer index = 0; index < blockResults.size(); index++)
        {
            Bundle blockResult = blockResults.getBundle(index.toString());
            if (null == blockResult)
            {
                break;
            }
            Map result = new TreeMap();

            // The stored number is used as an index into the enum's values, so a number outside
            // that range throws ArrayIndexOutOfBoundsException.
            WorkoutEngineInterface.WorkoutBlockType blockType = WorkoutEngineInterface.WorkoutBlockType.values()[(int) blockResult.getDouble(WorkoutEngineInterface.WorkoutBlockResult.BLOCK_RESULT_TYPE.getKey())];
            int exitTime = (int) blockResult.getDouble(WorkoutEngineInterface.WorkoutBlockResult.BLOCK_RESULT_EXIT_TIME.getKey());
            int targetZone = (int) blockResult.getDouble(WorkoutEngineInterface.WorkoutBlockResult.BLOCK_RESULT_TARGET_HR_ZONE.getKey());
            int hrProfile = (int) blockResult.getDouble(WorkoutEngineInterface.WorkoutBlockResult.BLOCK_RESULT_HR_PROFILE.getKey());
            WorkoutEngineInterface.WorkoutBlockExitTriggerType exitTrigger = WorkoutEngineInterface.WorkoutBlockExitTriggerType.values()[(int) blockResult.getDouble(WorkoutEngineInterface.WorkoutBlockResult.BLOCK_RESULT_EXIT_TRIGGER.getKey())];
            double triggerValue = blockResult.getDouble(WorkoutEngineInterface.WorkoutBlockResult.BLOCK_RESULT_TRIGGER_VALUE.getKey());
            // Block types other than calories, distance, rep count and transition are all reported
            // as "time".
            String blockTypeStr = "time";
            if (WorkoutEngineInterface.WorkoutBlockType.BLOCK_TYPE_CALORIES == blockType)
            {
                blockTypeStr = "cals";
            } else if (WorkoutEngineInterface.WorkoutBlockType.BLOCK_TYPE_DISTANCE == blockType)
            {
                blockTypeStr = "dist";
            } else if (WorkoutEngineInterface.WorkoutBlockType.BLOCK_TYPE_REP_COUNT == blockType)
            {
                blockTypeStr = "repcount";
            } else if (WorkoutEngineInterface.WorkoutBlockType.BLOCK_TYPE_TRANS == blockType)
            {
                blockTypeStr = "trans";
            }

            Map trigger = new TreeMap();
            if (WorkoutEngineInterface.WorkoutBlockExitTriggerType.BLOCK_EXIT_TRIGGER_TIME == exitTrigger)
            {
                trigger.put("time", (int) triggerValue);
            }
            else if (WorkoutEngineInterface.WorkoutBlockExitTriggerType.BLOCK_EXIT_TRIGGER_HR_ZONE == exitTrigger)
            {
                int exitValue = blockResult.getInt(WorkoutEngineInterface.WorkoutBlockResult.BLOCK_RESULT_EXIT_VALUE.getKey());
                trigger.put("zone", (int) triggerValue);
                trigger.put("hr", exitValue);
                // The direction compares the zone that triggered the exit with the target zone;
                // for example, trigger 4 with target 3 gives "up", and an equal zone gives "down".
                trigger.put("direction", triggerValue > targetZone ? "up" : "down");
            }
            else if (WorkoutEngineInterface.WorkoutBlockExitTriggerType.BLOCK_EXIT_TRIGGER_DISTANCE == exitTrigger)
            {
                trigger.put("dist", triggerValue);
            }
            else if (WorkoutEngineInterface.WorkoutBlockExitTriggerType.BLOCK_EXIT_TRIGGER_CALORIES == exitTrigger)
            {
                trigger.put("cals", triggerValue);
            }
            else if (WorkoutEngineInterface.WorkoutBlockExitTriggerType.BLOCK_EXIT_TRIGGER_REP_COUNT == exitTrigger)
            {
                int subtype = blockResult.getInt(WorkoutEngineInterface.WorkoutBlockResult.BLOCK_RESULT_SUBTYPE.getKey());
                trigger.put("repcount", triggerValue);
                result.put("subtype", subtype);
            }
            else
            {
                if (triggerValue == WorkoutEngineInterface.WorkoutBlockUserExitType.BLOCK_USER_EXIT_SKIP.getType())
                {
                    trigger.put("user", "skip");
                }
                else
                {
                    trigger.put("user", "stop");
                }
            }
            result.put("type", blockTypeStr);
            result.put("trigger", trigger);
            result.put("duration", exitTime);
            result.put("zone", targetZone);
            result.put("hr_profile", (WorkoutEngineInterface.WorkoutBlockHeartRateProfile.BLOCK_HR_PROFILE_BIKE.getType() == hrProfile) ? "bike" : "run");
            result.put("target_pace", blockResult.getDouble(WorkoutEngineInterface.WorkoutBlockResult.BLOCK_RESULT_PACE_TARGET.getKey(), 0.0));
            result.put("result_pace", blockResult.getDouble(WorkoutEngineInterface.WorkoutBlockResult.BLOCK_RESULT_PACE_RESULT.getKey(), 0.0));
            result.put("target_pace_zone", blockResult.getInt(WorkoutEngineInterface.WorkoutBlockResult.BLOCK_RESULT_PACE_TARGET_ZONE.getKey(), 0));
            result.put("avg_pace_zone", blockResult.getInt(WorkoutEngineInterface.WorkoutBlockResult.BLOCK_RESULT_PACE_AVG_ZONE.getKey(), 0));

            results.add(result);
        }
        return results;
    }

    /**
     * The incoming id is used directly as a list index by startBlock.
     */
    void selectBlock(Bundle data)
    {
        int blockID = data.getInt("block_id");
        startBlock(blockID);
    }

    ArrayList<BlockStep> getCompletedSteps()
    {
        return completedSteps;
    }

    /**
     * Sets the total to one hour for the progress percentage. Steps are not rebuilt in this mode.
     */
    void setUntimed(boolean isBike)
    {
        untimed = true;
        totalTime = 3600;
        bikeMode = isBike;
    }

    /**
     * The step's duration is the block estimate cut to an int. The heart-rate profile comes from
     * the current bikeMode, not from the block's own entry.
     */
    private BlockStep createStep(Map block)
    {
        String hrProfile = bikeMode ? "bike" : "run";
        Map stepProperties = new TreeMap();
        stepProperties.put("duration", (int) MapUtil.getDouble("estimated_time", block));
        stepProperties.put("zone", (Integer) block.get("target_zone"));
        stepProperties.put("hr_profile", hrProfile);
        stepProperties.put("target_pace_zone",(Integer) block.get("target_pace_zone"));
        return new BlockStep(stepProperties);
    }

    /**
     * This needs currentBlock, which startBlock sets. completedSteps is created here if
     * rebuildSteps has not created it.
     * Afterwards currentBlock is null until the next startBlock.
     */
    void onBlockComplete(Bundle data)
    {
        com.torrebex.android.pear.util.Logger.verbose(TAG, "handleBlockCompleteEvent - Id: " + data.getInt("block_id"));
        blockValue = data.getDouble("block_value");
        blockTime = data.getDouble("block_time") / 1000;
        // The step starts with the estimate and then has its duration replaced by the measured
        // block time, or by a value computed from blockValue in the branches below.
        BlockStep step = createStep(currentBlock);
        double duration = blockTime;
        double targetDuration = MapUtil.getDouble("estimated_time", currentBlock);
        if (currentBlock.get("block_type") == WorkoutEngineInterface.WorkoutBlockType.BLOCK_TYPE_DISTANCE)
        {
            if (blockValue < targetDuration)
            {
                // Uses the same distance factor as loadBlocks. For example, a value of 500 gives
                // about 186.4.
                duration = 0.37282271534240036 * blockValue;
            }
        } else if (currentBlock.get("block_type") == WorkoutEngineInterface.WorkoutBlockType.BLOCK_TYPE_CALORIES)
        {
            if (blockValue < targetDuration)
            {
                duration = blockValue / 10.0 * 60;
            }
        }
        step.setAttribute("duration", duration);

        if (null == completedSteps)
        {
            completedSteps = new ArrayList<BlockStep>();
        }
        completedSteps.add(step);
        // completedTime still excludes this step here. The next startBlock brings it up to date
        // through rebuildSteps.
        totalProgress = completedTime + duration;
        currentBlock = null;

        // Sent at 100 so that listeners see the block as finished.
        broadcastProgress(100.0);

    }

    /**
     * The pace zone stays PACE_ZONE_NONE and the broadcast pace is currentPace whenever targetPace
     * is not positive.
     */
    private void broadcastProgress(double percent)
    {
        Intent broadcastIntent = new Intent("com.torrebex.android.pear.WorkoutSession.BLOCK_PROGRESS_AVAILABLE");
        broadcastIntent.putExtra("block_percent", percent);
        broadcastIntent.putExtra("total_progress", totalProgress);
        broadcastIntent.putExtra("block_value", blockValue);
        broadcastIntent.putExtra("block_time", blockTime);
        broadcastIntent.putExtra("estimated_time", estimatedTime);
        PaceZone inputPaceZone = PaceZone.PACE_ZONE_NONE;
        double paceToUse = currentPace;
        if (targetPace > 0)
        {

            // With a single block, the pace is worked out from the block's value and distance. For
            // example, value 1000 over distance 4 gives 250. Against a target of 252 the
            // difference of 2 is under 1% (2.52), so the result is in range; against a target of
            // 300 it is ABOVE.
            if (blockInfos.size() == 1)
            {
                if (blockDistance > 0)
                {
                    paceToUse = blockValue / blockDistance;
                }
                else
                {
                    // Without a distance the pace is 0, so the zone stays NONE and 0 is broadcast
                    // as the current pace.
                    paceToUse = 0;
                }
                if (paceToUse > 0)
                {
                    if (Math.abs(paceToUse - targetPace) < .01 * targetPace)
                    {
                        inputPaceZone = PaceZone.PACE_ZONE_IN_RANGE;
                    }
                    else if (paceToUse < targetPace)
                    {
                        inputPaceZone = PaceZone.PACE_ZONE_ABOVE;
                    }
                    else
                    {
                        inputPaceZone = PaceZone.PACE_ZONE_BELOW;
                    }
                }
            }
            else
            {
                // Most blocks will have something other than pace as the target metric so we use the pace zone
                // to determine how far outside of the target pace we are
                if (currentPaceZone == targetPaceZone)
                {
                    inputPaceZone = PaceZone.PACE_ZONE_IN_RANGE;
                }
                else if (currentPaceZone > targetPaceZone)
                {
                    inputPaceZone = PaceZone.PACE_ZONE_ABOVE;
                }
                else
                {
                    inputPaceZone = PaceZone.PACE_ZONE_BELOW;
                }
            }
        }
        broadcastIntent.putExtra("target_pace", targetPace);
        broadcastIntent.putExtra("current_pace", paceToUse);
        broadcastIntent.putExtra("pace_zone", inputPaceZone);
        context.sendBroadcast(broadcastIntent);
    }

    /**
     * An id outside blockInfos throws IndexOutOfBoundsException from get. The hr_profile cast
     * relies on loadBlocks having stored an int for every block.
     */
    private void startBlock(int id)
    {
        com.torrebex.android.pear.util.Logger.info(TAG, "initBlockInfoForBlock - ID: "
                + id);

        blockIndex = id;
        currentBlock = blockInfos.get(id);
        blockTime = 0;
        estimatedTime = MapUtil.getDouble("estimated_time", currentBlock);
        int hr_profile = (Integer) currentBlock.get("hr_profile");

        // The block's heart-rate profile decides bike mode. This overrides the value given to
        // setUntimed and affects the steps that rebuildSteps creates next.
        bikeMode = (WorkoutEngineInterface.WorkoutBlockHeartRateProfile.BLOCK_HR_PROFILE_BIKE.getType() == hr_profile);

        // Must follow the update of blockIndex, because the rebuilt list estimates blocks from
        // that index onward.
        rebuildSteps();

        // Dispatch an event to display the new block info.
        Intent broadcastIntent = new Intent("com.torrebex.android.pear.WorkoutSession.NEW_BLOCK_AVAILABLE");
        broadcastIntent.putExtra("exercise_video", (String) currentBlock.get("exercise_video"));
        broadcastIntent.putExtra("title", (String) currentBlock.get("title"));
        broadcastIntent.putExtra("estimated_time", estimatedTime);
        broadcastIntent.putExtra("block_activity",((Integer)currentBlock.get("block_activity")).intValue());
        broadcastIntent.putExtra("block_id", id);
        broadcastIntent.putExtra("hr_profile", hr_profile);
        // The last block gets an empty next title.
        broadcastIntent.putExtra("next_title",
                blockInfos.size() > (id + 1) ? (String) blockInfos.get(id + 1).get("title")
                        : "");
        context.sendBroadcast(broadcastIntent);
    }

    ArrayList<BlockStep> getSteps()
    {
        return steps;
    }
}
