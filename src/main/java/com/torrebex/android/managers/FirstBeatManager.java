/*
 * Keeps heart-rate limits, recovery time and a rolling training-load history from the result maps
 * passed to updateFromFirstBeat, and persists them as one JSON map in an app-private directory.
 * The constructor loads that map (or starts an empty one), updateFromFirstBeat merges each new
 * result into it and saves, and the public getters read from it. Load is kept as a fixed-length
 * window of [day index, load] pairs, newest first, where the day index counts whole days since
 * first_day_use. updateLoad shifts entries so the window length never changes, and getAverageLoad
 * pads the window up to today before summing it.
 */
package com.torrebex.android.managers;

import android.content.Context;

import com.torrebex.android.model.BaseModel;
import com.torrebex.android.model.UserProfile;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.prompt.JsonFileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class FirstBeatManager extends PearManager<FirstBeatManager>
{
    // singleton instance
    private static volatile FirstBeatManager instance = null;
    /**
     * In-memory copy of the persisted map; changes reach the file only through save().
     */
    private FirstBeatStore store;

    public FirstBeatManager(Context context)
    {
        super(context);

        File storeFile = getStorageFile();

        // A file that exists but cannot be parsed is replaced by an empty store, which overwrites
        // the old file at the next save().
        if (storeFile.exists())
        {
            Map store = JsonFileHelper.readJsonMap(storeFile);
            if (store != null)
            {
                this.store = new FirstBeatStore(store);
            }
            else
            {
                Logger.error("FirstBeatManager", "Error reading/parsing FirstBeat file");
                this.store = new FirstBeatStore(new TreeMap());
            }
        }
        else
        {
            this.store = new FirstBeatStore(new TreeMap());
        }
    }

    /**
     * Puts load for day_index at the front of the window and drops the oldest entry for each entry
     * added, so the window length stays fixed.
     */
    private void updateLoad(int day_index, double load)
    {
        ArrayList<ArrayList> load_array = this.store.getLoadArray();

        int last_day_index = getLastDayIndex();
        int zeros_needed = 0;
        // add the new load entry
        if (last_day_index == -1)
        {
            // load from before there was history being saved - add load and shift zeros into array
            zeros_needed = day_index % (load_array.size() - 1);

            // A front day of -1 means only the constructor's placeholders are present; the gap is
            // taken modulo size-1, so with 28 entries, day 30 gives 30 % 27 = 3 zero days behind
            // the new entry.
            load_array.add(0,createLoadEntry(day_index, load));
            load_array.remove(load_array.size() - 1);
        }
        else if (last_day_index == day_index)
        {
            // add the load to the last load entry
            double new_load = load + getLastLoad();
            // Same day: the front entry is replaced by one holding the summed load, so repeated
            // updates on one day accumulate into a single entry.
            load_array.remove(0);
            load_array.add(0,createLoadEntry(day_index, new_load));
        }
        else
        {
            // new load - shift zeros into the array as necessary
            zeros_needed = Math.min(day_index - last_day_index - 1, load_array.size() - 1);

            // The gap is capped at size-1 so that after a long absence every entry except the new
            // one becomes zero, rather than inserting more zeros than the window holds.
            load_array.add(0,createLoadEntry(day_index, load));
            load_array.remove(load_array.size() - 1);
        }

        // add zeros to load
        while (zeros_needed > 0)
        {
            // Zeros go in at index 1, behind the new entry, counting down, so days stay newest
            // first; e.g. front day 5, new day 8: day 6 then day 7 are inserted, giving
            // 8,7,6,5,...
            load_array.add(1,createLoadEntry(day_index - zeros_needed, 0));
            load_array.remove(load_array.size() - 1);

            zeros_needed--;
        }
    }

    /**
     * Whole days since first_day_use, truncated by toDays; this is the day index given to every
     * load entry that updateLoad writes.
     */
    private int daysSinceFirstUse()
    {
        long first_use = this.store.getLong("first_day_use");

        long diff = System.currentTimeMillis() - first_use;
        int diff_days = (int) TimeUnit.MILLISECONDS.toDays(diff);

        return diff_days;
    }

    private File getStorageFile()
    {
        File storeDirectory = getContext().getDir(null, Context.MODE_PRIVATE);

        return new File(storeDirectory, "first_beat.json");
    }

    /**
     * Throws until setInstance has registered an instance, and again after onDestroy clears it.
     */
    public static FirstBeatManager getInstance()
    {
        if (instance == null)
        {
            throw new IllegalStateException("Must Initialize Manager before using getInstance()");
        }

        return instance;
    }

    /**
     * Day index of the front (newest) entry; -1 while the window holds only the constructor's
     * placeholders.
     */
    private int getLastDayIndex()
    {
        return ((Number) ((ArrayList) this.store.getLoadArray().get(0)).get(0)).intValue();
    }

    private double getLastLoad()
    {
        return ((Number) ((ArrayList) this.store.getLoadArray().get(0)).get(1)).doubleValue();
    }

    /**
     * Writes the whole attribute map, load window included, over the JSON file.
     */
    private void save()
    {
        JsonFileHelper.writeJson(getStorageFile(), this.store.getAttributes());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        instance = null;
    }

    // public

    public int getMaxHr()
    {
        return this.store.getInt("max_hr");
    }

    public int getMinHr()
    {
        return this.store.getInt("min_hr");
    }

    /**
     * Sums every window entry; while fewer days have passed than the window holds, the sum is
     * scaled to a full window, e.g. 28 entries, daysSinceFirstUse 7 (8 days), total 40: 40*28/8 =
     * 140.
     */
    public double getAverageLoad()
    {
        int days_since_first_use = daysSinceFirstUse();
        int last_day_with_data = getLastDayIndex();
        double total_load = 0;
        // Once real data exists, the window is advanced to today with zero load, so days without
        // updates count as zero and older entries fall off; the result is saved.
        if (last_day_with_data != -1)
        {
            // update the load array with today's date and 0 load so the array is up to date
            updateLoad(days_since_first_use, 0);
            save();
        }

        ArrayList<ArrayList> load_array = this.store.getLoadArray();
        for (ArrayList load_pair: load_array)
        {
            total_load += ((Number) load_pair.get(1)).doubleValue();
        }
        // +1 counts today, so on day index 0 the divisor is 1.
        int days_with_data = daysSinceFirstUse() + 1;

        if (days_with_data < load_array.size())
        {
            double adjusted_load = total_load * load_array.size() / days_with_data;
            // return the adjusted load
            return adjusted_load;
        }
        else
        {
            return total_load;
        }
    }

    public int getRecoveryMinutesLeft()
    {
        // Counts down the last reported recovery minutes from when they were stored, never below
        // zero; e.g. 120 reported 45 minutes ago gives 75.
        long last_recovery_min_timestamp = this.store.getLong("recovery_min_timestamp");
        int recovery_min = this.store.getInt("recovery_min");
        // how long since we got this recovery_min
        long min_diff = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - last_recovery_min_timestamp);
        // recovery minutes left
        long recovery_min_left = min_diff < recovery_min ? (recovery_min - min_diff) : 0;

        return (int) recovery_min_left;
    }

    /**
     * Two-element [day index, load] pair used for every window entry; readers go through Number to
     * get the int and double back.
     */
    private static ArrayList createLoadEntry(int day_index, double load)
    {
        ArrayList result = new ArrayList();
        result.add(day_index);
        result.add(load);

        return result;
    }

    @Override
    protected void setInstance(FirstBeatManager instance)
    {
        this.instance = instance;
    }

    /**
     * A null map changes nothing; otherwise the result is merged and the store saved once at the
     * end.
     */
    public void updateFromFirstBeat(Map first_beat_data)
    {
        // nothing to do if there's nothing to update
        if (first_beat_data != null)
        {
            BaseModel first_beat_map = new BaseModel(first_beat_data);

            // first_day_use is set only once, before daysSinceFirstUse is called below, because
            // every day index counts from it.
            if (!this.store.hasAttribute("first_day_use"))
            {
                this.store.setAttribute("first_day_use", System.currentTimeMillis());
            }
            int max_hr = first_beat_map.getInt("maxHR");
            // Non-positive heart-rate values leave the previously stored value in place.
            if (max_hr > 0)
            {
                this.store.setAttribute("max_hr", max_hr);
            }
            int min_hr = first_beat_map.getInt("minHR");
            if (min_hr > 0)
            {
                this.store.setAttribute("min_hr", min_hr);
            }

            UserProfile userProfile = AccountManager.getInstance().getAccount();
            double vo2_max = first_beat_map.getDouble("VO2Max");
            if (vo2_max > 0)
            {
                Logger.info("FirstBeatManager", "New VO2Max: " + vo2_max);
                userProfile.getVo2Max().setAttribute("current", vo2_max);
            }

            // always update the recovery minute data
            this.store.setAttribute("recovery_min", first_beat_map.getDouble("RecoveryMinutes"));
            this.store.setAttribute("recovery_min_timestamp", System.currentTimeMillis());

            int days_since_first_use = daysSinceFirstUse();
            double load_peak = first_beat_map.getDouble("loadPeak");
            updateLoad(days_since_first_use, load_peak);

            save();
        }
    }

    /**
     * Wraps the persisted map and makes sure load_array exists, so getLastDayIndex can always read
     * entry 0.
     */
    private class FirstBeatStore extends BaseModel
    {
        public FirstBeatStore(Map map)
        {
            super(map);

            // all new stores for this data must have a load array - create it if it isn't there yet
            if (!hasAttribute("load_array"))
            {
                ArrayList load_array = new ArrayList();
                // create 4 weeks of days as zero - 28 days
                int days_to_create = 7 * 4;
                // -1 marks placeholder entries; updateLoad's first branch treats a front day of -1
                // as no saved history.
                int initial_day = -1;
                for (int i = 0; i < days_to_create; i++)
                {
                    load_array.add(createLoadEntry(initial_day, 0));
                }
                setAttribute("load_array", load_array);
            }
        }

        public ArrayList<ArrayList> getLoadArray()
        {
            return (ArrayList<ArrayList>) getObject("load_array");
        }
    }
}
